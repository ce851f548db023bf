package andgame.fish.hunter;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Numbers the sounds in load order and records each one played, which Robolectric's own shadow
 * does not do for sounds loaded from an asset.
 */
@Implements(SoundPool.class)
public class CountingSoundPool extends ShadowSoundPool {
	/** Sound IDs in the order onLoadResources loads them. */
	static final int START = 1, BULLET = 2, BULLET2 = 3, FINISH = 4, BULLET3 = 5, BULLET4 = 6, ENEMY = 7, PLAYER = 8, COLLECT = 9;
	static final List<Integer> played = new ArrayList<Integer>();
	private int loaded;

	@Implementation
	protected int load(final AssetFileDescriptor afd, final int priority) {
		return ++loaded;
	}

	@Implementation
	protected int _play(final int soundID, final float leftVolume, final float rightVolume, final int priority, final int loop, final float rate, final int playerIId) {
		played.add(soundID);
		return 1;
	}

	static int count(final int soundID) {
		int count = 0;
		for(final int id : played) {
			if(id == soundID) {
				count++;
			}
		}
		return count;
	}
}
