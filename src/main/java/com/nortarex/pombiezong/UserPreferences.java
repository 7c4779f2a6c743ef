/*
 * Wraps one libGDX Preferences store under a fixed name. It offers typed getters whose defaults
 * describe a first run, setters that buffer, and a save slot that setSaveGameData writes whole and
 * loadGame copies into a GameManager. Some setters flush at once; the sound and first-run setters
 * only buffer until writePrefs.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's settings and the saved game, kept in one Preferences file so they survive a
 * restart.
 */
public class UserPreferences {

	private static final String PREFS_NAME = "PombieZong";

	private Preferences prefs;

	public UserPreferences() {
		prefs = Gdx.app.getPreferences(PREFS_NAME);
	}

	public void writePrefs() {
		prefs.flush();
	}

	public boolean getSoundPref() {
		return prefs.getBoolean("soundOn", true);
	}

	public void setSoundPref(boolean soundOn) {
		prefs.putBoolean("soundOn", soundOn);
	}

	public boolean getSeenFirstRun() {
		return prefs.getBoolean("seenFirstRun", false);
	}

	public void setSeenFirstRun(boolean seen) {
		prefs.putBoolean("seenFirstRun", seen);
	}

	public void setIgnoreGoogle(boolean ignore) {
		prefs.putBoolean("ignoreGoogle", ignore);
		prefs.flush();
	}

	/**
	 * Player 1's three initials followed by player 2's, or none before the first entry.
	 */
	public char[] getInitials() {
		// Before any entry, the empty default gives a zero-length array.
		return prefs.getString("initials", "").toCharArray();
	}

	public void setInitials(String initials) {
		prefs.putString("initials", initials);
		prefs.flush();
	}

	public void setInitials(String p1, String p2) {
		// The parts are joined with no separator, so the three-and-three split holds only when
		// each part is exactly three characters.
		setInitials(p1 + p2);
	}

	public void setSaveGameData(boolean multiplayer, int lives, int p1Score, int p1EnemiesKilled,
			int p1ComboKills, int p1UltraKills, int p2Score, int p2EnemiesKilled, int p2ComboKills,
			int p2UltraKills, int p1Inventory, int p2Inventory, int worldNumber, int curLevelNum,
			int waveNumber, float timePlayed) {
		// hasSave is the flag hasSavedGame reads; the other keys mean nothing while it is false.
		prefs.putBoolean("hasSave", true);
		prefs.putBoolean("saveMultiplayer", multiplayer);
		prefs.putInteger("saveLives", lives);
		prefs.putInteger("saveP1Score", p1Score);
		prefs.putInteger("saveP1EnemiesKilled", p1EnemiesKilled);
		prefs.putInteger("saveP1ComboKills", p1ComboKills);
		prefs.putInteger("saveP1UltraKills", p1UltraKills);
		prefs.putInteger("saveP2Score", p2Score);
		prefs.putInteger("saveP2EnemiesKilled", p2EnemiesKilled);
		prefs.putInteger("saveP2ComboKills", p2ComboKills);
		prefs.putInteger("saveP2UltraKills", p2UltraKills);
		prefs.putInteger("saveP1Inventory", p1Inventory);
		prefs.putInteger("saveP2Inventory", p2Inventory);
		// The world number is stored under the saveSector key, which getSaveSector and loadGame
		// read back.
		prefs.putInteger("saveSector", worldNumber);
		prefs.putInteger("saveLevel", curLevelNum);
		prefs.putInteger("saveWave", waveNumber);
		prefs.putFloat("saveTimePlayed", timePlayed);
		prefs.flush();
	}

	public boolean hasSavedGame() {
		return prefs.getBoolean("hasSave", false);
	}

	public int getSaveSector() {
		return prefs.getInteger("saveSector", 1);
	}

	public int getSaveWave() {
		return prefs.getInteger("saveWave", 1);
	}

	public boolean wasSaveMultiplayer() {
		return prefs.getBoolean("saveMultiplayer", false);
	}

	public void resetSave() {
		// Only the flag is cleared; the old values stay in the file until the next save overwrites
		// them.
		prefs.putBoolean("hasSave", false);
		prefs.flush();
	}

	/**
	 * Nothing here checks hasSave: missing keys read as 0, lives fall back to the manager's
	 * current value, and sector, level and wave fall back to 1. The manager's powerupManager and
	 * level must already exist.
	 */
	public void loadGame(GameManager gm) {
		Gdx.app.debug("ZombiePaddle", "Loading saved game");
		gm.lives = prefs.getInteger("saveLives", gm.lives);
		gm.p1Score = prefs.getInteger("saveP1Score");
		gm.p1EnemiesKilled = prefs.getInteger("saveP1EnemiesKilled");
		gm.p1ComboKills = prefs.getInteger("saveP1ComboKills");
		gm.p1UltraKills = prefs.getInteger("saveP1UltraKills");
		gm.p2Score = prefs.getInteger("saveP2Score");
		gm.p2EnemiesKilled = prefs.getInteger("saveP2EnemiesKilled");
		gm.p2ComboKills = prefs.getInteger("saveP2ComboKills");
		gm.p2UltraKills = prefs.getInteger("saveP2UltraKills");
		gm.powerupManager.setInventory(0, prefs.getInteger("saveP1Inventory"));
		gm.powerupManager.setInventory(1, prefs.getInteger("saveP2Inventory"));
		gm.level.worldNumber = getSaveSector();
		gm.level.curLevelNum = prefs.getInteger("saveLevel", 1);
		gm.level.waveNumber = getSaveWave();
		gm.timePlayed = prefs.getFloat("saveTimePlayed");
	}
}
