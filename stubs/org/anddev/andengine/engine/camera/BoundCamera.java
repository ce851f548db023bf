/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. A camera; its bounds are never set by the activity, so it acts as a plain Camera. */
package org.anddev.andengine.engine.camera;

public class BoundCamera extends Camera {
	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
