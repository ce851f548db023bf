/*
 * Plays the running game through Robolectric's main looper and checks movement, auto-fire, enemy
 * waves, kills, damage, bonuses, special weapons and sound. Each test starts from the launch state
 * that GameTestBase builds. Most tests call quiet or spawn first, so that only the enemies they
 * place are in play. They then advance engine time with play and read the activity's fields, some
 * of them private ones reached through field.
 */
package andgame.fish.hunter;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.content.Context;

import java.util.LinkedList;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;

/** Jobs 2 to 8 and 12, played with the engine running. */
public class PlayTest extends GameTestBase {
	@Test
	public void joystickSteersThePlayerInsideTheWallsAndReleaseStopsIt() {
		quiet();
		touch(ACTION_DOWN, 64, 416);
		// A drag straight right from (64, 416) to (140, 416), which the test expects to give a
		// velocity of (5, 0).
		touch(ACTION_MOVE, 140, 416);
		play(0.2);
		assertEquals(5, game.playerBody.getLinearVelocity().x, 0.001);
		assertEquals(0, game.playerBody.getLinearVelocity().y, 0.001);
		final float x = game.player.getX();
		play(1);
		// 5 m/s at 32 px a metre.
		assertEquals(160, game.player.getX() - x, 8);
		play(5);
		// Held at the right wall, which stands at x 799.
		assertTrue(game.player.getX() + 96 <= 799 && game.player.getX() + 96 > 790);
		touch(ACTION_UP, 140, 416);
		// The 0.2 s before the sample lets any slowdown run first, so the next 0.5 s must show no
		// drift beyond 0.01 px.
		play(0.2);
		final float stopped = game.player.getX();
		play(0.5);
		assertEquals(stopped, game.player.getX(), 0.01);
	}

	@Test
	public void autoFireShootsRightFromThePlayerAndPrunesBulletsPastTheEdge() throws Exception {
		play(0.35);
		final LinkedList<Sprite> bullets = field("bulletLL");
		assertEquals(1, bullets.size());
		final Sprite bullet = bullets.getFirst();
		assertEquals(game.player.getY() + 32, bullet.getY(), 0.01);
		// At the 480 px/s that the next check implies, the bullet may have flown for up to 0.07 s,
		// so x runs from 196 to 229.6.
		assertTrue(bullet.getX() >= 196 && bullet.getX() < 196 + 480 * 0.07);
		final float x = bullet.getX();
		play(0.5);
		assertEquals(240, bullet.getX() - x, 10);
		// A further 2.5 s at 480 px/s is about 1200 px, well past the right edge at 800.
		play(2.5);
		assertFalse(bullets.contains(bullet));
		assertFalse(attached(bullet));
	}

	@Test
	public void enemyWavesComeOnTimeAndCrossLeft() throws Exception {
		// The game lasts through every wave.
		game.playerPower = 1000;
		play(10);
		assertEquals(6, game.enemy1Spawned);
		final LinkedList<Sprite> enemy1s = field("enemy1LL");
		final Sprite enemy = enemy1s.getLast();
		final float x = enemy.getX(), y = enemy.getY();
		play(0.5);
		// Auto-fire may already have killed the enemy, so its speed is checked only while it is
		// still listed.
		if(enemy1s.contains(enemy)) {
			// 864 to -64 in 5 s.
			assertEquals(-92.8, enemy.getX() - x, 4);
			assertEquals(y, enemy.getY(), 0);
		}
		play(20);
		assertTrue(enemy1s.size() <= 4);
		// The first spawn time of each kind from 2 to 5, in seconds since launch, and the time
		// each kind takes to cross.
		final int[] firstSpawn = {80, 180, 260, 342};
		final float[] crossing = {10, 10, 15, 20};
		for(int kind = 2; kind <= 5; kind++) {
			final LinkedList<Sprite> enemies = field("enemy" + kind + "LL");
			// The clock makes each wait relative: for kind 2 it stands at 30.5 after the plays
			// above, so the test waits 80 - 0.5 - 30.5 = 49 s, and play(0.6) then ends 0.1 s after
			// the spawn.
			play(firstSpawn[kind - 2] - 0.5 - clock);
			assertTrue(enemies.isEmpty());
			play(0.6);
			final Sprite first = enemies.getFirst();
			assertTrue(first.getX() > 800 && first.getY() >= 10 && first.getY() + first.getHeight() < 470);
			final float from = first.getX();
			play(0.3);
			// A crossing runs from x 800 + width to -width, a path of 800 + 2 widths, so 0.3 s
			// covers 0.3 / crossing of it.
			assertEquals(-(800 + 2 * first.getWidth()) / crossing[kind - 2] * 0.3, first.getX() - from, 2);
		}
	}

	@Test
	public void aKillScoresExplodesAndDropsAnEnemyBullet() throws Exception {
		quiet();
		final Sprite enemy = spawn(1);
		// A far target, over which the detect passes keep reaping explosions.
		spawn(5);
		aimAt(enemy);
		play(2);
		assertFalse(this.<LinkedList<?>>field("enemy1LL").contains(enemy));
		assertEquals(10, game.score);
		final ChangeableText scoreText = field("scoreText");
		assertEquals("10", scoreText.getText());
		// The score is right-aligned with a 10 px margin on the 800 px wide camera.
		assertEquals(800 - scoreText.getWidth() - 10, scoreText.getX(), 0);
		final AnimatedSprite explosion = game.explosion;
		assertTrue(explosion.isAnimationRunning() && attached(explosion));
		assertEquals(1, this.<LinkedList<?>>field("enemyBulletLL").size());
		play(2);
		assertFalse(attached(explosion));
		assertTrue(this.<LinkedList<?>>field("explosionLL").isEmpty());
	}

	@Test
	public void enemyBulletsAndRammingEnemiesCostPower() throws Exception {
		quiet();
		// The enemy meets the player outside the auto-fire row, before any shot is in the air.
		final Sprite enemy = spawn(1);
		// Keeps the auto-fire row, at player y + 32 to 44, off the enemy's top: an enemy at y 100
		// puts the row at 162 to 174, one at y 400 puts it at 374 to 386.
		movePlayer(100, enemy.getY() <= 380 ? enemy.getY() + 30 : enemy.getY() - 58);
		play(4);
		assertFalse(this.<LinkedList<?>>field("enemy1LL").contains(enemy));
		// Down from 9 at launch: the ram cost one power, and the score of 0 shows the enemy was
		// not shot.
		assertEquals(8, game.playerPower);
		assertEquals(0, game.score);

		game.shootEnemyBullet(game.player.getX() + 150, game.player.getY() + 20);
		play(1);
		assertEquals(7, game.playerPower);
		assertEquals("7", this.<ChangeableText>field("playerPowerText").getText());
		// One sound for the ram and one for the bullet hit.
		assertEquals(2, CountingSoundPool.count(CountingSoundPool.PLAYER));
		final AnimatedSprite flash = game.playerExplosion;
		movePlayer(300, 100);
		play(0.1);
		assertEquals(game.player.getX() - 20, flash.getX(), 0.01);
		assertEquals(game.player.getY() - 40, flash.getY(), 0.01);
	}

	@Test
	public void bonusesAddAmmoWhenCollectedAndLeaveWhenMissed() throws Exception {
		quiet();
		// The ammo count expected after collecting bonus 1, 2 and 3.
		final int[] ammo = {5, 3, 1};
		for(int kind = 1; kind <= 3; kind++) {
			FishHunterHDActivity.class.getMethod("shootBulletBonus" + kind, float.class, float.class)
					.invoke(game, game.player.getX() + 150, game.player.getY() + 10);
			play(1);
			assertNull(field("bonus" + kind));
			assertEquals(ammo[kind - 1], (int) field("bulletNumber" + kind));
			assertEquals("" + ammo[kind - 1], this.<ChangeableText>field("bullet" + kind + "Text").getText());
			assertEquals(kind, CountingSoundPool.count(CountingSoundPool.COLLECT));
		}
		game.shootBulletBonus1(400, 20);
		final Sprite missed = game.bonus1;
		// 400 px to x -48 at 80 px/s.
		play(5.5);
		assertNull(game.bonus1);
		assertFalse(attached(missed));
		assertEquals(5, game.bulletNumber1);
	}

	@Test
	public void fireButtonsSpendAmmoOnTheSpecialWeapons() throws Exception {
		quiet();
		spawn(5);
		// Low counts, so that the repeated taps below find no ammo left.
		game.bulletNumber1 = 1;
		game.bulletNumber2 = 2;
		game.bulletNumber3 = 1;
		touch(ACTION_DOWN, 763, 373);
		// The button shows tile 1 while held and returns to tile 0 on release, and the double shot
		// is in the scene after the release.
		assertEquals(1, game.rightButtonUp.getCurrentTileIndex());
		touch(ACTION_UP, 763, 373);
		assertEquals(0, game.rightButtonUp.getCurrentTileIndex());
		final AnimatedSprite doubleShot = game.bullet2;
		assertTrue(attached(doubleShot) && attached(game.bullet2_1));
		assertEquals(0, game.bulletNumber1);
		assertEquals("0", this.<ChangeableText>field("bullet1Text").getText());
		tap(763, 373);
		// With bulletNumber1 at 0, the second tap leaves the same double shot and adds no new one.
		assertSame(doubleShot, game.bullet2);

		tap(698, 401);
		final AnimatedSprite beam = game.bullet4;
		tap(698, 401);
		// A second tap while the beam is out does not replace it, and only one BULLET4 sound is
		// counted.
		assertSame(beam, game.bullet4);
		assertEquals(0, game.bulletNumber2);
		assertEquals(1, CountingSoundPool.count(CountingSoundPool.BULLET4));
		tap(640, 443);
		final AnimatedSprite shield = game.bullet3;
		assertEquals(0, game.bulletNumber3);
		play(0.1);
		// The beam and the shield keep fixed offsets from the player once a frame has run.
		assertEquals(game.player.getX() + 80, beam.getX(), 0);
		assertEquals(game.player.getY() - 50, beam.getY(), 0);
		assertEquals(game.player.getX() - 20, shield.getX(), 0);
		assertEquals(game.player.getY() - 70, shield.getY(), 0);
		play(1.2);
		// By 1.3 s after firing, both sprites are detached and their flags are cleared.
		assertFalse(attached(beam) || attached(shield) || game.existBullet3 || game.existBullet4);
	}

	@Test
	public void soundsPlayOnlyWhileMusicIsOn() {
		quiet();
		play(1);
		assertTrue(CountingSoundPool.count(CountingSoundPool.BULLET) > 0);
		// Turning the setting off mid-game must stop sounds from both auto-fire and a direct
		// shootBullet2.
		game.getSharedPreferences("audio", Context.MODE_PRIVATE).edit().putBoolean("musicOn", false).commit();
		final int played = CountingSoundPool.played.size();
		play(1);
		game.shootBullet2();
		assertEquals(played, CountingSoundPool.played.size());
	}
}
