/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. Runs its modifiers one after another. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier extends BaseEntityModifier {
	private final BaseEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final BaseEntityModifier... pModifiers) {
		// Duration stays 0 here, where AndEngine's sequence takes the sum of its modifiers'
		// durations.
		super(0);
		this.mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float used = 0;
		while(this.mCurrentIndex < this.mModifiers.length && used < pSecondsElapsed) {
			used += this.mModifiers[this.mCurrentIndex].onUpdate(pSecondsElapsed - used, pEntity);
			if(this.mModifiers[this.mCurrentIndex].isFinished()) {
				this.mCurrentIndex++;
			}
		}
		this.mFinished = this.mCurrentIndex == this.mModifiers.length;
		return used;
	}

	@Override
	protected void onManagedUpdate(final Entity pEntity, final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for(final BaseEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
