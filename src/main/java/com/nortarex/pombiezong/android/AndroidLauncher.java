/*
 * Android entry point that starts the libGDX game and acts as its platform bridge. onCreate builds
 * a fullscreen config and passes this activity to the game, while onStart binds the analytics
 * tracker. The menu, level, game-over, event and share methods all report through that tracker, so
 * they depend on onStart having run. Profile and credits buttons log a view and then open a
 * browser intent. Sign-in, score and achievement methods do nothing.
 */
package com.nortarex.pombiezong.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.nortarex.pombiezong.DesktopGoogleInterface;
import com.nortarex.pombiezong.GooglePlayInterface;
import com.nortarex.pombiezong.IActivityRequestHandler;
import com.nortarex.pombiezong.PombieZong;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler, GooglePlayInterface {
	private PombieZong pombieZong;
	final static int GH_REQUEST_LOGIN = 9001;
	private Tracker tracker;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The analytics library needs its context set before activityStart is called in onStart.
		EasyTracker.getInstance().setContext(this);		// for Google Analytics lib
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true; // fullscreen
		// The activity itself goes in as the first argument, with a DesktopGoogleInterface rather
		// than this class's own GooglePlayInterface methods.
		pombieZong = new PombieZong(this, new DesktopGoogleInterface(), false);
		initialize(pombieZong, config);
	}
	
    @Override
    public void onStart() {
        super.onStart();
        Gdx.app.debug("ZombiePaddle", "Starting Analytics EasyTracker");
        EasyTracker.getInstance().activityStart(this);
        // tracker is only assigned here, so every sendView or sendEvent call below relies on
        // onStart having run first.
        tracker = EasyTracker.getTracker();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

	@Override
	public void showAds( Boolean show) {
	}
	
	@Override
	public void showMenu(String menuName) {
        // The menu name becomes a view path, so "credits" is sent as "/itchio_credits".
        tracker.sendView("/itchio_" + menuName);
	}
	
	@Override
	public void changeLevel(int levelNum) {
		String level = String.valueOf(levelNum);
        tracker.sendEvent("GameEvent", "Level Change", level, (long) 0);
	}
		
	@Override
	public void gameOver(int level, int score, float time, int lives ) {
		// The cast applies to time before the division, so 150.7 seconds becomes 150 and then 2
		// minutes.
		int minutesPlayed = (int) time / 60;
        // The four stats share one category, and each is carried as a string label with an event
        // value of 0.
        tracker.sendEvent("GameOverStat", "Max Level", "" + level, (long) 0);
        tracker.sendEvent("GameOverStat", "Score", "" + score, (long) 0);
        tracker.sendEvent("GameOverStat", "Time Played (minutes)", "" + minutesPlayed, (long) 0);
        tracker.sendEvent("GameOverStat", "Lives", "" + lives, (long) 0);
	}
	
	@Override
	public void gameEvent(String action, String label, int value)
	{
		// The int value is widened to the long that sendEvent takes as its event value.
		tracker.sendEvent("GameEvent", action, label, (long) value);
	}
	
	@Override
	public void shareIntent(String sharePrompt, String shareText)
	{
	    // The share is logged before the chooser opens, with the full share text as the label.
	    tracker.sendEvent("SocialShare", sharePrompt, shareText, (long) 0);
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
		// The chooser lets the user pick the target app, with sharePrompt as its title.
		startActivity(Intent.createChooser(share, sharePrompt));
	}
	
	@Override 
	public void showTwitterProfile() { 
		// showMenu is reused to record the tap as a view named "/itchio_twitterButton".
		showMenu("twitterButton");
		String url = "http://www.twitter.com/examplestudio";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
	}
	
	@Override 
	public void showGoogleplusProfile() { 
		showMenu("googlePlusButton");
		String url = "https://plus.google.com/000000000000000000000/posts";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
	}
	
	@Override public void showFacebookProfile() {
		showMenu("facebookButton");
		String url = "https://www.facebook.com/examplestudiogames";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
	}
	
	@Override public void showCredits() {
		showMenu("creditsButton");
		// This opens the same page as showFacebookProfile but logs a different view.
		String url = "https://www.facebook.com/examplestudiogames";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
	}
	
	@Override public void garbageCollection() {
		System.gc();
	}
	
	@Override public void emailMe() {
		return;
	}
	@Override public void getFullVersion() {}

	@Override public void Login() {}

	@Override public void LogOut() {}

	/**
	 * Returns true even though Login does nothing.
	 */
	@Override public boolean getSignedIn() {	return true; }

	@Override public void submitScore(int score) {}

	@Override public void getScores() {}

	@Override public void updateTotalScore(int sessionScore) {}

	@Override public void showAchievements() {}

	@Override public void unlockAchievement(String id) {}

	@Override public void incrementAchievement(String id, int num) {}

	@Override public void getScoresData() {}

	@Override public void shareScoreWithGPlus(int score) { }

	@Override public void openGooglePlayStore() {}

	@Override public void onActivityResult(int request, int response, Intent data) {
		// Results are only logged, and request is never compared with GH_REQUEST_LOGIN.
		Gdx.app.debug( "ZombiePaddle", "request: "+request+"  response: "+response);
	}
}
