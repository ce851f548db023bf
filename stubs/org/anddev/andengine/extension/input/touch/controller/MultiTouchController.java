/* Stand-in for AndEngine GLES1's multi-touch extension, which no registry serves. Passes every pointer of a MotionEvent to the engine, where the engine alone passes the first. */
package org.anddev.andengine.extension.input.touch.controller;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.input.touch.TouchEvent;

public class MultiTouchController {
	public MultiTouchController() throws MultiTouchException {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			throw new MultiTouchException();
		}
	}

	public void onHandleMotionEvent(final Engine pEngine, final View pView, final MotionEvent pMotionEvent) {
		switch(pMotionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			pEngine.onTouchEvent(pView, TouchEvent.ACTION_DOWN, pMotionEvent, pMotionEvent.getActionIndex());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			pEngine.onTouchEvent(pView, TouchEvent.ACTION_UP, pMotionEvent, pMotionEvent.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
				pEngine.onTouchEvent(pView, pMotionEvent.getActionMasked(), pMotionEvent, i);
			}
			break;
		}
	}
}
