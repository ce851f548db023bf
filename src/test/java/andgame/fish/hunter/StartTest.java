/*
 * Launches the game as Android would and checks what the first frames set up: engine options,
 * window, sound, the scene's entities, the joystick child scene and the ad views. The first test
 * then plays one second to see the engine running. The second reads the frame that holds the
 * render surface and the banner, laid out by Robolectric, and checks the static app id in the
 * Vungle stub.
 */
package andgame.fish.hunter;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.vungle.sdk.VunglePub;

import java.util.LinkedList;

import org.anddev.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 (start) and 13 (ads). */
public class StartTest extends GameTestBase {
	/** The README's start command: launches the game and lets its engine run. */
	@Test
	public void launchLoadsTheSceneAndRunsTheEngine() throws Exception {
		final EngineOptions options = game.getEngine().getEngineOptions();
		assertEquals(EngineOptions.ScreenOrientation.LANDSCAPE, options.getScreenOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		// The window must carry the fullscreen flag.
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(800, options.getCamera().getWidth(), 0);
		assertEquals(480, options.getCamera().getHeight(), 0);
		assertNotNull(game.getEngine().getSoundManager());
		assertTrue(game.getSharedPreferences("audio", Context.MODE_PRIVATE).getBoolean("musicOn", false));
		// The default launch does not report FEATURE_TOUCHSCREEN_MULTITOUCH, so the game falls
		// back to single touch and says so.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Falling back to SingleTouch"));

		final RenderSurfaceView surface = (RenderSurfaceView) surface();
		// 800 / 480 is about 1.667, and the surface must match that within 0.01.
		assertEquals(800f / 480, (float) surface.getWidth() / surface.getHeight(), 0.01);
		for(final ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndEngine")) {
			// No AndEngine log line may be an error or worse.
			assertTrue(item.msg, item.type < Log.ERROR);
		}
		assertEquals(96, game.player.getWidth(), 0);

		final ChangeableText scoreText = field("scoreText");
		final ChangeableText powerText = field("playerPowerText");
		assertEquals("0", scoreText.getText());
		assertEquals(800 - scoreText.getWidth() - 10, scoreText.getX(), 0);
		assertEquals("9", powerText.getText());
		for(final Entity entity : new Entity[] {game.player, game.rightButtonUp, game.rightButtonRight, game.rightButtonDown, scoreText, powerText,
				field("bullet1Text"), field("bullet2Text"), field("bullet3Text")}) {
			assertTrue(attached(entity));
		}
		// Background, heart, three ammo icons, "Score", five counts, three buttons, four walls, player.
		assertEquals(19, game.scene.getChildCount());
		assertTrue(game.scene.getChildScene() instanceof AnalogOnScreenControl);

		final float backX = game.scene.getChild(0).getX();
		play(1);
		// The background, child 0, scrolls left as time passes.
		assertTrue(game.scene.getChild(0).getX() < backX);
		assertFalse(this.<LinkedList<?>>field("bulletLL").isEmpty());
		// The engine's first log line reports the frame rate.
		assertTrue(ShadowLog.getLogsForTag("AndEngine").get(0).msg.startsWith("FPS"));
	}

	@Test
	public void bannerSitsBottomCentreOverTheSurfaceAndVungleHasTheAppId() {
		final ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof RenderSurfaceView);
		final AdView adView = (AdView) frame.getChildAt(1);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, adView.getVisibility());
		// The banner's bottom meets the frame's bottom, and equal left and right margins put it in
		// the horizontal centre.
		assertEquals(frame.getHeight(), adView.getBottom());
		assertEquals(frame.getWidth() - adView.getRight(), adView.getLeft());
		assertEquals("FF9119", adView.getAdRequest().getNetworkExtras().getExtra("color_bg"));
		// The app id the activity passed to VunglePub.init.
		assertEquals(game.app_id, VunglePub.getAppId());
	}

}
