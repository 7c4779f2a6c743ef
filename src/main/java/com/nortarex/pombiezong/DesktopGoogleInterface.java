/*
 * Implements GooglePlayInterface by writing each call, with its arguments, to the application log
 * under one tag. Nothing is sent anywhere.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the Google Play sign-in, leaderboard and achievement service on platforms that
 * have none. Each call is only logged, and the player is never signed in, so no score is
 * submitted.
 */
public class DesktopGoogleInterface implements GooglePlayInterface {

	/**
	 * Every entry is logged under this tag, so the calls can be filtered in the log output.
	 */
	private static final String TAG = "GooglePlay";

	@Override public void Login() { Gdx.app.log(TAG, "Login"); }

	@Override public void LogOut() { Gdx.app.log(TAG, "LogOut"); }

	/**
	 * This is the only method that returns a value. It always reports the player as signed out.
	 */
	@Override public boolean getSignedIn() { return false; }

	@Override public void submitScore(int score) { Gdx.app.log(TAG, "submitScore " + score); }

	@Override public void shareScoreWithGPlus(int score) { Gdx.app.log(TAG, "shareScoreWithGPlus " + score); }

	@Override public void updateTotalScore(int score) { Gdx.app.log(TAG, "updateTotalScore " + score); }

	@Override public void getScores() { Gdx.app.log(TAG, "getScores"); }

	@Override public void getScoresData() { Gdx.app.log(TAG, "getScoresData"); }

	@Override public void showAchievements() { Gdx.app.log(TAG, "showAchievements"); }

	@Override public void unlockAchievement(String achievementId) { Gdx.app.log(TAG, "unlockAchievement " + achievementId); }

	/**
	 * The achievement id and the increment are both logged, so the calls can be checked while
	 * testing.
	 */
	@Override public void incrementAchievement(String achievementId, int increment) {
		Gdx.app.log(TAG, "incrementAchievement " + achievementId + " " + increment);
	}
}
