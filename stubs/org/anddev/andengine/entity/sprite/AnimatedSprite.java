/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. An animated sprite is one tile in size and steps through its tiles over time. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	/**
	 * The tile index is kept per sprite here; in AndEngine GLES1 it lives in the
	 * TiledTextureRegion, so sprites sharing one region share their tile.
	 */
	private int mCurrentTileIndex;
	private long mFrameDurationMilliseconds;
	private boolean mLoop, mAnimationRunning;
	private float mFrameMillisecondsElapsed;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(final long pFrameDurationMilliseconds) {
		this.animate(pFrameDurationMilliseconds, true);
	}

	public void animate(final long pFrameDurationMilliseconds, final boolean pLoop) {
		this.mFrameDurationMilliseconds = pFrameDurationMilliseconds;
		this.mLoop = pLoop;
		this.mCurrentTileIndex = 0;
		this.mFrameMillisecondsElapsed = 0;
		this.mAnimationRunning = true;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void nextTile() {
		this.mCurrentTileIndex = (this.mCurrentTileIndex + 1) % this.mTileCount;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(!this.mAnimationRunning) {
			return;
		}
		this.mFrameMillisecondsElapsed += pSecondsElapsed * 1000;
		while(this.mAnimationRunning && this.mFrameMillisecondsElapsed >= this.mFrameDurationMilliseconds) {
			this.mFrameMillisecondsElapsed -= this.mFrameDurationMilliseconds;
			if(!this.mLoop && this.mCurrentTileIndex == this.mTileCount - 1) {
				this.mAnimationRunning = false;
			} else {
				this.nextTile();
			}
		}
	}
}
