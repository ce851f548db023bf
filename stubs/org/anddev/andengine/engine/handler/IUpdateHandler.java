/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. Anything the engine or a scene updates each frame. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
