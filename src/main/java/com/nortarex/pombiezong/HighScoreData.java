package com.nortarex.pombiezong;

import java.util.ArrayList;
import java.util.Collections;

public class HighScoreData {
	
	private ArrayList<SessionScoreData> data;

	
	public HighScoreData() {
		data = new ArrayList<SessionScoreData>();
	}
	
	
	public SessionScoreData getRow(int row) {
		return data.get(row);
	}
	/**
	 * Adds the row, sorts, trims, then looks up the new row. The lookup must come last because
	 * sorting and trimming shift indexes. Returns -1 when no row matches, and the menu treats -1
	 * as nothing to highlight.
	 */
	public int addScore(int p1Score, int p2Score, String p1Initials, String p2Initials, boolean twoPlayer, int time, int kills, int misses, int sector, int wave, 
			int powerups, int combos, int ultras
			) {

		// add highscore row to the arraylist!
		data.add(new SessionScoreData(p1Score, p2Score, p1Initials, p2Initials, twoPlayer, time, kills, misses, sector, wave, powerups, combos, ultras, 0, 0, 0, 0, 0, 0));
		
		// sort data
		sortScores();
		
		// trim off extra scores
		trimScores();
		
		//return index if current high score!
		return getScorePosition(p1Score, p2Score, p1Initials, p2Initials, twoPlayer, time);
		
	}
	private int getScorePosition(int p1Score, int p2Score, String p1Initials, String p2Initials, boolean twoPlayer, int time) {
		
		for (int i = 0; i < data.size(); i++) {
			SessionScoreData row = data.get(i);
			if (row.p1Score == p1Score && row.p2Score == p2Score && row.p1Initials == p1Initials && row.p2Initials == p2Initials && row.time == time) {
				return i;
			}
		}
		
		return -1;
	}
	/**
	 * Uses SessionScoreData's natural ordering. betterThanLast assumes this ordering leaves the
	 * lowest total in the last row.
	 */
	public void sortScores() {
		// sort arraylist of high scores!
		Collections.sort(data);
	}

	public void trimScores() {
		// trim high scores down to only keep the top 10
		for (int i = 0; i < data.size(); i++) {
			if (i > 9) {
				data.remove(i);
			}
		}
	}
	public int numRows() {
		return data.size();
	}
	public boolean betterThanLast(int score) {
		// returns true if there are fewer than 10 scores or the given score is bigger than the last one in the array
		if (data.size() < 10) return true;
		return score > data.get(data.size() - 1).totalScore;
	}
}
