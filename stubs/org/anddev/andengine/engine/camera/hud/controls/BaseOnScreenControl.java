/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. An on-screen joystick: a child scene with a base and a knob. A touch that starts on the base, and that pointer after it, moves the knob; release recentres it. */
package org.anddev.andengine.engine.camera.hud.controls;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BaseOnScreenControl extends Scene {
	private static final int INVALID_POINTER_ID = -1;

	private final Sprite mControlBase, mControlKnob;
	/** The knob's offset from the base centre per axis, -1..1. */
	private float mControlValueX, mControlValueY;
	private int mActivePointerID = INVALID_POINTER_ID;

	/**
	 * This stub extends Scene and ignores pCamera, while AndEngine's control is a HUD that keeps
	 * the camera it is given.
	 */
	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final TextureRegion pControlBaseTextureRegion,
			final TextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final IOnScreenControlListener pOnScreenControlListener) {
		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion);
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion);
		this.attachChild(this.mControlBase);
		this.attachChild(this.mControlKnob);
		this.refreshControlKnobPosition();
		this.registerUpdateHandler(new TimerHandler(pTimeBetweenUpdates, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pOnScreenControlListener.onControlChange(BaseOnScreenControl.this, BaseOnScreenControl.this.mControlValueX, BaseOnScreenControl.this.mControlValueY);
			}
		}));
	}

	public Sprite getControlBase() {
		return this.mControlBase;
	}

	public Sprite getControlKnob() {
		return this.mControlKnob;
	}

	public void refreshControlKnobPosition() {
		this.onUpdateControlKnob(0, 0);
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int pointerID = pSceneTouchEvent.getPointerID();
		if(this.mActivePointerID == INVALID_POINTER_ID && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
				&& this.mControlBase.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			this.mActivePointerID = pointerID;
		} else if(pointerID != this.mActivePointerID) {
			return false;
		}
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			this.mActivePointerID = INVALID_POINTER_ID;
			this.refreshControlKnobPosition();
		} else {
			final float halfWidth = this.mControlBase.getWidth() / 2;
			final float halfHeight = this.mControlBase.getHeight() / 2;
			this.onUpdateControlKnob((pSceneTouchEvent.getX() - this.mControlBase.getX() - halfWidth) / halfWidth,
					(pSceneTouchEvent.getY() - this.mControlBase.getY() - halfHeight) / halfHeight);
		}
		return true;
	}

	private void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
		this.mControlValueX = Math.max(-1, Math.min(1, pRelativeX));
		this.mControlValueY = Math.max(-1, Math.min(1, pRelativeY));
		final Sprite base = this.mControlBase;
		this.mControlKnob.setPosition(base.getX() + base.getWidth() / 2 * (1 + this.mControlValueX) - this.mControlKnob.getWidth() / 2,
				base.getY() + base.getHeight() / 2 * (1 + this.mControlValueY) - this.mControlKnob.getHeight() / 2);
	}

	public interface IOnScreenControlListener {
		void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}
}
