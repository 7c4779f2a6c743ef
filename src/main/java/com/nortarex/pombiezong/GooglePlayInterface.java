/*
 * Declares the platform calls for sign-in, score submission and sharing, score fetching and
 * achievements; GoogleSignInScreen reaches an implementation through platformInterface.
 */
package com.nortarex.pombiezong;

public interface GooglePlayInterface {

	public void Login();
	public void LogOut();
	public boolean getSignedIn();
	
	public void submitScore(int score);
	public void shareScoreWithGPlus(int score);
	public void updateTotalScore(int score);

	public void getScores();
	public void getScoresData();
	
	public void showAchievements();
	public void unlockAchievement(String achievementId);
	public void incrementAchievement(String achievementId, int increment);
}
