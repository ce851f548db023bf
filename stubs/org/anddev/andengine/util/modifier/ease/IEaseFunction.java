/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. Maps the time spent in a modifier to the share of its way travelled. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
