package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class AchievementManager {
	/**
	 * Saved files with a lower version are rebuilt, which resets all progress. Raise this only
	 * when the default list in createFile changes.
	 */
	private static final float CURRENTDATAVERSION = 1.201f; // When the json achievement data gets bumped up, this number increases.
	/**
	 * When true, every load rebuilds the file and wipes saved progress.
	 */
	public static final boolean FORCE_REBUILD = false;
	
	private PombieZong zombiePaddle;
	Achievements achievements;
	private FileHandle file;

	String[] levelAchievementIds = new String[] {};
	// Zombie kills counted locally, submitted once more than 20 are tallied
	private int killedZombies;
	// Powerups collected locally, submitted once more than 20 are tallied
	private int collectedPowerups;
	// Unlocked when airstrike hits an amount of zombies
	private int airstrikeKillRequirement = 8;
	
	
	public AchievementManager(GooglePlayInterface gInterface, PombieZong zombiePaddle) {
		this.zombiePaddle = zombiePaddle;
		killedZombies = 0;
		collectedPowerups = 0;
		loadData();
	}

	private void loadData() {
		if (Gdx.files.isLocalStorageAvailable()) {
			file = Gdx.files.local("achievements.json");
			if (!file.exists()) { // Check to see if the file exists and if it doesn't, create it.
				createFile(file);
				// createFile only writes to disk, so the field is filled by reading the new file
				// back.
				readData(file);
			} else {
				// Check data version here, rebuild data if out of date.
				readData(file);
				// The version is only known after the existing file has been read.
				if (achievements.getDataVersion() < CURRENTDATAVERSION || FORCE_REBUILD) {
					Gdx.app.debug("ZombiePaddle","Level data is out of date, rebuilding to version " + CURRENTDATAVERSION);
					createFile(file);
				} else {
					Gdx.app.debug("ZombiePaddle","Level data is correct (" + CURRENTDATAVERSION + "), proceed.");
				}
				// Rereads after a rebuild; otherwise it reloads the same unchanged file.
				readData(file);
			}
		}
	}
	
	private void readData(FileHandle file) {
		Json json = new Json();
		achievements = json.fromJson(Achievements.class, file.readString());
	}

	public void writeData() {
		Json json = new Json();
		file.writeString(json.prettyPrint(achievements), false);
		Gdx.app.log("PombieZong", "Writing achievemnts json file");
	}

	// Builds the default achievement data and writes it to the json file
	private void createFile(FileHandle file) {
		// This local shadows the field; the field is set later by readData.
		Achievements achievements = new Achievements();
		achievements.setDataVersion(CURRENTDATAVERSION);
		
		// Ids must equal list positions, since callers fetch entries by fixed index (6, 12, 13 and
		// so on). -1 means no step count.
		achievements.addAchievement(0, "Warming Up", "Clear sector 1.", "achievement-sector1", -1);
		achievements.addAchievement(1, "Drive Safely", "Clear sector 2.", "achievement-sector2", -1);
		achievements.addAchievement(2, "Late Night Snack", "Clear sector 3.", "achievement-sector3", -1);
		achievements.addAchievement(3, "Rough Day at the Office", "Clear sector 4.", "achievement-sector4", -1);
		achievements.addAchievement(4, "Mind the Gap", "Clear sector 5.", "achievement-sector5", -1);
		achievements.addAchievement(5, "Beat the Game", "Clear sector 6.", "achievement-sector6", -1);
		
		achievements.addAchievement(6, "Zombie Slayer", "Kill 2,500 zombies.", "achievement-slayer", 2500);
		achievements.addAchievement(7, "Ultimate Zombie Slayer", "Kill 10,000 zombies!", "achievement-ultimate", 10000);
		achievements.addAchievement(8, "What's in the Box!?", "Collect 500 powerups.", "achievement-powerup", 500);
		
		achievements.addAchievement(9, "Slash and Burn", "Get a 1,000 point Ultra Kill.", "achievement-ultra1", -1);
		achievements.addAchievement(10, "The Burninator", "Get a 2,000 point Ultra Kill.", "achievement-ultra2", -1);
		achievements.addAchievement(11, "Dual Wield", "Have 2 simultaneous Ultra Speed blades.", "achievement-dual", -1);
		
		achievements.addAchievement(12, "Electrified Defense", "Reflect 50 zombies with wide paddles.", "achievement-zap", 50);
		// The requirement is baked into the saved text, so a change only shows after a version
		// rebuild.
		achievements.addAchievement(13, "Death from Above", "Kill " + airstrikeKillRequirement + " zombies with a single airstrike.", "achievement-airstrike", -1);
		
		Json json = new Json();
		file.writeString(json.prettyPrint(achievements), false);
		Gdx.app.debug("PombieZong-FileIO", "Writing achievement data json file.");
	}
	
	/**
	 * Unlock a level clear achievement
	 */
	public void levelAchievement(int sectorNum) {
		// Sectors 1 to 6 map to entries 0 to 5; any other number is ignored.
		int index = sectorNum - 1;
		if (index < 0 || index > 5) return;
		unlock(achievements.data.get(index));
	}
	
	public void killZombie() {
		killedZombies++;
		// Batches kills so the file is written once per 21 kills; smaller tallies wait for an
		// explicit submit.
		if (killedZombies > 20) {
			submitKilledZombies();
		}		
	}
	
	/**
	 * Grabs a tally of how many zombies were killed and adds it to the database.
	 */
	public void submitKilledZombies() {
		if (killedZombies > 0) {
			// The same tally feeds both slayer achievements.
			incrementAchievement(achievements.data.get(6), killedZombies);
			incrementAchievement(achievements.data.get(7), killedZombies);
			killedZombies = 0;
		}
	}
	
	public void collectPowerup() {
		collectedPowerups++;
		if (collectedPowerups > 20) {
			submitCollectedPowerups();
		}				
	}
	
	/**
	 * Grabs a tally of how many powerups were collected and adds it to the database.
	 */
	public void submitCollectedPowerups() {		
		if (collectedPowerups > 0) {
			Gdx.app.debug("ZombiePaddle", "Submitted Powerups Collected: " + collectedPowerups);
			incrementAchievement(achievements.data.get(8), collectedPowerups);
			collectedPowerups = 0;
		} else {
			Gdx.app.debug("ZombiePaddle", "No powerups collected to submit");
		}
	}
	
	// Common functions for unlocking achievements of different types
	
	/**
	 * Immediately unlock the given achievement
	 */
	public void unlock(AchievementData achievement) {
		// Prevents a repeat notification and write.
		if (achievement.earned) return; // Already unlocked
		achievement.earned = true;
		unlockNotification(achievement);
		writeData();
	}
	
	/**
	 * Increments an achievement however many times and unlocks it if you have enough steps.
	 */
	public void incrementAchievement(AchievementData achievement, int numSteps) {
		achievement.steps += numSteps;		
		// Steps keep growing after unlock; unlock itself ignores repeats.
		if (achievement.steps >= achievement.stepsToUnlock) {
			unlock(achievement);
		}
		writeData();
	}
	
	public void unlockNotification(AchievementData achievement) {
		zombiePaddle.achievementOverlay.unlockedAchievement(achievement.name.toUpperCase(), achievement.description.toUpperCase(), achievement.icon);
	}
	
	public void reflectZombie() {
		// Every reflection writes the file at once, with no batching.
		incrementAchievement(achievements.data.get(12), 1);
	}
	
	public void unlockMultiUltraBall() {
		unlock(achievements.data.get(11));
	}
	
	public void airStrikeKills(int kills) {
		// Counts kills from a single strike; 8 or more unlocks it.
		if (kills >= airstrikeKillRequirement) {
			unlock(achievements.data.get(13));
		}
	}
	
	public void ultraKillCount(int ultraKills) {
		// Exact matches only: a count that skips past 10 or 20 unlocks nothing.
		if (ultraKills == 10) unlock(achievements.data.get(9));
		if (ultraKills == 20) unlock(achievements.data.get(10));
	}
}
