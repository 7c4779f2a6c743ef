/*
 * Declares the calls that platform-specific code supplies to the shared game code, such as showing
 * ads, opening store, share and social pages, reporting game events and game over.
 */
package com.nortarex.pombiezong;

public interface IActivityRequestHandler {
	
	// interface to classes for running android specific activities
	
	public void showAds(Boolean visible);
	public void emailMe();
	public void getFullVersion();
	public void openGooglePlayStore();
	public void showMenu(String menuName);
	public void shareIntent(String sharePrompt, String shareText);
	public void garbageCollection();
	public void changeLevel(int level);
	public void gameEvent(String action, String label, int value);
	public void showFacebookProfile();
	public void showTwitterProfile();
	public void showGoogleplusProfile();
	public void showCredits();
	public void gameOver(int level, int score, float time, int lives);
}
