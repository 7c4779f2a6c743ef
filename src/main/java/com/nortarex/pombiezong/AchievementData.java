package com.nortarex.pombiezong;

/**
 * Serialized to achievements.json; the field names become the JSON keys.
 */
public class AchievementData {
	String name;
	String description;
	boolean earned;
	int id; // Position in achievement array, needs to be incremented as more are added.
	String icon; // Used as a reference to get individual icon file image name.
	
	int steps; // Steps progressed so far toward the achievement
	/**
	 * -1 marks an achievement that has no step count.
	 */
	int stepsToUnlock; // what is the number of steps needed to unlock this achievement?
}
