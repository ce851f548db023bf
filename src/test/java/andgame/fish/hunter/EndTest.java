/*
 * Ends a game the way play does, with an enemy bullet meeting a player who has no power left, then
 * checks the end screen and where its two buttons lead. Every test begins with endGame: it halts
 * the enemy1 wave, zeroes playerPower, fires one enemy bullet 150 px right of the player and plays
 * a second. musicOn reads the sound setting back from the "audio" preferences.
 */
package andgame.fish.hunter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.anddev.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 9 (game over), 10 (play again) and 11 (quit). */
public class EndTest extends GameTestBase {
	/** The last power is gone: one more enemy bullet ends the game. */
	private void endGame() {
		quiet();
		game.playerPower = 0;
		game.shootEnemyBullet(game.player.getX() + 150, game.player.getY() + 20);
		play(1);
	}

	private boolean musicOn() {
		// The default of false makes a missing key read as sound off.
		return game.getSharedPreferences("audio", Context.MODE_PRIVATE).getBoolean("musicOn", false);
	}

	@Test
	public void gameOverRemovesThePlayerMutesAndShowsTheEndScreen() {
		endGame();
		assertFalse(attached(game.player));
		assertEquals(game.player.getX(), game.explosion.getX(), 0);
		assertEquals(1, CountingSoundPool.count(CountingSoundPool.FINISH));
		assertFalse(musicOn());
		final Scene end = game.scene.getChildScene();
		assertFalse(end instanceof AnalogOnScreenControl);
		final Entity layer = end.getLastChild();
		assertSame(game.endBack, layer.getChild(0));
		assertEquals("Play Again", ((Text) layer.getChild(1)).getText());
		assertEquals("Score: 0", ((Text) layer.getChild(2)).getText());
		assertSame(game.againButton, layer.getChild(3));
		assertSame(game.quitButton, layer.getChild(4));
		// Play has ended: a hit at the player's last place changes nothing, and nothing spawns or fires.
		game.enemy1Spawned = 0;
		game.shootEnemyBullet(game.player.getX() + 150, game.player.getY() + 20);
		// Counted after the shot is queued, so a spawn or a merged enemy bullet in the next two
		// seconds would raise it.
		final int children = game.scene.getChildCount();
		play(2);
		assertSame(end, game.scene.getChildScene());
		assertEquals(children, game.scene.getChildCount());
	}

	@Test
	public void againStartsANewGameAndTurnsTheSoundBackOn() {
		endGame();
		// Taps the camera point (400, 282), 64 px right of and 32 px below (336, 250).
		tap(336 + 64, 250 + 32);
		play(0.1);
		final Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(FishHunterHDActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(game.isFinishing());
		assertTrue(musicOn());
	}

	@Test
	public void quitFinishesTheGame() {
		endGame();
		// Taps the camera point (74, 438), 64 px right of and 32 px below (10, 406).
		tap(10 + 64, 406 + 32);
		play(0.1);
		assertTrue(game.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());
		// The next launch has its sound back.
		game = Robolectric.buildActivity(FishHunterHDActivity.class).setup().get();
		assertTrue(musicOn());
	}
}
