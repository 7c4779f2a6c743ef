/*
 * Game entry point that builds the shared services in create, opens the splash screen and hands
 * each frame to the current screen. render ticks audio and number animations first, clears the
 * screen, lets the screen draw, then draws any achievement overlay on top. Pause, resume and
 * dispose are reported to the platform handler, and pausing also pauses a running game and opens
 * its pause menu.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;

public class PombieZong extends Game {

	public IActivityRequestHandler zHandler;
	public GooglePlayInterface platformInterface;
	public static String BUILD_DATE = "2014-11-26", BUILD_VERSION = "1.2";
	public static boolean SHOW_DEBUG = false; // turn on/off debug
												// features
	public static boolean ALLOW_CHEATS = false;

	public static boolean FULLVERSION = true;
    public static boolean IOSVERSION = false;
	public static int screenWidth = 1280, screenHeight = 720;

	public UserPreferences userPrefs;
	public HighScore highScore;
	public AssetManager assetManager;
	public Audio audio;
    public AchievementManager achievements;
    public AchievementOverlay achievementOverlay;
    public NumberAnimatorManager numberAnimatorManager;

	GameScreen gameScreen;

	World world;
	Box2DDebugRenderer debugRenderer;

	public PombieZong(IActivityRequestHandler handler,
			GooglePlayInterface gpInterface, Boolean iOSVersion) {
		zHandler = handler;
		platformInterface = gpInterface;
        // IOSVERSION is static, so each construction overwrites it for the whole program.
        IOSVERSION = iOSVersion;
	}

	@Override
	public void create() {
		assetManager = new AssetManager();
		highScore = new HighScore();
		userPrefs = new UserPreferences();
        achievements = new AchievementManager(platformInterface, this);
		zHandler.showAds(false);
		audio = new Audio(this, userPrefs.getSoundPref());
        numberAnimatorManager = new NumberAnimatorManager(this);
		// Back-key presses are delivered to the app instead of being handled by the system.
		Gdx.input.setCatchBackKey(true);
		this.setScreen(new SplashScreen(this));
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
	}

    private void update() {
        audio.update();
        numberAnimatorManager.update();
    }

	@Override
	public void dispose() {
		zHandler.showMenu("appDispose");
		getScreen().dispose();
		assetManager.dispose();

	}

	@Override
	public void render() {
        update();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// super.render calls the current screen's render; the overlay is drawn after it so it
		// stays on top.
		super.render(); // important!
        if (achievementOverlay != null) {
            achievementOverlay.render(Gdx.graphics.getDeltaTime());
        }
	}

	@Override
	public void resize(int width, int height) {
		this.getScreen().resize(width, height);
	}

	@Override
	public void pause() {
		// Only pauses a game that is not already paused, and shows the menu only when togglePause
		// returns true.
		if (gameScreen != null && gameScreen.gameManager != null) {
			if (gameScreen.gameManager.gameState != GameManager.gameStates.paused) {
				if (gameScreen.gameManager.togglePause()) {
					gameScreen.hud.showPauseMenu();
				}
			}

		}
		zHandler.showMenu("appPaused");
	}

	@Override
	public void resume() {
		zHandler.showMenu("appResumed");
		this.getScreen().resume();
	}

}
