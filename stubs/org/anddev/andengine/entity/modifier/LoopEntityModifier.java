/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. Runs its modifier again each time it finishes, for ever. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class LoopEntityModifier extends BaseEntityModifier {
	private final BaseEntityModifier mModifier;

	public LoopEntityModifier(final BaseEntityModifier pModifier) {
		super(Float.POSITIVE_INFINITY);
		this.mModifier = pModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float used = 0;
		while(used < pSecondsElapsed) {
			used += this.mModifier.onUpdate(pSecondsElapsed - used, pEntity);
			if(this.mModifier.isFinished()) {
				this.mModifier.reset();
			}
		}
		return used;
	}

	@Override
	protected void onManagedUpdate(final Entity pEntity, final float pSecondsElapsed) {
	}
}
