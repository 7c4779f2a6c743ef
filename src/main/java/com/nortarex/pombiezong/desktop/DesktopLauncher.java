/*
 * Starts the game in an LWJGL3 window sized from PombieZong's width and height, and hands it this
 * class and a DesktopGoogleInterface as its platform hooks. Every hook writes its name and
 * arguments to the log under the Desktop tag, except garbageCollection.
 */
package com.nortarex.pombiezong.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.nortarex.pombiezong.DesktopGoogleInterface;
import com.nortarex.pombiezong.IActivityRequestHandler;
import com.nortarex.pombiezong.PombieZong;

/**
 * The desktop start: a 1280x720 window running the game. It is also the desktop's request
 * handler, which has no ads, store, share sheet or analytics, so each request is only logged.
 */
public class DesktopLauncher implements IActivityRequestHandler {

	private static final String TAG = "Desktop";

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Pombie Zong");
		config.setWindowedMode(PombieZong.screenWidth, PombieZong.screenHeight);
		// Lwjgl3Application runs the game loop from inside its constructor, so this call returns
		// only when the window closes.
		new Lwjgl3Application(new PombieZong(new DesktopLauncher(), new DesktopGoogleInterface(), false), config);
	}

	@Override public void showAds(Boolean visible) { Gdx.app.log(TAG, "showAds " + visible); }

	@Override public void emailMe() { Gdx.app.log(TAG, "emailMe"); }

	@Override public void getFullVersion() { Gdx.app.log(TAG, "getFullVersion"); }

	@Override public void openGooglePlayStore() { Gdx.app.log(TAG, "openGooglePlayStore"); }

	@Override public void showMenu(String menuName) { Gdx.app.log(TAG, "showMenu " + menuName); }

	@Override public void shareIntent(String sharePrompt, String shareText) { Gdx.app.log(TAG, "shareIntent " + sharePrompt + ": " + shareText); }

	/**
	 * This is the one hook that acts: System.gc() asks the JVM to collect garbage, and the JVM may
	 * treat it as a hint.
	 */
	@Override public void garbageCollection() { System.gc(); }

	@Override public void changeLevel(int level) { Gdx.app.log(TAG, "changeLevel " + level); }

	/**
	 * Logged as action / label / value; for example, a call with ("start", "level", 3) appears as
	 * gameEvent start / level / 3.
	 */
	@Override public void gameEvent(String action, String label, int value) { Gdx.app.log(TAG, "gameEvent " + action + " / " + label + " / " + value); }

	@Override public void showFacebookProfile() { Gdx.app.log(TAG, "showFacebookProfile"); }

	@Override public void showTwitterProfile() { Gdx.app.log(TAG, "showTwitterProfile"); }

	@Override public void showGoogleplusProfile() { Gdx.app.log(TAG, "showGoogleplusProfile"); }

	@Override public void showCredits() { Gdx.app.log(TAG, "showCredits"); }

	@Override public void gameOver(int level, int score, float time, int lives) {
		Gdx.app.log(TAG, "gameOver " + level + " " + score + " " + time + " " + lives);
	}
}
