/*
 * Checks the combat rules one step at a time: the activity is paused and the detect update
 * handlers, reached as private fields, are run by hand. Sprites are first merged into their live
 * lists by one pass and then moved to where a rule applies. plainBullet queues a shot through the
 * private shootBullet and merges it with one pass. hitPoints reads each enemy's entry by the index
 * held in its user data. The last test rebuilds the activity with the multi-touch feature switched
 * on.
 */
package andgame.fish.hunter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

import org.anddev.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the jobs rest on, checked pass by pass: the engine is paused and the detect handlers
 * are run by hand on sprites placed where a rule applies.
 */
public class RulesTest extends GameTestBase {
	/**
	 * The parameter types of shootBullet(float, float), for call.
	 */
	private static final Class<?>[] POINT = {float.class, float.class};

	private IUpdateHandler detect(final int kind) throws Exception {
		return field("detectEnemy" + kind);
	}

	private int hitPoints(final int kind, final Sprite enemy) throws Exception {
		// The index comes from the enemy's user data, not from its place in enemyNLL, so a kill
		// does not shift other enemies' entries.
		return this.<int[]>field("enemy" + kind + "HitPoints")[(Integer) enemy.getUserData()];
	}

	/** Fires a plain bullet and merges it into the live list with one pass. */
	private Sprite plainBullet(final IUpdateHandler detect) throws Exception {
		call("shootBullet", POINT, 800f, game.player.getY());
		detect.onUpdate(0);
		return this.<LinkedList<Sprite>>field("bulletLL").getLast();
	}

	@Test
	public void eachKindHasItsHitPointsAndKillScore() throws Exception {
		controller.pause();
		// bullet3 stays over (80, 138) to (240, 202), beside the player, and sets hit points to 0.
		game.shootBullet3();
		final int[] hitPoints = {0, 1, 3, 10, 15};
		final int[] killScore = {10, 15, 20, 30, 45};
		for(int kind = 1; kind <= 5; kind++) {
			final Sprite enemy = spawn(kind);
			assertEquals(hitPoints[kind - 1], hitPoints(kind, enemy));
			// The first pass merges the new enemy. (200, 150) lies inside bullet3's area, and the
			// next two passes are expected to bring about the kill for every kind.
			detect(kind).onUpdate(0);
			enemy.setPosition(200, 150);
			final int score = game.score;
			detect(kind).onUpdate(0);
			detect(kind).onUpdate(0);
			assertEquals(score + killScore[kind - 1], game.score);
			assertFalse(this.<LinkedList<?>>field("enemy" + kind + "LL").contains(enemy));
		}
	}

	@Test
	public void plainDoubleAndBeamShotsTakeOneTwoAndFive() throws Exception {
		controller.pause();
		final IUpdateHandler detect = detect(5);
		final Sprite enemy = spawn(5);
		detect.onUpdate(0);
		enemy.setPosition(300, 100);
		plainBullet(detect).setPosition(300, 100);
		detect.onUpdate(0);
		// One plain bullet on the enemy: 15 to 14.
		assertEquals(14, hitPoints(5, enemy));
		game.shootBullet2();
		detect.onUpdate(0);
		game.bullet2.setPosition(300, 100);
		game.bullet2_1.setPosition(320, 120);
		detect.onUpdate(0);
		// Both sprites of the double shot overlap the enemy at (300, 100) and (320, 120), and each
		// takes two: 14 - 2 - 2 = 10.
		assertEquals(10, hitPoints(5, enemy));
		// bullet4 stays over (180, 158) to (580, 318).
		game.shootBullet4();
		detect.onUpdate(0);
		detect.onUpdate(0);
		// The beam takes five: 10 to 5, with no kill, so the score stays 0.
		assertEquals(5, hitPoints(5, enemy));
		assertEquals(0, game.score);
	}

	@Test
	public void everyFourthDropIsABonus() throws Exception {
		controller.pause();
		final LinkedList<?> enemyBullets = field("enemyBulletToBeAdded");
		for(int drop = 1; drop <= 3; drop++) {
			game.shootEnemyBullet(400, 200);
		}
		// The first three drops queue enemy bullets and create no bonus.
		assertEquals(3, enemyBullets.size());
		assertTrue(game.bonus1 == null && game.bonus2 == null && game.bonus3 == null);
		game.shootEnemyBullet(400, 200);
		// The fourth drop makes a bonus and queues no bullet, and the fifth queues a bullet again.
		assertEquals(3, enemyBullets.size());
		assertFalse(game.bonus1 == null && game.bonus2 == null && game.bonus3 == null);
		game.shootEnemyBullet(400, 200);
		assertEquals(4, enemyBullets.size());
	}

	@Test
	public void nineHitsAreAbsorbedAndTheTenthEndsTheGame() {
		controller.pause();
		for(int hit = 1; hit <= 10; hit++) {
			assertTrue(game.scene.getChildScene() instanceof AnalogOnScreenControl);
			// A spare drop far from the player is made when wait is 3, so that, going by the
			// every-fourth-drop rule above, the drop aimed at the player is an enemy bullet.
			if(game.wait == 3) {
				game.shootEnemyBullet(400, 20);
			}
			game.shootEnemyBullet(game.player.getX() + 10, game.player.getY() + 10);
			// One pass merges the bullet placed 10 px inside the player, and the next one lands
			// the hit.
			game.detectEnemyBullet.onUpdate(0);
			game.detectEnemyBullet.onUpdate(0);
			// Power goes 9 - hit, floored at 0: hit 9 leaves 0, and hit 10 ends the game instead
			// of lowering it.
			assertEquals(Math.max(0, 9 - hit), game.playerPower);
		}
		assertFalse(game.scene.getChildScene() instanceof AnalogOnScreenControl);
		assertFalse(game.getSharedPreferences("audio", Context.MODE_PRIVATE).getBoolean("musicOn", true));
	}

	/** A kill while bullet3 overlaps used to remove the enemy twice and stop the game. */
	@Test
	public void aKilledEnemyIsLeftAloneForTheRestOfThePass() throws Exception {
		controller.pause();
		final IUpdateHandler detect = detect(1);
		game.shootBullet3();
		final Sprite enemy = spawn(1);
		final Sprite next = spawn(1);
		final Sprite bullet = plainBullet(detect);
		enemy.setPosition(200, 150);
		bullet.setPosition(210, 160);
		next.setPosition(600, 400);
		// One pass with the enemy both under bullet3 and hit by the bullet must count exactly one
		// kill: score 10, one explosion and wait 1, while the far enemy at (600, 400) stays
		// listed.
		detect.onUpdate(0);
		final LinkedList<?> enemies = field("enemy1LL");
		assertFalse(enemies.contains(enemy));
		assertTrue(enemies.contains(next));
		assertEquals(10, game.score);
		assertEquals(1, this.<LinkedList<?>>field("explosionLL").size());
		assertEquals(1, game.wait);
	}

	/** Hit points used to be read by list position, so a kill gave its slot to the next enemy. */
	@Test
	public void eachEnemyKeepsItsOwnHitPoints() throws Exception {
		controller.pause();
		final IUpdateHandler detect = detect(4);
		game.shootBullet3();
		final Sprite first = spawn(4);
		final Sprite second = spawn(4);
		detect.onUpdate(0);
		first.setPosition(200, 150);
		second.setPosition(600, 100);
		detect.onUpdate(0);
		detect.onUpdate(0);
		// 30 is kind 4's kill score, so only the first enemy, which sat under bullet3, was killed.
		assertEquals(30, game.score);
		plainBullet(detect).setPosition(600, 100);
		detect.onUpdate(0);
		assertTrue(this.<LinkedList<?>>field("enemy4LL").contains(second));
		// The second enemy, at (600, 100) outside bullet3's area, keeps its own 10 and loses one
		// to the bullet.
		assertEquals(9, hitPoints(4, second));
	}

	@Test
	public void aSecondFingerCountsOnlyWithMultiTouch() {
		touch(MotionEvent.ACTION_DOWN, 64, 416);
		secondFingerDownOnTheUpButton();
		// Without the feature, the engine has no touch controller and drops ACTION_POINTER_DOWN,
		// which lies above ACTION_CANCEL, so the button stays at tile 0.
		assertEquals(0, game.rightButtonUp.getCurrentTileIndex());

		shadowOf(game.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		final int toasts = ShadowToast.shownToastCount();
		game = Robolectric.buildActivity(FishHunterHDActivity.class).setup().get();
		// With multi-touch reported, the rebuilt activity shows no fallback toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
		touch(MotionEvent.ACTION_DOWN, 64, 416);
		secondFingerDownOnTheUpButton();
		assertEquals(1, game.rightButtonUp.getCurrentTileIndex());
	}

	/** The joystick's finger stays down while a second one presses the up button. */
	private void secondFingerDownOnTheUpButton() {
		final View surface = surface();
		final MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		final MotionEvent.PointerCoords[] coordinates = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		properties[1].id = 1;
		// Camera points scaled to surface pixels, as touch does.
		coordinates[0].x = 64 * surface.getWidth() / 800f;
		coordinates[0].y = 416 * surface.getHeight() / 480f;
		coordinates[1].x = 763 * surface.getWidth() / 800f;
		coordinates[1].y = 373 * surface.getHeight() / 480f;
		final MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coordinates, 0, 0, 1, 1, 0, 0, 0, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}
}
