/*
 * Holds the data version and the ordered list of achievement records that the manager reads from
 * and writes to the local json file.
 */
package com.nortarex.pombiezong;

import java.util.ArrayList;

public class Achievements {
	private float dataVersion; // Compared against the manager's current data version
	public ArrayList<AchievementData> data;
	
	public Achievements() {
		this.data = new ArrayList<AchievementData>();
	}
	
	public float getDataVersion() {
		return this.dataVersion;
	}
	
	public void setDataVersion(float num) {
		this.dataVersion = num;
	}
	
	/**
	 * Each new record starts unearned at zero steps, and a stepsToUnlock of -1 marks a one-off
	 * achievement with no counter. The record's list position follows call order.
	 */
	public void addAchievement(int id, String name, String description, String icon, int stepsToUnlock) {
		AchievementData achievement = new AchievementData();
		achievement.id = id;
		achievement.name = name;
		achievement.description = description;
		achievement.icon = icon;
		achievement.stepsToUnlock = stepsToUnlock;
		
		achievement.steps = 0;
		achievement.earned = false;
		
		data.add(achievement);
	}
}
