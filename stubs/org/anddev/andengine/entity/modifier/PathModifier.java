/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. Moves an entity along a path of points, its time shared by segment length. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class PathModifier extends BaseEntityModifier {
	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration);
		this.mPath = pPath;
	}

	@Override
	protected void onManagedUpdate(final Entity pEntity, final float pSecondsElapsed) {
		final Path path = this.mPath;
		final float distance = path.mLengths[path.mLengths.length - 1] * pSecondsElapsed / this.mDuration;
		int segment = 0;
		while(segment < path.mLengths.length - 2 && path.mLengths[segment + 1] < distance) {
			segment++;
		}
		final float part = (distance - path.mLengths[segment]) / (path.mLengths[segment + 1] - path.mLengths[segment]);
		pEntity.setPosition(path.mXs[segment] + (path.mXs[segment + 1] - path.mXs[segment]) * part,
				path.mYs[segment] + (path.mYs[segment + 1] - path.mYs[segment]) * part);
	}

	public static class Path {
		private final float[] mXs, mYs;
		/** mLengths[i] is the length of the path up to point i. */
		private final float[] mLengths;

		public Path(final float[] pCoordinatesX, final float[] pCoordinatesY) {
			this.mXs = pCoordinatesX;
			this.mYs = pCoordinatesY;
			this.mLengths = new float[pCoordinatesX.length];
			for(int i = 1; i < pCoordinatesX.length; i++) {
				this.mLengths[i] = this.mLengths[i - 1] + (float) Math.hypot(pCoordinatesX[i] - pCoordinatesX[i - 1], pCoordinatesY[i] - pCoordinatesY[i - 1]);
			}
		}
	}
}
