/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. A change of an entity over a duration; once finished it does nothing until reset. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public abstract class BaseEntityModifier {
	protected final float mDuration;
	protected float mSecondsElapsed;
	protected boolean mFinished;
	private boolean mRemoveWhenFinished = true;

	protected BaseEntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	/**
	 * @return the seconds of pSecondsElapsed that this modifier used.
	 */
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if(this.mFinished) {
			return 0;
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		this.onManagedUpdate(pEntity, this.mSecondsElapsed);
		this.mFinished = this.mSecondsElapsed >= this.mDuration;
		return used;
	}

	protected abstract void onManagedUpdate(Entity pEntity, float pSecondsElapsed);

	public boolean isFinished() {
		return this.mFinished;
	}

	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFinished = false;
	}

	public boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}
}
