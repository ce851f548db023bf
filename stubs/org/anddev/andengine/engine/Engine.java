/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. The engine loop runs on the main looper about 60 times a second, timed by SystemClock.uptimeMillis: queued runnables, then the update handlers, then the scene. */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private static final long FRAME_MILLISECONDS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager;
	/** Null while only the first pointer counts. */
	private MultiTouchController mTouchController;
	private Scene mScene;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private long mLastTickMilliseconds;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.mHandler.postDelayed(this, FRAME_MILLISECONDS);
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTickMilliseconds) / 1000f;
			Engine.this.mLastTickMilliseconds = now;
			Engine.this.onUpdate(secondsElapsed);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	/**
	 * This stub gives null when EngineOptions asked for no sound, unlike AndEngine, whose
	 * getSoundManager throws an IllegalStateException in that case.
	 */
	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setTouchController(final MultiTouchController pTouchController) {
		this.mTouchController = pTouchController;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/**
	 * Runs pRunnable at the start of the next update.
	 */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	public void onLoadComplete(final Scene pScene) {
		this.mScene = pScene;
	}

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMilliseconds = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, FRAME_MILLISECONDS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	protected void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
		this.mUpdateThreadRunnables.clear();
		for(final Runnable runnable : runnables) {
			runnable.run();
		}
		for(int i = 0; i < this.mUpdateHandlers.size(); i++) {
			this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		if(this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	public void onTouch(final View pView, final MotionEvent pMotionEvent) {
		if(this.mTouchController != null) {
			this.mTouchController.onHandleMotionEvent(this, pView, pMotionEvent);
		} else if(pMotionEvent.getActionMasked() <= MotionEvent.ACTION_CANCEL) {
			this.onTouchEvent(pView, pMotionEvent.getActionMasked(), pMotionEvent, 0);
		}
	}

	/**
	 * Gives the scene the pointer at pPointerIndex, converted from surface pixels to camera coordinates.
	 */
	public void onTouchEvent(final View pView, final int pAction, final MotionEvent pMotionEvent, final int pPointerIndex) {
		if(this.mScene != null) {
			this.mScene.onSceneTouchEvent(new TouchEvent(pAction,
					pMotionEvent.getX(pPointerIndex) * this.mCamera.getWidth() / pView.getWidth(),
					pMotionEvent.getY(pPointerIndex) * this.mCamera.getHeight() / pView.getHeight(),
					pMotionEvent.getPointerId(pPointerIndex)));
		}
	}
}
