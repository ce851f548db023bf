/*
 * Runs a shooter game on the AndEngine loop: the player, steered by an analog stick through a
 * Box2D body, fires plain bullets on a timer while five enemy kinds arrive from the right on their
 * own repeating timers. Code that makes sprites puts them into staging lists, and per-frame update
 * handlers test each enemy against every weapon list, apply damage, score kills, drop enemy
 * bullets or bonuses, and then merge the staged sprites into the live lists. Bonuses refill three
 * ammo counters that on-screen fire buttons spend. A hit at zero power calls gameOver, which stops
 * all handlers and shows an end screen whose buttons restart or close the activity.
 */
package andgame.fish.hunter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapterExtras;
import com.vungle.sdk.VunglePub;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.anddev.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.ease.EaseExponentialOut;

/**
 * The base activity calls onLoadEngine, then onLoadResources, onLoadScene and onLoadComplete, and
 * each step relies on the one before: onLoadScene uses the textures, fonts and sounds loaded in
 * onLoadResources, which in turn use the engine made in onLoadEngine.
 */
public class FishHunterHDActivity extends BaseGameActivity {
	/**
	 * Application id passed to VunglePub.init in onLoadScene; both end-screen buttons show a video
	 * advert through VunglePub when one is available.
	 */
	final String app_id = "YOUR_VUNGLE_APP_ID";

	protected static Music mMusic;
	
    /**
     * Preferences file "audio" holding the single "musicOn" flag. playSound reads the flag on
     * every call, so any committed write changes whether sounds play from that moment on.
     */
    private SharedPreferences audioOptions;
    private SharedPreferences.Editor audioEditor;

	/**
	 * Fixed 800 by 480 design size; every position in this class is in these units, and
	 * RatioResolutionPolicy keeps this ratio when fitting the view to the screen.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
	/**
	 * Covers the whole design area; its width and height are the right and bottom limits used when
	 * the detect passes drop bullets that have left the screen.
	 */
	private Camera mCamera;
    /**
     * Main game scene; gameOver fetches it again through mEngine.getScene and clears its update
     * handlers.
     */
    Scene scene;

    /**
     * Zero-gravity world holding only the player body and the four static edge walls; it is
     * stepped because addWalls registers it as an update handler of scene.
     */
    private PhysicsWorld mPhysicsWorld;
    
    /**
     * Built once in onLoadScene and reused by createEndScene; the two buttons handle their own
     * touches there.
     */
    Sprite endBack, againButton, quitButton;
    
    private Texture mQuitTexture;
    private TextureRegion mMenuQuitTextureRegion;
    
    private Texture mAgainTexture;
    private TextureRegion mMenuAgainTextureRegion;
	
    /**
     * One texture holds the stick's base at x 0 and its knob at x 128, so the base must fit in the
     * left 128 pixels and the knob in the right 128.
     */
    private Texture mOnScreenControlTexture;
    private TextureRegion mOnScreenControlBaseTextureRegion;
    private TextureRegion mOnScreenControlKnobTextureRegion;
    
	Sprite bullet;
	/**
	 * The last sprite made by each weapon or explosion method, plus the three fire buttons; the
	 * update handlers work from the lists, not from these fields.
	 */
	AnimatedSprite rightButtonUp, rightButtonRight, rightButtonDown, bullet2, bullet2_1, bullet3,
				   bullet4, explosion, playerExplosion;
	AnimatedSprite player;
	
	/**
	 * Sum of enemyNScore for every kill; shown right-aligned by scoreText and again on the end
	 * screen.
	 */
	int score = 0;
	/**
	 * playerPower is how many more hits the player can take before the next one ends the game.
	 * bulletNumber1, 2 and 3 are the ammo spent by shootBullet2, shootBullet4 and shootBullet3,
	 * refilled by bonus1, bonus2 and bonus3.
	 */
	int playerPower = 9, bulletNumber1 = 0, bulletNumber2 = 0, bulletNumber3 = 0;
	
	/**
	 * Six fonts made from one TTF at different sizes and colours; onLoadResources shows which text
	 * uses which.
	 */
	private Font mFontLevel1, mFontLevel2, mFontLevel3, mFontLevel4, mFontLevel5, mFontLevel6;
	
	private Texture mFontTexture1, mFontTexture2, mFontTexture3, mFontTexture4, mFontTexture5,
	mFontTexture6;
	
	/**
	 * HUD counters, each created with room for six characters.
	 */
	private ChangeableText scoreText, playerPowerText, bullet1Text, bullet2Text, bullet3Text;
	
	int centerX;
	int centerY;
	
	private TextureRegion backTextureRegion, bonusTextureRegion1, bonusTextureRegion2,
	 					  bonusTextureRegion3, bonusBackTextureRegion1, bonusBackTextureRegion2,
						  bonusBackTextureRegion3, heartTextureRegion, backTextureRegion1;

	private TiledTextureRegion rightTextureRegion1, rightTextureRegion2, rightTextureRegion3,
	explosionTextureRegion, playerTextureRegion, bulletTextureRegion2,
	bulletTextureRegion3, bulletTextureRegion4, playerExplosionTextureRegion;
	
	/**
	 * The current drop of each bonus kind, or null when none is on screen; detectBonus checks each
	 * one every frame and clears it.
	 */
	Sprite bonus1, bonus2, bonus3;
	
	Sprite enemy1, enemy2, enemy3, enemy4, enemy5, enemyBullet;
	
	Shape walls;
	/**
	 * playerBody is the player's dynamic Box2D body: the stick sets its velocity, and a
	 * PhysicsConnector copies its position and rotation onto player.
	 */
	Body wallsBody, playerBody;

	private Texture heartTexture, backTexture, bonusBackTexture1, bonusBackTexture2, bonusBackTexture3,
	backTexture1, bonusTexture1, bonusTexture2, bonusTexture3, explosionTexture, rightTexture1, 
	rightTexture2, rightTexture3, playerTexture, bulletTexture2, bulletTexture3, bulletTexture4,
	playerExplosionTexture;
	
	private TextureRegion enemyTextureRegion1, enemyTextureRegion2, enemyTextureRegion3,
						  enemyTextureRegion4, enemyTextureRegion5, enemyBulletTextureRegion;
	
	private Texture enemyTexture1, enemyTexture2, enemyTexture3, enemyTexture4, enemyTexture5, enemyBulletTexture;
	
	private Texture bulletTexture;
	private TextureRegion bulletTextureRegion;

	/**
	 * Shared generator for shootEnemyBullet's bonus choice; the addEnemyN methods make their own
	 * Random on each call.
	 */
	Random randomNumber;

	/**
	 * Created in onLoadEngine on the UI thread, so runnables posted to it, such as playThis, run
	 * there rather than on the game's update thread.
	 */
	private Handler mHandler;


	/**
	 * Points added to score when an enemy of the matching kind is killed by a weapon; ramming the
	 * player scores nothing.
	 */
	int enemy1Score = 10, enemy2Score = 15, enemy3Score = 20, enemy4Score = 30, enemy5Score = 45;
	
	/**
	 * Loaded in onLoadResources and always played through playSound, which checks musicOn first.
	 */
	private Sound bulletSound, enemySound, playerSound, startSound, bullet2Sound, finishSound,
				  bullet3Sound, collectSound, bullet4Sound;

	/**
	 * Live lists read by the update handlers. Sprites leave them only through removeSprite or
	 * removeAnimatedSprite, called with the iterator that returned them.
	 */
	private LinkedList enemy1LL, enemy2LL, enemy3LL, enemy4LL, enemy5LL, enemyBulletLL, bulletLL, explosionLL,
					   bullet2LL, bullet3LL, bullet4LL, bullet2_1LL, playerExplosionLL;

	/**
	 * Staging lists: every method that makes a sprite adds it here, and the detect passes move
	 * them into the live lists after their loops, so no live list gains an element while an
	 * iterator over it is open.
	 */
	private LinkedList enemy1ToBeAdded, enemy2ToBeAdded, enemy3ToBeAdded, enemy4ToBeAdded, enemy5ToBeAdded,
	enemyBulletToBeAdded, bulletToBeAdded, explosionToBeAdded, bullet2ToBeAdded, bullet3ToBeAdded,
	bullet4ToBeAdded, bullet2_1ToBeAdded, playerExplosionToBeAdded;
	
	// Remaining hit points of each spawned enemy, indexed in spawn order.
	final int ENEMY1_COUNT = 70;
	int[] enemy1HitPoints = new int[ENEMY1_COUNT];
	/**
	 * Number of enemy1 spawned so far, which is also the next free slot in enemy1HitPoints.
	 * Spawning stops at ENEMY1_COUNT, so enemy1HitPoints[enemy1Spawned++] stays in bounds.
	 */
	int enemy1Spawned = 0;
	
	final int ENEMY2_COUNT = 70;
	int[] enemy2HitPoints = new int[ENEMY2_COUNT];
	/**
	 * Count of enemy2 spawned and the next index into enemy2HitPoints, capped by ENEMY2_COUNT.
	 */
	int enemy2Spawned = 0;
	/**
	 * Counts enemy2 timer ticks; spawning waits until it has passed 30, as traced in
	 * createEnemy2TimeHandler.
	 */
	int wait2 = 0;
	
	final int ENEMY3_COUNT = 50;
	int[] enemy3HitPoints = new int[ENEMY3_COUNT];
	/**
	 * Count of enemy3 spawned and the next index into enemy3HitPoints, capped by ENEMY3_COUNT.
	 */
	int enemy3Spawned = 0;
	/**
	 * Tick counter that delays enemy3 spawning until it has passed 70.
	 */
	int wait3 = 0;
	
	final int ENEMY4_COUNT = 40;
	int[] enemy4HitPoints = new int[ENEMY4_COUNT];
	/**
	 * Count of enemy4 spawned and the next index into enemy4HitPoints, capped by ENEMY4_COUNT.
	 */
	int enemy4Spawned = 0;
	/**
	 * Tick counter that delays enemy4 spawning until it has passed 63.
	 */
	int wait4 = 0;
	
	final int ENEMY5_COUNT = 20;
	int[] enemy5HitPoints = new int[ENEMY5_COUNT];
	/**
	 * Count of enemy5 spawned and the next index into enemy5HitPoints, capped by ENEMY5_COUNT.
	 */
	int enemy5Spawned = 0;
	/**
	 * Tick counter that delays enemy5 spawning until it has passed 55.
	 */
	int wait5 = 0;
	
	/**
	 * Per-frame collision pass for enemy1. For each live enemy it tests every weapon list, applies
	 * damage to the enemy's entry in enemy1HitPoints, handles ramming the player, and finally
	 * merges the staged sprites.
	 */
	IUpdateHandler detectEnemy1 = new IUpdateHandler() {
		@Override
		public void reset() { }
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			// The loop walks enemy1LL itself, so every removal from it must go through this
			// iterator, as removeSprite does with it.remove(), or the next call to next() would
			// throw ConcurrentModificationException.
			final Iterator<Sprite> targets = enemy1LL.iterator();
			Sprite _target;
			while(targets.hasNext()) {
				_target = targets.next();
				// j is this enemy's own slot in enemy1HitPoints, given at spawn. The flags start
				// clear for each enemy.
				final int j = (Integer) _target.getUserData();
				boolean hit = false;
				boolean hit2 = false;
				boolean hit2_1 = false;
				boolean hit3 = false;
				boolean hit4 = false;
				boolean hitPlayer = false;
				// An enemy whose x has reached minus its width is wholly past the left edge;
				// addEnemy1's move ends exactly there, so an enemy that crosses the screen
				// unharmed is dropped by this test.
				if((_target.getX()) <= -_target.getWidth() ) {
					removeSprite(_target, targets);
					break;
				}
				
				// Plain bullets: the first one found overlapping this enemy is consumed and sets
				// hit, and the scan stops there, so at most one plain bullet counts against each
				// enemy per frame.
				final Iterator<Sprite> projectiles = bulletLL.iterator();
				Sprite _projectile;
				while(projectiles.hasNext()) {
					_projectile = projectiles.next();
					// Bullets at or past x = camera width, at or above minus their height, or at
					// or below camera height plus their height are dropped here while being
					// scanned.
					if((_projectile.getX() >= mCamera.getWidth()) ||
							(_projectile.getY() >= mCamera.getHeight() + _projectile.getHeight()) ||
							(_projectile.getY() <= -_projectile.getHeight())) {
						removeSprite(_projectile, projectiles);
						continue;
					}
					else if(_target.collidesWith(_projectile)) {
						removeSprite(_projectile, projectiles);
						hit = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit) {
					// enemy1HitPoints[j] holds this enemy's remaining hit points. A hit kills only
					// when the value is already 0 or less, so enemy1 (spawned with 0) dies to the
					// first hit and enemy2 (spawned with 1) needs two plain bullets.
					if(enemy1HitPoints[j] <= 0) {
						score += enemy1Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						// The enemy is gone: no later check of this pass touches it.
						continue;
					}
					else {
						enemy1HitPoints[j]--;
					}
					hit = false;
				}
				
				
				// bullet2LL holds the upper shot of each shootBullet2 pair and bullet2_1LL the
				// lower one. Each deals 2, so a pair landing in the same frame takes 4 at once: an
				// enemy3 goes from 3 to 1 to -1, and its next hit kills it.
				final Iterator<AnimatedSprite> bullet2 = bullet2LL.iterator();
				AnimatedSprite _bullet2;
				while(bullet2.hasNext()) {
					_bullet2 = bullet2.next();
					if((_bullet2.getX() >= mCamera.getWidth()) ||
							(_bullet2.getY() >= mCamera.getHeight() + _bullet2.getHeight()) ||
							(_bullet2.getY() <= -_bullet2.getHeight())) {
						removeAnimatedSprite(_bullet2, bullet2);
						continue;
					}
					else if(_target.collidesWith(_bullet2)) {
						removeAnimatedSprite(_bullet2, bullet2);
						hit2 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2) {
					if(enemy1HitPoints[j] <= 0) {
						score += enemy1Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy1HitPoints[j] = enemy1HitPoints[j] - 2;
					}
					hit2 = false;
				}
				
				final Iterator<AnimatedSprite> bullet2_1 = bullet2_1LL.iterator();
				AnimatedSprite _bullet2_1;
				while(bullet2_1.hasNext()) {
					_bullet2_1 = bullet2_1.next();
					if((_bullet2_1.getX() >= mCamera.getWidth()) ||
							(_bullet2_1.getY() >= mCamera.getHeight() + _bullet2_1.getHeight()) ||
							(_bullet2_1.getY() <= -_bullet2_1.getHeight())) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						continue;
					}
					else if(_target.collidesWith(_bullet2_1)) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						hit2_1 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2_1) {
					if(enemy1HitPoints[j] <= 0) {
						score += enemy1Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy1HitPoints[j] = enemy1HitPoints[j] - 2;
					}
					hit2_1 = false;
				}
				
				// bullet3 is not consumed by a hit: while its animation plays it keeps overlapping
				// and counts as a hit in every frame, for every enemy it touches.
				final Iterator<AnimatedSprite> bullet3 = bullet3LL.iterator();
				AnimatedSprite _bullet3;
				while(bullet3.hasNext()) {
					_bullet3 = bullet3.next();
					// While existBullet3 is set, the sprite is moved to player x - 20, y - 70 on
					// each scan, the same offset shootBullet3 used, so it travels with the player.
					if(existBullet3) {
						_bullet3.setPosition(player.getX() - 20, player.getY() - 70);
					}
					// Its single play of four frames at 250 ms lasts 1 s; once it stops, the
					// sprite is dropped and existBullet3 cleared so shootBullet3 can fire again.
					if(!_bullet3.isAnimationRunning()) {
						removeAnimatedSprite(_bullet3, bullet3);
						existBullet3 = false;
					}
					if(_target.collidesWith(_bullet3)) {
						hit3 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit3) {
					if(enemy1HitPoints[j] <= 0) {
						score += enemy1Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						// bullet3 sets the points to 0 instead of subtracting, so whatever the
						// start value, the kill comes on the next frame the shot still overlaps:
						// an enemy5 goes from 15 to 0 and then dies.
						enemy1HitPoints[j] = 0;
					}
					hit3 = false;
				}
				
				final Iterator<AnimatedSprite> bullet4 = bullet4LL.iterator();
				AnimatedSprite _bullet4;
				while(bullet4.hasNext()) {
					_bullet4 = bullet4.next();
					// While existBullet4 is set, bullet4 is held at player x + 80, y - 50, and
					// like bullet3 it stays after a hit and keeps dealing damage each frame.
					if(existBullet4) {
						_bullet4.setPosition(player.getX() + 80, player.getY() - 50);
					}
					if(!_bullet4.isAnimationRunning()) {
						removeAnimatedSprite(_bullet4, bullet4);
						existBullet4 = false;
					}
					if(_target.collidesWith(_bullet4)) {
						hit4 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit4) {
					if(enemy1HitPoints[j] <= 0) {
						score += enemy1Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						// bullet4 subtracts 5 per frame of contact; an enemy4 at 10 goes to 5,
						// then 0, and dies on the third frame.
						enemy1HitPoints[j] = enemy1HitPoints[j] - 5;
					}
					hit4 = false;
				}
				
				// Only the head of explosionLL is examined, once per enemy in this pass; it is
				// removed once its animation has stopped, and the next one then becomes the head.
				final Iterator<AnimatedSprite> explosions = explosionLL.iterator();
				AnimatedSprite _explosion;
				while(explosions.hasNext()) {
					_explosion = explosions.next();
					if(!_explosion.isAnimationRunning()) {
						removeAnimatedSprite(_explosion, explosions);
					}
					break;
				}
				// Ramming: the enemy is destroyed and exploded without adding to score, and the
				// player takes one hit.
				if(_target.collidesWith(player)) {
					removeSprite(_target, targets);
					createExplosion(_target.getX(), _target.getY());
					hitPlayer = true;
				}
				if(hitPlayer) {
					// The check comes before the decrement: from power 9 the first nine hits take
					// it down to 0 and the tenth ends the game.
					if(playerPower <= 0) {
						// The player is detached before gameOver, but its position can still be
						// read to place the explosion.
						scene.detachChild(player);
						createExplosion(player.getX(), player.getY());
						// finishSound is played before gameOver clears musicOn; in the other order
						// playSound would skip it.
						playSound(finishSound);
						gameOver();
					}
					else {
						playSound(playerSound);
						playerPower--;
						playerPowerText.setText("" + playerPower);
						createPlayerExplosion(player.getX(), player.getY());
					}
					hitPlayer = false;
				}
			}
			
			// Merging after the loop means sprites made during this pass, such as explosions from
			// kills, and bullets fired by the timer between frames, are first scanned in a later
			// pass.
			bulletLL.addAll(bulletToBeAdded);
			bulletToBeAdded.clear();
			
			bullet2LL.addAll(bullet2ToBeAdded);
			bullet2ToBeAdded.clear();
			
			bullet2_1LL.addAll(bullet2_1ToBeAdded);
			bullet2_1ToBeAdded.clear();
			
			bullet3LL.addAll(bullet3ToBeAdded);
			bullet3ToBeAdded.clear();
			
			bullet4LL.addAll(bullet4ToBeAdded);
			bullet4ToBeAdded.clear();
			
			enemy1LL.addAll(enemy1ToBeAdded);
			enemy1ToBeAdded.clear();
			
			explosionLL.addAll(explosionToBeAdded);
			explosionToBeAdded.clear();
		}
	};
	
	/**
	 * Same pass as detectEnemy1, using enemy2LL, enemy2HitPoints and enemy2Score. Whichever detect
	 * handler runs first in a frame performs the shared bullet merges.
	 */
	IUpdateHandler detectEnemy2 = new IUpdateHandler() {
		@Override
		public void reset() { }
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			final Iterator<Sprite> targets = enemy2LL.iterator();
			Sprite _target;
			while(targets.hasNext()) {
				_target = targets.next();
				final int j = (Integer) _target.getUserData();
				boolean hit = false;
				boolean hit2 = false;
				boolean hit2_1 = false;
				boolean hit3 = false;
				boolean hit4 = false;
				boolean hitPlayer = false;
				if((_target.getX()) <= -_target.getWidth() ) {
					removeSprite(_target, targets);
					break;
				}
				
				final Iterator<Sprite> projectiles = bulletLL.iterator();
				Sprite _projectile;
				while(projectiles.hasNext()) {
					_projectile = projectiles.next();
					if((_projectile.getX() >= mCamera.getWidth()) ||
							(_projectile.getY() >= mCamera.getHeight() + _projectile.getHeight()) ||
							(_projectile.getY() <= -_projectile.getHeight())) {
						removeSprite(_projectile, projectiles);
						continue;
					}
					else if(_target.collidesWith(_projectile)) {
						removeSprite(_projectile, projectiles);
						hit = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit) {
					if(enemy2HitPoints[j] <= 0) {
						score += enemy2Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy2HitPoints[j]--;
					}
					hit = false;
				}
				
				
				final Iterator<AnimatedSprite> bullet2 = bullet2LL.iterator();
				AnimatedSprite _bullet2;
				while(bullet2.hasNext()) {
					_bullet2 = bullet2.next();
					if((_bullet2.getX() >= mCamera.getWidth()) ||
							(_bullet2.getY() >= mCamera.getHeight() + _bullet2.getHeight()) ||
							(_bullet2.getY() <= -_bullet2.getHeight())) {
						removeAnimatedSprite(_bullet2, bullet2);
						continue;
					}
					else if(_target.collidesWith(_bullet2)) {
						removeAnimatedSprite(_bullet2, bullet2);
						hit2 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2) {
					// One bullet2 shot takes an enemy2 from 1 to -1, so whichever hit lands next
					// kills it.
					if(enemy2HitPoints[j] <= 0) {
						score += enemy2Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy2HitPoints[j] = enemy2HitPoints[j] - 2;
					}
					hit2 = false;
				}
				
				final Iterator<AnimatedSprite> bullet2_1 = bullet2_1LL.iterator();
				AnimatedSprite _bullet2_1;
				while(bullet2_1.hasNext()) {
					_bullet2_1 = bullet2_1.next();
					if((_bullet2_1.getX() >= mCamera.getWidth()) ||
							(_bullet2_1.getY() >= mCamera.getHeight() + _bullet2_1.getHeight()) ||
							(_bullet2_1.getY() <= -_bullet2_1.getHeight())) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						continue;
					}
					else if(_target.collidesWith(_bullet2_1)) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						hit2_1 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2_1) {
					if(enemy2HitPoints[j] <= 0) {
						score += enemy2Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy2HitPoints[j] = enemy2HitPoints[j] - 2;
					}
					hit2_1 = false;
				}
				
				final Iterator<AnimatedSprite> bullet3 = bullet3LL.iterator();
				AnimatedSprite _bullet3;
				while(bullet3.hasNext()) {
					_bullet3 = bullet3.next();
					if(existBullet3) {
						_bullet3.setPosition(player.getX() - 20, player.getY() - 70);
					}
					if(!_bullet3.isAnimationRunning()) {
						removeAnimatedSprite(_bullet3, bullet3);
						existBullet3 = false;
					}
					if(_target.collidesWith(_bullet3)) {
						hit3 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit3) {
					if(enemy2HitPoints[j] <= 0) {
						score += enemy2Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy2HitPoints[j] = 0;
					}
					hit3 = false;
				}
				
				final Iterator<AnimatedSprite> bullet4 = bullet4LL.iterator();
				AnimatedSprite _bullet4;
				while(bullet4.hasNext()) {
					_bullet4 = bullet4.next();
					if(existBullet4) {
						_bullet4.setPosition(player.getX() + 80, player.getY() - 50);
					}
					if(!_bullet4.isAnimationRunning()) {
						removeAnimatedSprite(_bullet4, bullet4);
						existBullet4 = false;
					}
					if(_target.collidesWith(_bullet4)) {
						hit4 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit4) {
					if(enemy2HitPoints[j] <= 0) {
						score += enemy2Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy2HitPoints[j] = enemy2HitPoints[j] - 5;
					}
					hit4 = false;
				}
				
				final Iterator<AnimatedSprite> explosions = explosionLL.iterator();
				AnimatedSprite _explosion;
				while(explosions.hasNext()) {
					_explosion = explosions.next();
					if(!_explosion.isAnimationRunning()) {
						removeAnimatedSprite(_explosion, explosions);
					}
					break;
				}
				if(_target.collidesWith(player)) {
					removeSprite(_target, targets);
					createExplosion(_target.getX(), _target.getY());
					hitPlayer = true;
				}
				if(hitPlayer) {
					if(playerPower <= 0) {
						scene.detachChild(player);
						createExplosion(player.getX(), player.getY());
						playSound(finishSound);
						gameOver();
					}
					else {
						playSound(playerSound);
						playerPower--;
						playerPowerText.setText("" + playerPower);
						createPlayerExplosion(player.getX(), player.getY());
					}
					hitPlayer = false;
				}
			}
			
			bulletLL.addAll(bulletToBeAdded);
			bulletToBeAdded.clear();
			
			bullet2LL.addAll(bullet2ToBeAdded);
			bullet2ToBeAdded.clear();
			
			bullet2_1LL.addAll(bullet2_1ToBeAdded);
			bullet2_1ToBeAdded.clear();
			
			bullet3LL.addAll(bullet3ToBeAdded);
			bullet3ToBeAdded.clear();
			
			bullet4LL.addAll(bullet4ToBeAdded);
			bullet4ToBeAdded.clear();
			
			// Only this pass merges enemy2ToBeAdded, so an enemy2 made by its timer joins the live
			// list here.
			enemy2LL.addAll(enemy2ToBeAdded);
			enemy2ToBeAdded.clear();
			
			explosionLL.addAll(explosionToBeAdded);
			explosionToBeAdded.clear();
		}
	};
	
	/**
	 * Same pass as detectEnemy1, using enemy3LL, enemy3HitPoints and enemy3Score.
	 */
	IUpdateHandler detectEnemy3 = new IUpdateHandler() {
		@Override
		public void reset() { }
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			final Iterator<Sprite> targets = enemy3LL.iterator();
			Sprite _target;
			while(targets.hasNext()) {
				_target = targets.next();
				final int j = (Integer) _target.getUserData();
				boolean hit = false;
				boolean hit2 = false;
				boolean hit2_1 = false;
				boolean hit3 = false;
				boolean hit4 = false;
				boolean hitPlayer = false;
				if((_target.getX()) <= -_target.getWidth() ) {
					removeSprite(_target, targets);
					break;
				}
				
				final Iterator<Sprite> projectiles = bulletLL.iterator();
				Sprite _projectile;
				while(projectiles.hasNext()) {
					_projectile = projectiles.next();
					if((_projectile.getX() >= mCamera.getWidth()) ||
							(_projectile.getY() >= mCamera.getHeight() + _projectile.getHeight()) ||
							(_projectile.getY() <= -_projectile.getHeight())) {
						removeSprite(_projectile, projectiles);
						continue;
					}
					else if(_target.collidesWith(_projectile)) {
						removeSprite(_projectile, projectiles);
						hit = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit) {
					// enemy3 spawns with 3: plain bullets take it to 2, 1 and 0, and the fourth
					// hit kills it.
					if(enemy3HitPoints[j] <= 0) {
						score += enemy3Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy3HitPoints[j]--;
					}
					hit = false;
				}
				
				
				final Iterator<AnimatedSprite> bullet2 = bullet2LL.iterator();
				AnimatedSprite _bullet2;
				while(bullet2.hasNext()) {
					_bullet2 = bullet2.next();
					if((_bullet2.getX() >= mCamera.getWidth()) ||
							(_bullet2.getY() >= mCamera.getHeight() + _bullet2.getHeight()) ||
							(_bullet2.getY() <= -_bullet2.getHeight())) {
						removeAnimatedSprite(_bullet2, bullet2);
						continue;
					}
					else if(_target.collidesWith(_bullet2)) {
						removeAnimatedSprite(_bullet2, bullet2);
						hit2 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2) {
					if(enemy3HitPoints[j] <= 0) {
						score += enemy3Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy3HitPoints[j] = enemy3HitPoints[j] - 2;
					}
					hit2 = false;
				}
				
				final Iterator<AnimatedSprite> bullet2_1 = bullet2_1LL.iterator();
				AnimatedSprite _bullet2_1;
				while(bullet2_1.hasNext()) {
					_bullet2_1 = bullet2_1.next();
					if((_bullet2_1.getX() >= mCamera.getWidth()) ||
							(_bullet2_1.getY() >= mCamera.getHeight() + _bullet2_1.getHeight()) ||
							(_bullet2_1.getY() <= -_bullet2_1.getHeight())) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						continue;
					}
					else if(_target.collidesWith(_bullet2_1)) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						hit2_1 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2_1) {
					if(enemy3HitPoints[j] <= 0) {
						score += enemy3Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy3HitPoints[j] = enemy3HitPoints[j] - 2;
					}
					hit2_1 = false;
				}
				
				final Iterator<AnimatedSprite> bullet3 = bullet3LL.iterator();
				AnimatedSprite _bullet3;
				while(bullet3.hasNext()) {
					_bullet3 = bullet3.next();
					if(existBullet3) {
						_bullet3.setPosition(player.getX() - 20, player.getY() - 70);
					}
					if(!_bullet3.isAnimationRunning()) {
						removeAnimatedSprite(_bullet3, bullet3);
						existBullet3 = false;
					}
					if(_target.collidesWith(_bullet3)) {
						hit3 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit3) {
					if(enemy3HitPoints[j] <= 0) {
						score += enemy3Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy3HitPoints[j] = 0;
					}
					hit3 = false;
				}
				
				final Iterator<AnimatedSprite> bullet4 = bullet4LL.iterator();
				AnimatedSprite _bullet4;
				while(bullet4.hasNext()) {
					_bullet4 = bullet4.next();
					if(existBullet4) {
						_bullet4.setPosition(player.getX() + 80, player.getY() - 50);
					}
					if(!_bullet4.isAnimationRunning()) {
						removeAnimatedSprite(_bullet4, bullet4);
						existBullet4 = false;
					}
					if(_target.collidesWith(_bullet4)) {
						hit4 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit4) {
					if(enemy3HitPoints[j] <= 0) {
						score += enemy3Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy3HitPoints[j] = enemy3HitPoints[j] - 5;
					}
					hit4 = false;
				}
				
				final Iterator<AnimatedSprite> explosions = explosionLL.iterator();
				AnimatedSprite _explosion;
				while(explosions.hasNext()) {
					_explosion = explosions.next();
					if(!_explosion.isAnimationRunning()) {
						removeAnimatedSprite(_explosion, explosions);
					}
					break;
				}
				if(_target.collidesWith(player)) {
					removeSprite(_target, targets);
					createExplosion(_target.getX(), _target.getY());
					hitPlayer = true;
				}
				if(hitPlayer) {
					if(playerPower <= 0) {
						scene.detachChild(player);
						createExplosion(player.getX(), player.getY());
						playSound(finishSound);
						gameOver();
					}
					else {
						playSound(playerSound);
						playerPower--;
						playerPowerText.setText("" + playerPower);
						createPlayerExplosion(player.getX(), player.getY());
					}
					hitPlayer = false;
				}
			}
			
			bulletLL.addAll(bulletToBeAdded);
			bulletToBeAdded.clear();
			
			bullet2LL.addAll(bullet2ToBeAdded);
			bullet2ToBeAdded.clear();
			
			bullet2_1LL.addAll(bullet2_1ToBeAdded);
			bullet2_1ToBeAdded.clear();
			
			bullet3LL.addAll(bullet3ToBeAdded);
			bullet3ToBeAdded.clear();
			
			bullet4LL.addAll(bullet4ToBeAdded);
			bullet4ToBeAdded.clear();
			
			// Only this pass merges enemy3ToBeAdded.
			enemy3LL.addAll(enemy3ToBeAdded);
			enemy3ToBeAdded.clear();
			
			explosionLL.addAll(explosionToBeAdded);
			explosionToBeAdded.clear();
		}
	};

	/**
	 * Same pass as detectEnemy1, using enemy4LL, enemy4HitPoints and enemy4Score.
	 */
	IUpdateHandler detectEnemy4 = new IUpdateHandler() {
		@Override
		public void reset() { }
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			final Iterator<Sprite> targets = enemy4LL.iterator();
			Sprite _target;
			while(targets.hasNext()) {
				_target = targets.next();
				final int j = (Integer) _target.getUserData();
				boolean hit = false;
				boolean hit2 = false;
				boolean hit2_1 = false;
				boolean hit3 = false;
				boolean hit4 = false;
				boolean hitPlayer = false;
				if((_target.getX()) <= -_target.getWidth() ) {
					removeSprite(_target, targets);
					break;
				}
				
				final Iterator<Sprite> projectiles = bulletLL.iterator();
				Sprite _projectile;
				while(projectiles.hasNext()) {
					_projectile = projectiles.next();
					if((_projectile.getX() >= mCamera.getWidth()) ||
							(_projectile.getY() >= mCamera.getHeight() + _projectile.getHeight()) ||
							(_projectile.getY() <= -_projectile.getHeight())) {
						removeSprite(_projectile, projectiles);
						continue;
					}
					else if(_target.collidesWith(_projectile)) {
						removeSprite(_projectile, projectiles);
						hit = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit) {
					// enemy4 spawns with 10, so plain bullets alone need eleven hits: ten to reach
					// 0 and one more to kill.
					if(enemy4HitPoints[j] <= 0) {
						score += enemy4Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy4HitPoints[j]--;
					}
					hit = false;
				}
				
				
				final Iterator<AnimatedSprite> bullet2 = bullet2LL.iterator();
				AnimatedSprite _bullet2;
				while(bullet2.hasNext()) {
					_bullet2 = bullet2.next();
					if((_bullet2.getX() >= mCamera.getWidth()) ||
							(_bullet2.getY() >= mCamera.getHeight() + _bullet2.getHeight()) ||
							(_bullet2.getY() <= -_bullet2.getHeight())) {
						removeAnimatedSprite(_bullet2, bullet2);
						continue;
					}
					else if(_target.collidesWith(_bullet2)) {
						removeAnimatedSprite(_bullet2, bullet2);
						hit2 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2) {
					if(enemy4HitPoints[j] <= 0) {
						score += enemy4Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy4HitPoints[j] = enemy4HitPoints[j] - 2;
					}
					hit2 = false;
				}
				
				final Iterator<AnimatedSprite> bullet2_1 = bullet2_1LL.iterator();
				AnimatedSprite _bullet2_1;
				while(bullet2_1.hasNext()) {
					_bullet2_1 = bullet2_1.next();
					if((_bullet2_1.getX() >= mCamera.getWidth()) ||
							(_bullet2_1.getY() >= mCamera.getHeight() + _bullet2_1.getHeight()) ||
							(_bullet2_1.getY() <= -_bullet2_1.getHeight())) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						continue;
					}
					else if(_target.collidesWith(_bullet2_1)) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						hit2_1 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2_1) {
					if(enemy4HitPoints[j] <= 0) {
						score += enemy4Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy4HitPoints[j] = enemy4HitPoints[j] - 2;
					}
					hit2_1 = false;
				}
				
				final Iterator<AnimatedSprite> bullet3 = bullet3LL.iterator();
				AnimatedSprite _bullet3;
				while(bullet3.hasNext()) {
					_bullet3 = bullet3.next();
					if(existBullet3) {
						_bullet3.setPosition(player.getX() - 20, player.getY() - 70);
					}
					if(!_bullet3.isAnimationRunning()) {
						removeAnimatedSprite(_bullet3, bullet3);
						existBullet3 = false;
					}
					if(_target.collidesWith(_bullet3)) {
						hit3 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit3) {
					if(enemy4HitPoints[j] <= 0) {
						score += enemy4Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy4HitPoints[j] = 0;
					}
					hit3 = false;
				}
				
				final Iterator<AnimatedSprite> bullet4 = bullet4LL.iterator();
				AnimatedSprite _bullet4;
				while(bullet4.hasNext()) {
					_bullet4 = bullet4.next();
					if(existBullet4) {
						_bullet4.setPosition(player.getX() + 80, player.getY() - 50);
					}
					if(!_bullet4.isAnimationRunning()) {
						removeAnimatedSprite(_bullet4, bullet4);
						existBullet4 = false;
					}
					if(_target.collidesWith(_bullet4)) {
						hit4 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit4) {
					if(enemy4HitPoints[j] <= 0) {
						score += enemy4Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy4HitPoints[j] = enemy4HitPoints[j] - 5;
					}
					hit4 = false;
				}
				
				final Iterator<AnimatedSprite> explosions = explosionLL.iterator();
				AnimatedSprite _explosion;
				while(explosions.hasNext()) {
					_explosion = explosions.next();
					if(!_explosion.isAnimationRunning()) {
						removeAnimatedSprite(_explosion, explosions);
					}
					break;
				}
				if(_target.collidesWith(player)) {
					removeSprite(_target, targets);
					createExplosion(_target.getX(), _target.getY());
					hitPlayer = true;
				}
				if(hitPlayer) {
					if(playerPower <= 0) {
						scene.detachChild(player);
						createExplosion(player.getX(), player.getY());
						playSound(finishSound);
						gameOver();
					}
					else {
						playSound(playerSound);
						playerPower--;
						playerPowerText.setText("" + playerPower);
						createPlayerExplosion(player.getX(), player.getY());
					}
					hitPlayer = false;
				}
			}
			
			bulletLL.addAll(bulletToBeAdded);
			bulletToBeAdded.clear();
			
			bullet2LL.addAll(bullet2ToBeAdded);
			bullet2ToBeAdded.clear();
			
			bullet2_1LL.addAll(bullet2_1ToBeAdded);
			bullet2_1ToBeAdded.clear();
			
			bullet3LL.addAll(bullet3ToBeAdded);
			bullet3ToBeAdded.clear();
			
			bullet4LL.addAll(bullet4ToBeAdded);
			bullet4ToBeAdded.clear();
			
			// Only this pass merges enemy4ToBeAdded.
			enemy4LL.addAll(enemy4ToBeAdded);
			enemy4ToBeAdded.clear();
			
			explosionLL.addAll(explosionToBeAdded);
			explosionToBeAdded.clear();
		}
	};
	
	/**
	 * Same pass as detectEnemy1, using enemy5LL, enemy5HitPoints and enemy5Score.
	 */
	IUpdateHandler detectEnemy5 = new IUpdateHandler() {
		@Override
		public void reset() { }
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			final Iterator<Sprite> targets = enemy5LL.iterator();
			Sprite _target;
			while(targets.hasNext()) {
				_target = targets.next();
				final int j = (Integer) _target.getUserData();
				boolean hit = false;
				boolean hit2 = false;
				boolean hit2_1 = false;
				boolean hit3 = false;
				boolean hit4 = false;
				boolean hitPlayer = false;
				if((_target.getX()) <= -_target.getWidth() ) {
					removeSprite(_target, targets);
					break;
				}
				
				final Iterator<Sprite> projectiles = bulletLL.iterator();
				Sprite _projectile;
				while(projectiles.hasNext()) {
					_projectile = projectiles.next();
					if((_projectile.getX() >= mCamera.getWidth()) ||
							(_projectile.getY() >= mCamera.getHeight() + _projectile.getHeight()) ||
							(_projectile.getY() <= -_projectile.getHeight())) {
						removeSprite(_projectile, projectiles);
						continue;
					}
					else if(_target.collidesWith(_projectile)) {
						removeSprite(_projectile, projectiles);
						hit = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit) {
					// enemy5 spawns with 15: it takes sixteen plain bullets, or four frames of
					// bullet4 contact (10, 5, 0, then the kill).
					if(enemy5HitPoints[j] <= 0) {
						score += enemy5Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy5HitPoints[j]--;
					}
					hit = false;
				}
				
				
				final Iterator<AnimatedSprite> bullet2 = bullet2LL.iterator();
				AnimatedSprite _bullet2;
				while(bullet2.hasNext()) {
					_bullet2 = bullet2.next();
					if((_bullet2.getX() >= mCamera.getWidth()) ||
							(_bullet2.getY() >= mCamera.getHeight() + _bullet2.getHeight()) ||
							(_bullet2.getY() <= -_bullet2.getHeight())) {
						removeAnimatedSprite(_bullet2, bullet2);
						continue;
					}
					else if(_target.collidesWith(_bullet2)) {
						removeAnimatedSprite(_bullet2, bullet2);
						hit2 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2) {
					if(enemy5HitPoints[j] <= 0) {
						score += enemy5Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy5HitPoints[j] = enemy5HitPoints[j] - 2;
					}
					hit2 = false;
				}
				
				final Iterator<AnimatedSprite> bullet2_1 = bullet2_1LL.iterator();
				AnimatedSprite _bullet2_1;
				while(bullet2_1.hasNext()) {
					_bullet2_1 = bullet2_1.next();
					if((_bullet2_1.getX() >= mCamera.getWidth()) ||
							(_bullet2_1.getY() >= mCamera.getHeight() + _bullet2_1.getHeight()) ||
							(_bullet2_1.getY() <= -_bullet2_1.getHeight())) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						continue;
					}
					else if(_target.collidesWith(_bullet2_1)) {
						removeAnimatedSprite(_bullet2_1, bullet2_1);
						hit2_1 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit2_1) {
					if(enemy5HitPoints[j] <= 0) {
						score += enemy5Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy5HitPoints[j] = enemy5HitPoints[j] - 2;
					}
					hit2_1 = false;
				}
				
				final Iterator<AnimatedSprite> bullet3 = bullet3LL.iterator();
				AnimatedSprite _bullet3;
				while(bullet3.hasNext()) {
					_bullet3 = bullet3.next();
					if(existBullet3) {
						_bullet3.setPosition(player.getX() - 20, player.getY() - 70);
					}
					if(!_bullet3.isAnimationRunning()) {
						removeAnimatedSprite(_bullet3, bullet3);
						existBullet3 = false;
					}
					if(_target.collidesWith(_bullet3)) {
						hit3 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit3) {
					if(enemy5HitPoints[j] <= 0) {
						score += enemy5Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy5HitPoints[j] = 0;
					}
					hit3 = false;
				}
				
				final Iterator<AnimatedSprite> bullet4 = bullet4LL.iterator();
				AnimatedSprite _bullet4;
				while(bullet4.hasNext()) {
					_bullet4 = bullet4.next();
					if(existBullet4) {
						_bullet4.setPosition(player.getX() + 80, player.getY() - 50);
					}
					if(!_bullet4.isAnimationRunning()) {
						removeAnimatedSprite(_bullet4, bullet4);
						existBullet4 = false;
					}
					if(_target.collidesWith(_bullet4)) {
						hit4 = true;
						playSound(enemySound);
						break;
					}
				}
				if(hit4) {
					if(enemy5HitPoints[j] <= 0) {
						score += enemy5Score;
						scoreText.setText("" + score);
						scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
						removeSprite(_target, targets);
						shootEnemyBullet(_target.getX() +  (_target.getWidth() / 2),
								 _target.getY() + ( _target.getHeight() /2));
						createExplosion(_target.getX(), _target.getY());
						continue;
					}
					else {
						enemy5HitPoints[j] = enemy5HitPoints[j] - 5;
					}
					hit4 = false;
				}
				
				final Iterator<AnimatedSprite> explosions = explosionLL.iterator();
				AnimatedSprite _explosion;
				while(explosions.hasNext()) {
					_explosion = explosions.next();
					if(!_explosion.isAnimationRunning()) {
						removeAnimatedSprite(_explosion, explosions);
					}
					break;
				}
				if(_target.collidesWith(player)) {
					removeSprite(_target, targets);
					createExplosion(_target.getX(), _target.getY());
					hitPlayer = true;
				}
				if(hitPlayer) {
					if(playerPower <= 0) {
						scene.detachChild(player);
						createExplosion(player.getX(), player.getY());
						playSound(finishSound);
						gameOver();
					}
					else {
						playSound(playerSound);
						playerPower--;
						playerPowerText.setText("" + playerPower);
						createPlayerExplosion(player.getX(), player.getY());
					}
					hitPlayer = false;
				}
			}
			
			bulletLL.addAll(bulletToBeAdded);
			bulletToBeAdded.clear();
			
			bullet2LL.addAll(bullet2ToBeAdded);
			bullet2ToBeAdded.clear();
			
			bullet2_1LL.addAll(bullet2_1ToBeAdded);
			bullet2_1ToBeAdded.clear();
			
			bullet3LL.addAll(bullet3ToBeAdded);
			bullet3ToBeAdded.clear();
			
			bullet4LL.addAll(bullet4ToBeAdded);
			bullet4ToBeAdded.clear();
			
			// Only this pass merges enemy5ToBeAdded.
			enemy5LL.addAll(enemy5ToBeAdded);
			enemy5ToBeAdded.clear();
			
			explosionLL.addAll(explosionToBeAdded);
			explosionToBeAdded.clear();
		}
	};
	
	IUpdateHandler detectEnemyBullet = new IUpdateHandler() {
		@Override
		public void reset() { }
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			// Tests enemy bullets against the player only; none of the player's weapons are
			// checked against them.
			final Iterator<Sprite> targets = enemyBulletLL.iterator();
			Sprite _target;
			boolean hit = false;
			while(targets.hasNext()) {
				_target = targets.next();
				// An enemy bullet's move ends at minus its own width, shootEnemyBullet's finishX,
				// which is exactly where this test drops it.
				if((_target.getX()) <= -_target.getWidth() ) {
					removeSprite(_target, targets);
					break;
				}
				// A bullet that touches the player is removed at once, so it counts as a single
				// hit even though the two sprites would still overlap in the next frame.
				if(_target.collidesWith(player)) {
					removeSprite(_target, targets);
					hit = true;
				}
				if(hit) {
					// Same power rule as ramming in the enemy passes: a hit at 0 ends the game,
					// any other hit costs one point and shows a player explosion.
					if(playerPower <= 0) {
						scene.detachChild(player);
						createExplosion(player.getX(), player.getY());
						playSound(finishSound);
						gameOver();
					}
					else {
						playSound(playerSound);
						playerPower--;
						playerPowerText.setText("" + playerPower);
						createPlayerExplosion(player.getX(), player.getY());
					}
					hit = false;
				}
			}
			
			// Only the first player explosion is kept at the player's position, with the offset
			// createPlayerExplosion used; it is removed once its 12 frames, 1.2 s at 100 ms, have
			// played.
			final Iterator<AnimatedSprite> explosions1 = playerExplosionLL.iterator();
			AnimatedSprite _explosion1;
			while(explosions1.hasNext()) {
				_explosion1 = explosions1.next();
				_explosion1.setPosition(player.getX() - 20, player.getY() - 40);
				if(!_explosion1.isAnimationRunning()) {
					removeAnimatedSprite(_explosion1, explosions1);
				}
				break;
			}
			// Enemy bullets fired by kills wait in enemyBulletToBeAdded until this merge, so each
			// is first tested in a later call of this handler.
			enemyBulletLL.addAll(enemyBulletToBeAdded);
			enemyBulletToBeAdded.clear();
			
			playerExplosionLL.addAll(playerExplosionToBeAdded);
			playerExplosionToBeAdded.clear();
		}
	};
	
	IUpdateHandler detectBonus = new IUpdateHandler() {
		@Override
		public void reset() { }
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			// Each bonus leaves its slot when the player touches it, scoring ammo, or when its
			// left edge reaches minus its width, scoring nothing.
			if(bonus1 != null) {
				if(bonus1.collidesWith(player)) {
					playSound(collectSound);
					// bonus1 adds 5 ammo for shootBullet2, bonus2 adds 3 for shootBullet4, and
					// bonus3 adds 1 for shootBullet3.
					bulletNumber1 += 5;
					bullet1Text.setText("" + bulletNumber1);
					// Bonuses are in no list, so they are detached and nulled directly without any
					// iterator.
					scene.detachChild(bonus1);
					bonus1 = null;
				}
				else if(bonus1.getX() <= -bonus1.getWidth()) {
					scene.detachChild(bonus1);
					bonus1 = null;
				}
			}
			if(bonus2 != null) {
				if(bonus2.collidesWith(player)) {
					playSound(collectSound);
					bulletNumber2 += 3;
					bullet2Text.setText("" + bulletNumber2);
					scene.detachChild(bonus2);
					bonus2 = null;
				}
				else if(bonus2.getX() <= -bonus2.getWidth()) {
					scene.detachChild(bonus2);
					bonus2 = null;
				}
			}
			if(bonus3 != null) {
				if(bonus3.collidesWith(player)) {
					playSound(collectSound);
					bulletNumber3++;
					bullet3Text.setText("" + bulletNumber3);
					scene.detachChild(bonus3);
					bonus3 = null;
				}
				else if(bonus3.getX() <= -bonus3.getWidth()) {
					scene.detachChild(bonus3);
					bonus3 = null;
				}
			}
		}
	};
	
	

	@Override
	public Engine onLoadEngine() {
		mHandler = new Handler();
		randomNumber = new Random();
        // Private preferences file "audio". Every launch starts with "musicOn" true: the key is
        // missing on a first launch, and gameOver left it false if the last game ended without
        // the again button. Written with commit so it is stored before playSound reads it.
        audioOptions = getSharedPreferences("audio", MODE_PRIVATE);
        audioEditor = audioOptions.edit();
        if(!audioOptions.getBoolean("musicOn", false)) {
        	audioEditor.putBoolean("musicOn", true);
        	audioEditor.commit();
        }
		// Camera and engine share the 800 by 480 design size; the first EngineOptions argument
		// asks for full screen, and setNeedsSound(true) lets SoundFactory use the engine's sound
		// manager in onLoadResources.
		mCamera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final Engine engine = new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true));
		try {
			// With a multi-touch controller the stick and a fire button can be held together;
			// otherwise the engine keeps single touch and a short toast says so.
			if(MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
				MultiTouch.isSupportedDistinct(this);
			} else {
				Toast.makeText(this, "Sorry your device does NOT support MultiTouch!\n\n(Falling back to SingleTouch.)", Toast.LENGTH_SHORT).show();
			}
		} catch (final MultiTouchException e) {
			Toast.makeText(this, "Sorry your Android Version does NOT support MultiTouch!\n\n(Falling back to SingleTouch.)", Toast.LENGTH_SHORT).show();
		}
		return engine;
	}

	@Override
	public void onLoadResources() {
		// Each texture must be large enough for the image, or grid of tiles, placed at its given
		// offset inside it.
		TextureRegionFactory.setAssetBasePath("gfx/");
		playerTexture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		// Player art is a row of 4 tiles; onLoadScene animates it at 100 ms per tile, a 400 ms
		// loop.
		playerTextureRegion = TextureRegionFactory.createTiledFromAsset(playerTexture, this, "player.png", 0, 0, 4, 1);
		mEngine.getTextureManager().loadTexture(playerTexture);
		bulletTexture = new Texture(32, 32, TextureOptions.DEFAULT);
		bulletTextureRegion = TextureRegionFactory.createFromAsset(bulletTexture, this, "bullet.png", 0, 0);
		enemyBulletTexture = new Texture(16, 16, TextureOptions.DEFAULT);
		enemyBulletTextureRegion = TextureRegionFactory.createFromAsset(enemyBulletTexture, this, "enemyBullet.png", 0, 0);
		bulletTexture2 = new Texture(256, 256, TextureOptions.DEFAULT);
		// Two tiles side by side, looped every 10 ms by shootBullet2.
		bulletTextureRegion2 = TextureRegionFactory.createTiledFromAsset(bulletTexture2, this, "bullet2.png", 0, 0, 2, 1);
		bulletTexture3 = new Texture(1024, 1024, TextureOptions.DEFAULT);
		// Four tiles in a row, played once by shootBullet3 at 250 ms each.
		bulletTextureRegion3 = TextureRegionFactory.createTiledFromAsset(bulletTexture3, this, "bullet3.png", 0, 0, 4, 1);
		bulletTexture4 = new Texture(2048, 2048, TextureOptions.DEFAULT);
		// One column of five tiles, played once by shootBullet4 at 200 ms each, 1 s in all.
		bulletTextureRegion4 = TextureRegionFactory.createTiledFromAsset(bulletTexture4, this, "bullet4.png", 0, 0, 1, 5);
		mEngine.getTextureManager().loadTextures(bulletTexture, enemyBulletTexture, bulletTexture2,
				bulletTexture3, bulletTexture4);
		rightTexture1 = new Texture(128, 128, TextureOptions.DEFAULT);
		// Each fire-button image holds two tiles, which nextTile alternates on every touch down
		// and up.
		rightTextureRegion1 = TextureRegionFactory.createTiledFromAsset(rightTexture1, this, "rightButtonUp.png", 0, 0, 2, 1);
		rightTexture2 = new Texture(128, 128, TextureOptions.DEFAULT);
		rightTextureRegion2 = TextureRegionFactory.createTiledFromAsset(rightTexture2, this, "rightButtonRight.png", 0, 0, 2, 1);
		rightTexture3 = new Texture(128, 128, TextureOptions.DEFAULT);
		rightTextureRegion3 = TextureRegionFactory.createTiledFromAsset(rightTexture3, this, "rightButtonDown.png", 0, 0, 2, 1);
		mEngine.getTextureManager().loadTextures(rightTexture1, rightTexture2, rightTexture3);
		enemyTexture1 = new Texture(256, 256, TextureOptions.DEFAULT);
		enemyTextureRegion1 = TextureRegionFactory.createFromAsset(enemyTexture1, this, "enemy1.png", 0, 0);
		enemyTexture2 = new Texture(256, 256, TextureOptions.DEFAULT);
		enemyTextureRegion2 = TextureRegionFactory.createFromAsset(enemyTexture2, this, "enemy2.png", 0, 0);
		enemyTexture3 = new Texture(256, 256, TextureOptions.DEFAULT);
		enemyTextureRegion3 = TextureRegionFactory.createFromAsset(enemyTexture3, this, "enemy3.png", 0, 0);
        enemyTexture4 = new Texture(256, 256, TextureOptions.DEFAULT);
		enemyTextureRegion4 = TextureRegionFactory.createFromAsset(enemyTexture4, this, "enemy4.png", 0, 0);
        enemyTexture5 = new Texture(256, 256, TextureOptions.DEFAULT);
		enemyTextureRegion5 = TextureRegionFactory.createFromAsset(enemyTexture5, this, "enemy5.png", 0, 0);
		mEngine.getTextureManager().loadTextures(enemyTexture1, enemyTexture2, enemyTexture3, 
												 enemyTexture4, enemyTexture5);
		bonusTexture1 = new Texture(256, 256, TextureOptions.DEFAULT);
		bonusTextureRegion1 = TextureRegionFactory.createFromAsset(bonusTexture1, this, "1.png", 0, 0);
		bonusTexture2 = new Texture(256, 256, TextureOptions.DEFAULT);
		bonusTextureRegion2 = TextureRegionFactory.createFromAsset(bonusTexture2, this, "2.png", 0, 0);
		bonusTexture3 = new Texture(256, 256, TextureOptions.DEFAULT);
		bonusTextureRegion3 = TextureRegionFactory.createFromAsset(bonusTexture3, this, "3.png", 0, 0);
		mEngine.getTextureManager().loadTextures(bonusTexture1, bonusTexture2, bonusTexture3);
        this.mOnScreenControlTexture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mOnScreenControlBaseTextureRegion = TextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, this, "onscreen_control_base.png", 0, 0);
		this.mOnScreenControlKnobTextureRegion = TextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, this, "onscreen_control_knob.png", 128, 0);
		this.mEngine.getTextureManager().loadTexture(this.mOnScreenControlTexture);
        // back.jpg is the panning background and backLast.jpg the end screen's endBack.
        backTexture = new Texture(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backTextureRegion = TextureRegionFactory.createFromAsset(backTexture, this, "back.jpg", 0, 0);
		backTexture1 = new Texture(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backTextureRegion1 = TextureRegionFactory.createFromAsset(backTexture1, this, "backLast.jpg", 0, 0);
		mEngine.getTextureManager().loadTextures(backTexture, backTexture1);
		heartTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		heartTextureRegion = TextureRegionFactory.createFromAsset(heartTexture, this, "heart.png", 0, 0);
		bonusBackTexture1 = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bonusBackTextureRegion1 = TextureRegionFactory.createFromAsset(bonusBackTexture1, this, "bonusBack1.png", 0, 0);
		bonusBackTexture2 = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bonusBackTextureRegion2 = TextureRegionFactory.createFromAsset(bonusBackTexture2, this, "bonusBack2.png", 0, 0);
		bonusBackTexture3 = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bonusBackTextureRegion3 = TextureRegionFactory.createFromAsset(bonusBackTexture3, this, "bonusBack3.png", 0, 0);
		mEngine.getTextureManager().loadTextures(heartTexture, bonusBackTexture1, bonusBackTexture2, bonusBackTexture3);
		explosionTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		// An 8 by 9 grid, 72 frames; createExplosion plays them once at 25 ms each, so every
		// explosion lasts 1.8 s.
		explosionTextureRegion = TextureRegionFactory.createTiledFromAsset(explosionTexture, this, "explosion.png", 0, 0, 8, 9);
		playerExplosionTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		// A 3 by 4 grid, 12 frames, played once at 100 ms each by createPlayerExplosion.
		playerExplosionTextureRegion = TextureRegionFactory.createTiledFromAsset(playerExplosionTexture, this, "playerExplosion.png", 0, 0, 3, 4);
		mEngine.getTextureManager().loadTextures(explosionTexture, playerExplosionTexture);
		this.mFontTexture1 = new Texture(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		// Size 32, used only by the fixed "Score" label.
		this.mFontLevel1 = FontFactory.createFromAsset(this.mFontTexture1, this, "scoreNumberAndString.ttf", 32, true, Color.rgb(165, 165, 165));
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture1);
		this.mEngine.getFontManager().loadFont(this.mFontLevel1);
        this.mFontTexture2 = new Texture(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		// Size 48, used by scoreText and the end screen's final score.
		this.mFontLevel2 = FontFactory.createFromAsset(this.mFontTexture2, this, "scoreNumberAndString.ttf", 48, true, Color.rgb(220, 220, 220));
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture2);
		this.mEngine.getFontManager().loadFont(this.mFontLevel2);
        this.mFontTexture3 = new Texture(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		// Used by playerPowerText and the end screen's title.
		this.mFontLevel3 = FontFactory.createFromAsset(this.mFontTexture3, this, "scoreNumberAndString.ttf", 32, true, Color.rgb(240, 240, 240));
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture3);
		this.mEngine.getFontManager().loadFont(this.mFontLevel3);
		this.mFontTexture4 = new Texture(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		// mFontLevel4, 5 and 6 draw bullet1Text, bullet2Text and bullet3Text, in that order.
		this.mFontLevel4 = FontFactory.createFromAsset(this.mFontTexture4, this, "scoreNumberAndString.ttf", 32, true, Color.rgb(255, 10, 10));
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture4);
		this.mEngine.getFontManager().loadFont(this.mFontLevel4);
		this.mFontTexture5 = new Texture(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		this.mFontLevel5 = FontFactory.createFromAsset(this.mFontTexture5, this, "scoreNumberAndString.ttf", 32, true, Color.rgb(240, 220, 35));
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture5);
		this.mEngine.getFontManager().loadFont(this.mFontLevel5);
		this.mFontTexture6 = new Texture(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		this.mFontLevel6 = FontFactory.createFromAsset(this.mFontTexture6, this, "scoreNumberAndString.ttf", 32, true, Color.rgb(8, 225, 204));
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture6);
		this.mEngine.getFontManager().loadFont(this.mFontLevel6);
		// A failed load is only logged: the sound that failed and every one after it in this block
		// stay null.
		SoundFactory.setAssetBasePath("mfx/");
			try {
				this.startSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "startSound.wav");
				this.bulletSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "bulletSound.mp3");
				this.bullet2Sound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "bullet2Sound.mp3");
				this.finishSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "finishSound.mp3");
				this.bullet3Sound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "bullet3Sound.mp3");
				this.bullet4Sound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "bullet4Sound.mp3");
				this.enemySound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "enemySound.mp3");
				this.playerSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "playerSound.mp3");
				this.collectSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this.getApplicationContext(), "collectSound.mp3");
			} catch (final IOException e) {
				Debug.e(e);
			}
		
		// Both end-screen button images sit in a MainMenu folder under the gfx/ base path set
		// above.
		this.mQuitTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuQuitTextureRegion = TextureRegionFactory.createFromAsset(this.mQuitTexture, this, "MainMenu/quit.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mQuitTexture);
		
		this.mAgainTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuAgainTextureRegion = TextureRegionFactory.createFromAsset(this.mAgainTexture, this, "MainMenu/again.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mAgainTexture);
	}

	@Override
	public Scene onLoadScene() {
		// FPSLogger is registered on the engine, not the scene, so gameOver's engine-level clear
		// removes it along with the timers.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.scene = new Scene();
		VunglePub.init(this, app_id);
		// createBack runs first so the background is the scene's first child and is drawn under
		// everything attached after it.
		this.createBack();
		// The world must exist before addWalls and addDirectionButton create bodies in it; with
		// zero gravity the player moves only when the stick sets a velocity.
		this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		// Touch areas are tried front to back, and with binding enabled a touch that starts on an
		// area keeps reporting to it until released.
		scene.setOnAreaTouchTraversalFrontToBack();
		scene.setTouchAreaBindingEnabled(true);
		// HUD row along the top: the heart is centred at x 400 and the three bonus icons at x 57,
		// 121 and 185, all at 40% opacity.
		final Sprite heart = new Sprite(CAMERA_WIDTH/2 - heartTextureRegion.getWidth()/2, 2, heartTextureRegion);
		heart.setAlpha(0.4f);
		scene.attachChild(heart);
		final Sprite bonusBack1 = new Sprite(57 - bonusBackTextureRegion1.getWidth()/2, 2, bonusBackTextureRegion1);
		bonusBack1.setAlpha(0.4f);
		scene.attachChild(bonusBack1);
		final Sprite bonusBack2 = new Sprite(121 - bonusBackTextureRegion2.getWidth()/2, 2, bonusBackTextureRegion2);
		bonusBack2.setAlpha(0.4f);
		scene.attachChild(bonusBack2);
		final Sprite bonusBack3 = new Sprite(185 - bonusBackTextureRegion3.getWidth()/2, 2, bonusBackTextureRegion3);
		bonusBack3.setAlpha(0.4f);
		scene.attachChild(bonusBack3);
		final Text score = new Text(728, 2, mFontLevel1, "Score");
		scene.attachChild(score);
		// After every setText the x is recomputed as 800 minus width minus 10, keeping the
		// number's right edge 10 px from the screen edge; a 60-px-wide string lands at x 730.
		scoreText = new ChangeableText(704, 20, mFontLevel2, "0", "XXXXXX".length());
		scoreText.setPosition(CAMERA_WIDTH - scoreText.getWidth() - 10, 20);
		scene.attachChild(scoreText);
		playerPowerText = new ChangeableText(423.99997f, 2, mFontLevel3, "0", "XXXXXX".length());
		playerPowerText.setPosition(423.99997f, 2);
		scene.attachChild(playerPowerText);
		playerPowerText.setText("" + playerPower);
		// Each ammo counter sits 23 px right of an icon centre: 208 beside 185, 144 beside 121 and
		// 80 beside 57.
		bullet1Text = new ChangeableText(208, 5, mFontLevel4, "0", "XXXXXX".length());
		bullet1Text.setPosition(208, 5);
		scene.attachChild(bullet1Text);
		bullet2Text = new ChangeableText(144, 5, mFontLevel5, "0", "XXXXXX".length());
		bullet2Text.setPosition(144, 5);
		scene.attachChild(bullet2Text);
		bullet3Text = new ChangeableText(80, 5, mFontLevel6, "0", "XXXXXX".length());
		bullet3Text.setPosition(80, 5);
		scene.attachChild(bullet3Text);
		// addDirectionButton creates player, which onLoadScene animates right after and which
		// every detect pass and the fire timer read.
		addFireButton();
		addWalls();
		addDirectionButton();
		player.animate(100);
		/*-------------------------------Enemy1--------------------------------------*/
		enemy1LL = new LinkedList<Sprite>();
		enemy1ToBeAdded = new LinkedList<Sprite>();
		// The spawn timer can only start once enemy1ToBeAdded exists, since addEnemy1 writes into
		// it.
		createEnemy1TimeHandler();
		scene.registerUpdateHandler(detectEnemy1);
		/*-------------------------------Enemy2--------------------------------------*/
		enemy2LL = new LinkedList<Sprite>();
		enemy2ToBeAdded = new LinkedList<Sprite>();
		createEnemy2TimeHandler();
		scene.registerUpdateHandler(detectEnemy2);
		/*-------------------------------Enemy3--------------------------------------*/
		enemy3LL = new LinkedList<Sprite>();
		enemy3ToBeAdded = new LinkedList<Sprite>();
		createEnemy3TimeHandler();
		scene.registerUpdateHandler(detectEnemy3);
		/*-------------------------------Enemy4--------------------------------------*/
		enemy4LL = new LinkedList<Sprite>();
		enemy4ToBeAdded = new LinkedList<Sprite>();
		createEnemy4TimeHandler();
		scene.registerUpdateHandler(detectEnemy4);
		/*-------------------------------Enemy5--------------------------------------*/
		enemy5LL = new LinkedList<Sprite>();
		enemy5ToBeAdded = new LinkedList<Sprite>();
		createEnemy5TimeHandler();
		scene.registerUpdateHandler(detectEnemy5);
		scene.registerUpdateHandler(detectEnemyBullet);
		scene.registerUpdateHandler(detectBonus);
		
		/*--------------------------Bullet-----------------------------------------------*/
		bulletLL = new LinkedList<Sprite>();
		bulletToBeAdded = new LinkedList<Sprite>();
		createBulletTimeHandler();
		
		/*--------------------------Enemy Bullet-----------------------------------------------*/
		enemyBulletLL = new LinkedList<Sprite>();
		enemyBulletToBeAdded = new LinkedList<Sprite>();
		
		bullet2LL = new LinkedList<AnimatedSprite>();
		bullet2ToBeAdded = new LinkedList<AnimatedSprite>();
		
		bullet2_1LL = new LinkedList<AnimatedSprite>();
		bullet2_1ToBeAdded = new LinkedList<AnimatedSprite>();
		
		bullet3LL = new LinkedList<AnimatedSprite>();
		bullet3ToBeAdded = new LinkedList<AnimatedSprite>();
		
		bullet4LL = new LinkedList<AnimatedSprite>();
		bullet4ToBeAdded = new LinkedList<AnimatedSprite>();
		
		explosionLL = new LinkedList<AnimatedSprite>();
		explosionToBeAdded = new LinkedList<AnimatedSprite>();
		
		playerExplosionLL = new LinkedList<AnimatedSprite>();
		playerExplosionToBeAdded = new LinkedList<AnimatedSprite>();
		
		// endBack is centred: x is (800 - width) / 2 and y is (480 - height) / 2.
		endBack = new Sprite((CAMERA_WIDTH - backTextureRegion1.getWidth()) / 2, (CAMERA_HEIGHT - backTextureRegion1.getHeight()) / 2, backTextureRegion1);
		againButton = new Sprite(0,0, mMenuAgainTextureRegion){
			@Override
			public boolean onAreaTouched(final TouchEvent pAreaTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pAreaTouchEvent.getAction()) {
				// Only ACTION_DOWN acts; every event is consumed by returning true.
				case TouchEvent.ACTION_DOWN:
					if(VunglePub.isVideoAvailable()) {VunglePub.displayAdvert();}
					// playThis runs later on the UI thread through mHandler; musicOn is set back
					// to true, undoing gameOver's mute, before this instance finishes.
					mHandler.post(playThis);
					audioEditor.putBoolean("musicOn", true);
					audioEditor.commit();
					finish();
				}
				return true;
			}
		};
		quitButton = new Sprite(0,0, mMenuQuitTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pAreaTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pAreaTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Closes the activity without starting another; unlike the again button it
					// leaves musicOn as gameOver set it.
					if(VunglePub.isVideoAvailable()) {VunglePub.displayAdvert();}
					finish();
				}
				return true;
			}
		};
		
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}
	/**
	 * Because the flag is read on each call, gameOver's write mutes sounds from that moment; the
	 * sound must not be null when the flag is true.
	 */
	private void playSound(Sound sound) {
    	if(audioOptions.getBoolean("musicOn", false)) {
    		sound.play();
    	}
	}
	/**
	 * Spawns one enemy1 just off the right edge at a random height, sends it straight left, and
	 * records its spawn index as user data so the detect pass can find its hit points.
	 */
	public void addEnemy1() {
		Random rand = new Random();
		// Starting at 800 + width puts the left edge one sprite width beyond the right edge.
		int x = enemyTextureRegion1.getWidth() + CAMERA_WIDTH;
		int minY = 10;
		// y is drawn from 10 to 469 - height, so the sprite stays at least 11 px above the bottom;
		// the image must be under 460 px tall or rangeY is not positive and nextInt throws. A
		// 100-px enemy gets y from 10 to 369.
		int maxY = CAMERA_HEIGHT - 10 - enemyTextureRegion1.getHeight();
		int rangeY = maxY - minY;
		int y = rand.nextInt(rangeY) + minY;

		Sprite enemy1 = new Sprite(x,y,enemyTextureRegion1.clone());
		this.scene.attachChild(enemy1);
		int actualDuration = 5;
		// It travels from 800 + w to -w, 800 + 2w pixels in 5 s; with w = 100 that is 1000 px at
		// 200 px/s.
		MoveModifier mod = new MoveModifier(actualDuration,enemy1.getX(), -enemy1.getWidth(),
				enemy1.getY(), enemy1.getY());

		enemy1.registerEntityModifier(mod.clone());
		this.enemy1ToBeAdded.add(enemy1);

		// The index is stored before enemy1Spawned is incremented, so user data and array slot
		// agree.
		enemy1.setUserData(enemy1Spawned);
		enemy1HitPoints[enemy1Spawned++] = 0;
	}
	
	private void createEnemy1TimeHandler() {
		// Fires every 1.5 s; with the cap of 70 the last enemy1 appears at 105 s, and the timer
		// then keeps running without spawning.
		float mEffectSpawnDelay = 1.5f;
		TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
							if(enemy1Spawned < ENEMY1_COUNT) {addEnemy1();}
					}
				});
		getEngine().registerUpdateHandler(spriteTimerHandler);
	}
	public void addEnemy2() {
		Random rand = new Random();
		int x = enemyTextureRegion2.getWidth() + CAMERA_WIDTH;
		int minY = 10;
		int maxY = CAMERA_HEIGHT - 10 - enemyTextureRegion2.getHeight();
		int rangeY = maxY - minY;
		int y = rand.nextInt(rangeY) + minY;
		// enemy2 and enemy3 also draw a random end height from the same range, so they cross the
		// screen on a slant over 10 s.
		float finishY = rand.nextInt(rangeY) + minY;

		Sprite enemy2 = new Sprite(x,y,enemyTextureRegion2.clone());
		this.scene.attachChild(enemy2);
		int actualDuration = 10;
		MoveModifier mod = new MoveModifier(actualDuration,enemy2.getX(), -enemy2.getWidth(),
				enemy2.getY(), finishY);

		enemy2.registerEntityModifier(mod.clone());
		this.enemy2ToBeAdded.add(enemy2);
		
		enemy2.setUserData(enemy2Spawned);
		enemy2HitPoints[enemy2Spawned++] = 1;
	}
	
	private void createEnemy2TimeHandler() {
		float mEffectSpawnDelay = 2.5f;
		TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// The post-increment makes the first 31 ticks only count; spawning starts
						// on tick 32, 80 s in, and the cap of 70 is reached on tick 101 at 252.5
						// s.
						if(wait2++ > 30) {
							if(enemy2Spawned < ENEMY2_COUNT) {addEnemy2();}
						}
					}
				});
		getEngine().registerUpdateHandler(spriteTimerHandler);
	}
	public void addEnemy3() {
		Random rand = new Random();
		int x = enemyTextureRegion3.getWidth() + CAMERA_WIDTH;
		int minY = 10;
		int maxY = CAMERA_HEIGHT - 10 - enemyTextureRegion3.getHeight();
		int rangeY = maxY - minY;
		int y = rand.nextInt(rangeY) + minY;
		float finishY = rand.nextInt(rangeY) + minY;

		Sprite enemy3 = new Sprite(x,y,enemyTextureRegion3.clone());
		this.scene.attachChild(enemy3);
		int actualDuration = 10;
		MoveModifier mod = new MoveModifier(actualDuration,enemy3.getX(), -enemy3.getWidth(),
				enemy3.getY(), finishY);

		enemy3.registerEntityModifier(mod.clone());
		this.enemy3ToBeAdded.add(enemy3);
		
		enemy3.setUserData(enemy3Spawned);
		enemy3HitPoints[enemy3Spawned++] = 3;
	}
	
	private void createEnemy3TimeHandler() {
		float mEffectSpawnDelay = 2.5f;
		TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// Spawning starts on tick 72, 180 s in; the 50th and last enemy3 comes on
						// tick 121 at 302.5 s.
						if(wait3++ > 70) {
							if(enemy3Spawned < ENEMY3_COUNT) {
								addEnemy3();
							}
						}
					}
				});
		getEngine().registerUpdateHandler(spriteTimerHandler);
	}
	public void addEnemy4() {
		Random rand = new Random();
		int x = enemyTextureRegion4.getWidth() + CAMERA_WIDTH;
		int minY = 10;
		int maxY = CAMERA_HEIGHT - 10 - enemyTextureRegion4.getHeight();
		int rangeY = maxY - minY;
		int y = rand.nextInt(rangeY) + minY;

		Sprite enemy4 = new Sprite(x,y,enemyTextureRegion4.clone());
		this.scene.attachChild(enemy4);
		int actualDuration = 15;
		MoveModifier mod = new MoveModifier(actualDuration,enemy4.getX(), -enemy4.getWidth(),
				enemy4.getY(), enemy4.getY());

		enemy4.registerEntityModifier(mod.clone());
		this.enemy4ToBeAdded.add(enemy4);
		
		enemy4.setUserData(enemy4Spawned);
		enemy4HitPoints[enemy4Spawned++] = 10;
	}
	
	private void createEnemy4TimeHandler() {
		float mEffectSpawnDelay = 4.0f;
		TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// Spawning starts on tick 65, 260 s in; the 40th and last enemy4 comes on
						// tick 104 at 416 s.
						if(wait4++ > 63) {
							if(enemy4Spawned < ENEMY4_COUNT) {
								addEnemy4();
							}
						}
					}
				});
		getEngine().registerUpdateHandler(spriteTimerHandler);
	}
	public void addEnemy5() {
		Random rand = new Random();
		int x = enemyTextureRegion5.getWidth() + CAMERA_WIDTH;
		int minY = 10;
		int maxY = CAMERA_HEIGHT - 10 - enemyTextureRegion5.getHeight();
		int rangeY = maxY - minY;
		int y = rand.nextInt(rangeY) + minY;

		Sprite enemy5 = new Sprite(x,y,enemyTextureRegion5.clone());
		this.scene.attachChild(enemy5);
		int actualDuration = 20;
		MoveModifier mod = new MoveModifier(actualDuration,enemy5.getX(), -enemy5.getWidth(),
				enemy5.getY(), enemy5.getY());

		enemy5.registerEntityModifier(mod.clone());
		this.enemy5ToBeAdded.add(enemy5);
		
		enemy5.setUserData(enemy5Spawned);
		enemy5HitPoints[enemy5Spawned++] = 15;
	}
	
	private void createEnemy5TimeHandler() {
		float mEffectSpawnDelay = 6.0f;
		TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// Spawning starts on tick 57, 342 s in; the 20th and last enemy5 comes on
						// tick 76 at 456 s.
						if(wait5++ > 55) {
							if(enemy5Spawned < ENEMY5_COUNT) {
								addEnemy5();
							}
						}
					}
				});
		getEngine().registerUpdateHandler(spriteTimerHandler);
	}
	
	/**
	 * Takes the sprite off its list at once through the iterator, but defers the scene detach with
	 * runOnUpdateThread. The sprite must be the one the iterator last returned, and this may run
	 * only once per next(), or Iterator.remove throws IllegalStateException.
	 */
	public void removeSprite(final Sprite _sprite, Iterator it) {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				scene.detachChild(_sprite);
			}
		});
		it.remove();
	}
	/**
	 * Same as removeSprite, for animated sprites.
	 */
	public void removeAnimatedSprite(final AnimatedSprite _sprite, Iterator it) {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				scene.detachChild(_sprite);
			}
		});
		it.remove();
	}
	
	/**
	 * Fires one plain bullet from the player's right edge at mid height toward (pX, pY), stretched
	 * to just past the right edge; the timer always aims at (800, player y), so ratio is 0 and the
	 * shot flies level.
	 */
	private void shootBullet(final float pX, final float pY) {

		final int offX = (int)(pX - player.getX());
		final int offY = (int)(pY - player.getY());

		// Only a target to the right of the player's left edge fires; otherwise nothing is made
		// and no sound plays.
		if(offX > 0) {
			final Sprite projectile = new Sprite(player.getX() + player.getWidth(),
					player.getY() + player.getHeight()/2, bulletTextureRegion.clone());
			scene.attachChild(projectile);
			// realX is half a bullet past the right edge, so the detect passes' x >= camera width
			// test drops the bullet before its move ends.
			final int realX = (int)(mCamera.getWidth() + projectile.getWidth() / 2.0f);
			final float ratio = (float) offY / (float) offX;
			final int realY = (int)((realX * ratio) + projectile.getY());
			final int offRealX = (int)(realX - projectile.getX());
			final int offRealY = (int)(realY - projectile.getY());
			final float length = (float)Math.sqrt((offRealX * offRealX) + (offRealY * offRealY));
			final float velocity = 480.0f; 
			// Duration is distance over 480 px/s: a 32-px bullet starting at x 200 ends at 816,
			// 616 px away, so it flies for about 1.28 s.
			final float realMoveDuration = length / velocity;

			final MoveModifier mod = new MoveModifier(realMoveDuration,
					projectile.getX(), realX, projectile.getY(), realY);

			projectile.registerEntityModifier(mod.clone());
			this.bulletToBeAdded.add(projectile);
			this.playSound(bulletSound);
		}
	}
	
	private void createBulletTimeHandler() {
		// A plain bullet every 0.3 s for as long as the engine's handlers run; gameOver's
		// engine-level clear stops it.
		float mEffectSpawnDelay = 0.3f;
		TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						shootBullet(CAMERA_WIDTH, player.getY());
					}
				});
		getEngine().registerUpdateHandler(spriteTimerHandler);
	}
	
	/**
	 * Called for every kill. It normally launches an enemy bullet leftward from the dead enemy's
	 * centre. Each time wait has reached 3, it launches one of three bonuses instead, picked by
	 * bonusKind (0, 1 or 2), and wait starts over.
	 */
	public void shootEnemyBullet(float x, float y) {
		int bonusRoll = randomNumber.nextInt(1);
		int bonusKind = randomNumber.nextInt(3);
		if(bonusRoll == 0 && wait == 3) {
			if(bonusKind == 0) {
				shootBulletBonus1(x, y);
			}
			else if(bonusKind == 1) {
				shootBulletBonus2(x, y);
			}
			else if(bonusKind == 2) {
				shootBulletBonus3(x, y);
			}
			// With wait counted up by each enemy bullet and reset here, kills go bullet, bullet,
			// bullet, bonus, so every fourth kill drops a bonus.
			wait = 0;
		}
		else {
			// Speed is about 80 px/s: the bullet gets x / 80 seconds to cover x plus its width, so
			// one fired from x 400 takes 5 s.
			float moveDuration = x / 80.0f;
			float startX = x;
			float finishX = -enemyBulletTextureRegion.getWidth();
			float startY = y;
			float finishY = y;

			// The newest enemy bullet is also kept in the enemyBullet field; the staged list entry
			// is what detectEnemyBullet tests.
			this.enemyBullet = new Sprite(startX, startY, enemyBulletTextureRegion.clone());
			this.enemyBullet.registerEntityModifier(new SequenceEntityModifier(
					new MoveModifier(moveDuration, startX, finishX, startY, finishY)));
			scene.attachChild(this.enemyBullet);
			this.enemyBulletToBeAdded.add(this.enemyBullet);
			wait++;
		}
	}
	
	/**
	 * Fires a pair from player (x + 40, y + 20): one eases 50 px up over 0.5 s and the other 50 px
	 * down, then both fly level to x = 800.
	 */
	public void shootBullet2() {
			// Flight time after the split is (800 - x) / 800 s: from x 100 it is 0.875 s for 660
			// px.
			float moveDuration = (CAMERA_WIDTH - player.getX()) / CAMERA_WIDTH;
			float startXC = player.getX() + 40;
			// Ending exactly at CAMERA_WIDTH matches the x >= camera width test that drops the
			// shot.
			float finishXC = CAMERA_WIDTH;
			float startYC = player.getY() + 20;
			float finishYC = startYC;
			bullet2 = new AnimatedSprite(startXC, startYC, bulletTextureRegion2.clone());
			bullet2.registerEntityModifier(new SequenceEntityModifier(
									new MoveModifier(0.5f, bullet2.getX(), bullet2.getX(),
									bullet2.getY(), bullet2.getY() - 50, EaseExponentialOut.getInstance()),
									new MoveModifier(moveDuration, bullet2.getX(), finishXC,
									bullet2.getY() - 50, finishYC - 50)));
			// animate(10) loops the two tiles every 10 ms for the whole flight.
			bullet2.animate(10);
			scene.attachChild(bullet2);
			bullet2ToBeAdded.add(bullet2);
			
			bullet2_1 = new AnimatedSprite(startXC, startYC, bulletTextureRegion2);
			bullet2_1.registerEntityModifier(new SequenceEntityModifier(
						new MoveModifier(0.5f, bullet2_1.getX(), bullet2_1.getX(), bullet2_1.getY(),
							bullet2_1.getY() + 50, EaseExponentialOut.getInstance()),
							new MoveModifier(moveDuration, bullet2_1.getX(), finishXC,
							bullet2_1.getY() + 50, finishYC + 50)));
			bullet2_1.animate(10);
			scene.attachChild(bullet2_1);
			bullet2_1ToBeAdded.add(bullet2_1);
			playSound(bullet2Sound);
	}
	boolean existBullet3 = false;
	boolean existBullet4 = false;
	
	/**
	 * Keeps at most one bullet3 on screen; existBullet3 stays true until a detect pass sees its
	 * animation end.
	 */
	public void shootBullet3() {
		if(!existBullet3) {
			float startXC = player.getX() - 20;
			float startYC = player.getY() - 70;
			
			bullet3 = new AnimatedSprite(startXC, startYC, bulletTextureRegion3.clone());
			// The false argument plays the four frames once, 250 ms each, 1 s in all.
			bullet3.animate(250, false);
			scene.attachChild(bullet3);
			bullet3ToBeAdded.add(bullet3);
			existBullet3 = true;
			playSound(bullet3Sound);
		}
	}
	
	/**
	 * Keeps at most one bullet4 on screen; it starts at player x + 10, y - 50 and plays five
	 * frames once at 200 ms, 1 s in all.
	 */
	public void shootBullet4() {
		if(!existBullet4) {
			float startXC = player.getX() + 10;
			float startYC = player.getY() - 50;
			
			bullet4 = new AnimatedSprite(startXC, startYC, bulletTextureRegion4.clone());
			scene.attachChild(bullet4);
			bullet4.animate(200, false);
			bullet4ToBeAdded.add(bullet4);
			existBullet4 = true;
			playSound(bullet4Sound);
		}
	}
	
	/**
	 * Drops a bonus1 that drifts left at the same rate as an enemy bullet, about 80 px/s, ending
	 * at minus its width, where detectBonus removes it.
	 */
	public void shootBulletBonus1(float x, float y) {
		float moveDuration = x / 80.0f;
		float startX = x;
		float finishX = -bonusTextureRegion1.getWidth();
		float startY = y;
		float finishY = y;

		// Assigning the field makes this drop the one detectBonus tracks.
		bonus1 = new Sprite(startX, startY, bonusTextureRegion1.clone());
		bonus1.registerEntityModifier(new SequenceEntityModifier(
				new MoveModifier(moveDuration, startX, finishX, startY, finishY)));
		scene.attachChild(bonus1);
	}
	
	/**
	 * Same drift as shootBulletBonus1, for the bonus2 slot.
	 */
	public void shootBulletBonus2(float x, float y) {
		float moveDuration = x / 80.0f;
		float startX = x;
		float finishX = -bonusTextureRegion2.getWidth();
		float startY = y;
		float finishY = y;

		bonus2 = new Sprite(startX, startY, bonusTextureRegion2.clone());
		bonus2.registerEntityModifier(new SequenceEntityModifier(
				new MoveModifier(moveDuration, startX, finishX, startY, finishY)));
		scene.attachChild(bonus2);
	}
	
	/**
	 * Same drift as shootBulletBonus1, for the bonus3 slot.
	 */
	public void shootBulletBonus3(float x, float y) {
		float moveDuration = x / 80.0f;
		float startX = x;
		float finishX = -bonusTextureRegion3.getWidth();
		float startY = y;
		float finishY = y;

		bonus3 = new Sprite(startX, startY, bonusTextureRegion3.clone());
		bonus3.registerEntityModifier(new SequenceEntityModifier(
				new MoveModifier(moveDuration, startX, finishX, startY, finishY)));
		scene.attachChild(bonus3);
	}
	
	/**
	 * Plays the explosion once with its top-left at (x, y); staging it lets a later pass over
	 * explosionLL remove it once the animation stops.
	 */
	public void createExplosion(float x, float y) {
		    explosion = new AnimatedSprite(x, y, explosionTextureRegion.clone());
			scene.attachChild(explosion);
			explosion.animate(25, false);
			explosionToBeAdded.add(explosion);
	}
	
	/**
	 * Offset by (-20, -40) from the player's corner, the same offset detectEnemyBullet uses to
	 * keep it on the player every frame.
	 */
	public void createPlayerExplosion(float x, float y) {
		playerExplosion = new AnimatedSprite(x - 20, y - 40, playerExplosionTextureRegion.clone());
		scene.attachChild(playerExplosion);
		playerExplosion.animate(100, false);
		playerExplosionToBeAdded.add(playerExplosion);
	}
	
	/**
	 * Clearing musicOn mutes every later playSound. setChildScene replaces the joystick, which was
	 * this scene's child scene, with the end screen. Play ends here: the spawn and fire timers stop
	 * at once, and the collision passes and physics at the next update (this pass may still be
	 * iterating them), so the detached player takes no more hits.
	 */
	private void gameOver() {
		audioEditor.putBoolean("musicOn", false);
		audioEditor.commit();
		final Scene scene = mEngine.getScene();
		scene.setChildScene(createEndScene());
		mEngine.clearUpdateHandlers();
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				scene.clearUpdateHandlers();
			}
		});
	}
	private Scene createEndScene() {
		// Two layers; everything goes on the top one, with endBack attached first so the text and
		// buttons draw over it.
		Scene endScene = new Scene(2);
		endScene.getLastChild().attachChild(endBack);
		Text mTitle = new Text(295, 100, mFontLevel3, "Play Again");
		endScene.getLastChild().attachChild(mTitle);
		Text mHighScore = new Text(320, 175, mFontLevel2, "Score: "
				+ score);
		endScene.getLastChild().attachChild(mHighScore);
		this.againButton.setPosition(336, 250);
		// The buttons become touch areas of endScene, so touches reach them while it is the child
		// scene in front.
		endScene.registerTouchArea(againButton);
		endScene.setTouchAreaBindingEnabled(true);
		endScene.getLastChild().attachChild(againButton);
		this.quitButton.setPosition(10, 406);
		endScene.registerTouchArea(quitButton);
		endScene.getLastChild().attachChild(quitButton);
		
		return endScene;
	}
	
	public void addDirectionButton() {
		 // The player starts at x 100, vertically centred at 240 minus half the tile height.
		 this.player = new AnimatedSprite(100, CAMERA_HEIGHT / 2 - this.playerTextureRegion.getHeight() / 2, this.playerTextureRegion);
		 // The stick sits in the bottom-left corner, and its listener turns knob offsets into the
		 // player body's velocity.
		 final AnalogOnScreenControl analogOnScreenControl = new AnalogOnScreenControl(0, CAMERA_HEIGHT - this.mOnScreenControlBaseTextureRegion.getHeight(), this.mCamera, this.mOnScreenControlBaseTextureRegion, this.mOnScreenControlKnobTextureRegion, 0.1f, 200, new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
			@Override
			public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {
				// Each axis is scaled by 5; setLinearVelocity reads the values at once, so the
				// pooled vector is recycled right after.
				final Vector2 velocity = Vector2Pool.obtain(pValueX * 5, pValueY * 5);
				FishHunterHDActivity.this.playerBody.setLinearVelocity(velocity);
				Vector2Pool.recycle(velocity);
			}
			@Override
			public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl) {
			}
		});
		
		analogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		analogOnScreenControl.getControlBase().setAlpha(0.6f);
		// The base scales by 1.25 around its point (0, 128), which is its bottom-left corner if
		// the base is 128 px high, so it stays anchored to the screen's corner.
		analogOnScreenControl.getControlBase().setScaleCenter(0, 128);
		analogOnScreenControl.getControlBase().setScale(1.25f);
		analogOnScreenControl.getControlKnob().setScale(1.25f);
		analogOnScreenControl.refreshControlKnobPosition();
		
		// The stick is a child scene of scene, drawn over it and offered touches first; gameOver
		// later replaces it with the end scene.
		scene.setChildScene(analogOnScreenControl);
		final FixtureDef playerFixtureDef = PhysicsFactory.createFixtureDef(0f, 0.5f, 0.5f);
		// A box body fitted to the player sprite with density 0, elasticity 0.5 and friction 0.5;
		// the connector copies its position and rotation back onto player each physics step.
		this.playerBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, this.player, BodyDef.BodyType.DynamicBody, playerFixtureDef);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this.player, this.playerBody, true, true));
		scene.attachChild(this.player);
	}
	public void addWalls() {
		// Four invisible 1-px static boxes on the screen's edges keep the player body inside the
		// 800 by 480 area.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
		final Shape wall = new Rectangle(0, 0, CAMERA_WIDTH, 1);
		final Body wallBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, wall, BodyDef.BodyType.StaticBody, wallFixtureDef);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wall, wallBody, true, false));
		wall.setAlpha(0);
		this.scene.attachChild(wall);
		final Shape wall1 = new Rectangle(0, CAMERA_HEIGHT - 1, CAMERA_WIDTH, 1);
		final Body wallBody1 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, wall1, BodyDef.BodyType.StaticBody, wallFixtureDef);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wall1, wallBody1, true, false));
		wall1.setAlpha(0);
		this.scene.attachChild(wall1);
		final Shape wall2 = new Rectangle(0, 0, 1, CAMERA_HEIGHT);
		final Body wallBody2 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, wall2, BodyDef.BodyType.StaticBody, wallFixtureDef);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wall2, wallBody2, true, false));
		wall2.setAlpha(0);
		this.scene.attachChild(wall2);
		final Shape wall3 = new Rectangle(CAMERA_WIDTH - 1, 0, 1, CAMERA_HEIGHT);
		final Body wallBody3 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, wall3, BodyDef.BodyType.StaticBody, wallFixtureDef);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wall3, wallBody3, true, false));
		wall3.setAlpha(0);
		this.scene.attachChild(wall3);
		// Registering the world on scene is what steps the physics, so gameOver's scene clear also
		// freezes the player.
		this.scene.registerUpdateHandler(this.mPhysicsWorld);
	}
	public void addFireButton() {
		// Three animated buttons near the bottom-right corner, at (731, 341), (666, 369) and (608,
		// 411) once the offsets are taken from 800 and 480.
		rightButtonUp = new AnimatedSprite(CAMERA_WIDTH - 69, CAMERA_HEIGHT - 139, rightTextureRegion1) {
			@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pAreaTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						// nextTile runs on both down and up, so the image changes while pressed
						// and changes back on release; touch binding sends the release here even
						// if the finger has moved off.
						nextTile();
						// Ammo is spent only when the counter is above 0; at 0 the press only
						// changes the image.
						if(bulletNumber1 > 0) {
							shootBullet2();
							bulletNumber1--;
							bullet1Text.setText("" + bulletNumber1);
						}
						break;
					case TouchEvent.ACTION_UP:
						nextTile();
						break;
					}
				return true;
			}
		};
		scene.registerTouchArea(rightButtonUp);
		scene.setTouchAreaBindingEnabled(true);
		scene.attachChild(rightButtonUp);
		
		rightButtonRight = new AnimatedSprite(CAMERA_WIDTH - 134, CAMERA_HEIGHT - 111, rightTextureRegion2) {
			@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pAreaTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						nextTile();
						if(bulletNumber2 > 0) {
							// This button spends bulletNumber2 on shootBullet4.
							shootBullet4();
							bulletNumber2--;
							bullet2Text.setText("" + bulletNumber2);
						}
						break;
					case TouchEvent.ACTION_UP:
						nextTile();
						break;
					}
				return true;
			}
		};
		scene.registerTouchArea(rightButtonRight);
		scene.setTouchAreaBindingEnabled(true);
		scene.attachChild(rightButtonRight);
		
		rightButtonDown = new AnimatedSprite(CAMERA_WIDTH - 192, CAMERA_HEIGHT - 69, rightTextureRegion3) {
			@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pAreaTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						nextTile();
						if(bulletNumber3 > 0) {
							// This button spends bulletNumber3 on shootBullet3.
							shootBullet3();
							bulletNumber3--;
							bullet3Text.setText("" + bulletNumber3);
						}
						break;
					case TouchEvent.ACTION_UP:
						nextTile();
						break;
					}
				return true;
			}
		};
		scene.registerTouchArea(rightButtonDown);
		scene.setTouchAreaBindingEnabled(true);
		scene.attachChild(rightButtonDown);
	}
	

	// Enemy bullets fired since the last bonus drop.
	int wait = 0;

	
	/**
	 * Pans the background along a closed path of 14 points over 100 s and repeats forever.
	 */
	public void createBack() {
		final Sprite back = new Sprite(0, 0, backTextureRegion);
		
        final float duration = 100;
        // Offsets run from 0 to -800 in x and 0 to -400 in y, so at the far corner the view shows
        // the image from (800, 400) on; the first and last points are both (0, 0), so each loop
        // starts where the last ended.
        final float[] coordinatesX = {0, -400, -400, -500, -300, -100, -400,
        		-600, -800, -700, -500, -400, -250, 0};
        final float[] coordinatesY = {0, 0, -200, -250, -400, -400, 0, -200, -250, -300,
        		-100, -400, -300, 0};
                
        final PathModifier.Path path = new PathModifier.Path(coordinatesX, coordinatesY);

        final PathModifier modifier = new PathModifier(duration, path);
        
        modifier.setRemoveWhenFinished(true);
        back.registerEntityModifier(new LoopEntityModifier(modifier));
        scene.attachChild(back);
	}

	@Override
	protected void onSetContentView() {
		
		// Builds a FrameLayout that stacks the game surface and, added after it, a banner ad at
		// bottom centre drawn on top.
		final FrameLayout frameLayout = new FrameLayout(this);

		final android.widget.FrameLayout.LayoutParams frameLayoutLayoutParams =
				new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		final AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		final android.widget.FrameLayout.LayoutParams adViewLayoutParams =
			    new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		AdRequest adRequest = new AdRequest();
		// Network extras set the ad's colours as hex strings.
		AdMobAdapterExtras extras = new AdMobAdapterExtras()
		.addExtra("color_bg", "FF9119")
		.addExtra("color_bg_top","FF9119")
		.addExtra("color_border","FF9119")
		.addExtra("color_link","FFFFFF")
		.addExtra("color_text","FFFFFF")
		.addExtra("color_url","FFFFFF");
		adRequest.setNetworkExtras(extras);

		adView.loadAd(adRequest);
		
		// This override does not call the base version, so it must create the render surface and
		// give it the engine as renderer for the game to draw.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);

		final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams =
			new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

		frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}
	
	/**
	 * Posted by the again button: starts a new instance of this activity, which loads a fresh
	 * engine and scene, and finishes this one.
	 */
	private Runnable playThis = new Runnable() {
	   public void run() {
		   Intent myIntent = new Intent(FishHunterHDActivity.this, FishHunterHDActivity.class);
		   startActivity(myIntent);
		   finish();
	    }
	};
	
}
