package andgame.fish.hunter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the activity as Android would and drives it as a player does: engine time passes on
 * the main looper, touches reach the render surface.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<FishHunterHDActivity> controller;
	protected FishHunterHDActivity game;

	@Before
	public void launch() {
		CountingSoundPool.played.clear();
		controller = Robolectric.buildActivity(FishHunterHDActivity.class).setup();
		game = controller.get();
	}

	/** Engine seconds played since the launch. */
	protected double clock;

	protected void play(final double seconds) {
		clock += seconds;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	protected View surface() {
		return ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** A one-finger touch at camera coordinates, given to the render surface in its pixels. */
	protected void touch(final int action, final float x, final float y) {
		final View surface = surface();
		final MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				x * surface.getWidth() / 800f, y * surface.getHeight() / 480f, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(final float x, final float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Stops the enemy1 wave, so that only the enemies a test spawns are in play. */
	protected void quiet() {
		game.enemy1Spawned = game.ENEMY1_COUNT;
	}

	/** Spawns one enemy of the kind as its timer does and returns it. */
	protected Sprite spawn(final int kind) throws Exception {
		if(kind == 1) {
			game.enemy1Spawned = game.ENEMY1_COUNT - 1;
		}
		FishHunterHDActivity.class.getMethod("addEnemy" + kind).invoke(game);
		return (Sprite) game.scene.getLastChild();
	}

	/** Puts the player's body, and so the player after the next physics step, at (x, y). */
	protected void movePlayer(final float x, final float y) {
		game.playerBody.setTransform((x + 48) / 32f, (y + 32) / 32f, 0);
	}

	/** Moves the player so that its auto-fire row (player y + 32 to 44) crosses the enemy's middle. */
	protected void aimAt(final Sprite enemy) {
		movePlayer(100, Math.max(2, enemy.getY() + enemy.getHeight() / 2 - 38));
	}

	protected boolean attached(final Entity entity) {
		for(int i = 0; i < game.scene.getChildCount(); i++) {
			if(game.scene.getChild(i) == entity) {
				return true;
			}
		}
		return false;
	}

	/** A private field of the activity. */
	@SuppressWarnings("unchecked")
	protected <T> T field(final String name) throws Exception {
		final Field field = FishHunterHDActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(game);
	}

	/** A private method of the activity. */
	protected Object call(final String name, final Class<?>[] types, final Object... args) throws Exception {
		final Method method = FishHunterHDActivity.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(game, args);
	}
}
