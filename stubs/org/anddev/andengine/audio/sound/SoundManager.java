/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing. Holds the SoundPool that the engine's sounds are loaded into. */
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(16).build();

	public SoundPool getSoundPool() {
		return this.mSoundPool;
	}
}
