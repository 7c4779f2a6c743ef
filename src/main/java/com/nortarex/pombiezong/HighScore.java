/*
 * Keeps the high score table in highscores.json in local storage. The constructor reads the file
 * when it exists. Otherwise it seeds ten placeholder entries from 1000 to 50000 named "---", sorts
 * them and writes the file. writeData sorts and rewrites the whole file. When local storage is
 * unavailable, neither file nor highScoreData is set, so both stay null.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class HighScore {
	public HighScoreData highScoreData;
	private FileHandle file;

	public HighScore() {
		if (Gdx.files.isLocalStorageAvailable()) {
			file = Gdx.files.local("highscores.json");
			if (!file.exists()) {
				createInitialFile(file);
			} else {
				readData();
			}
		}
	}
	
	private boolean readData() {
		Json json = new Json();
		// The parsed object replaces highScoreData entirely.
		highScoreData = json.fromJson(HighScoreData.class, file.readString());
		return true;
	}
	
	public void writeData (){
		Json json = new Json();
		highScoreData.sortScores();
		// false means overwrite, so the file always holds just the current sorted table.
		file.writeString(json.prettyPrint(highScoreData), false);
		System.out.println("Writing highscore json file");
	}
	
	private void createInitialFile(FileHandle file) {
		highScoreData = new HighScoreData();
		highScoreData.addScore(50000, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(30000, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(25000, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(20000, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(15000, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(10000, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(7500, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(5000, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(2500, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.addScore(1000, 0, "---", "", true, 99, 0, 0, 0, 0, 0, 0, 0);
		highScoreData.sortScores();
		
		Json json = new Json();
		file.writeString(json.prettyPrint(highScoreData), false);
		System.out.println("Writing highscore json file");
	}	
}
