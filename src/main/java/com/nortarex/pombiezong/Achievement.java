package com.nortarex.pombiezong;

/**
 * Same fields as AchievementData, plus a reference back to the AchievementManager.
 */
public class Achievement {
	String name;
	String description;
	boolean earned;
	int id; // Position in achievement array, needs to be incremented as more are added.
	String icon; // Used as a reference to get individual icon file image name.
	
	int steps; // Steps progressed so far toward the achievement
	int stepsToUnlock; // what is the number of steps needed to unlock this achievement?
	
	AchievementManager achievementManager;
}
