/*
 * Holds the results of one finished game session (per-player scores, initials, time played, kill
 * and pickup counts) so sessions can be sorted and shown as text. The full constructor derives
 * totalScore from the two player scores; compareTo orders sessions by that total, highest first;
 * getTime and getEnemyStats format the raw counts into display strings.
 */
package com.nortarex.pombiezong;

public class SessionScoreData implements Comparable<SessionScoreData> {

	int totalScore;
	int p1Score;
	int p2Score;
	String p1Initials;
	String p2Initials;
	boolean wasTwoPlayer;
	int time;
	int enemiesKilled;
	int enemiesMissed;
	int lastSector;
	int lastWave;
	int powerupsCollected;
	int comboKills;
	int ultraKills;
	
	int p1EnemiesKilled;
	int p2EnemiesKilled;
	int p1ComboKills;
	int p2ComboKills;
	int p1UltraKills;
	int p2UltraKills;
	
	public SessionScoreData() {}
	
	public SessionScoreData(
			int p1Score,
			int p2Score,
			String p1Initials,
			String p2Initials,
			boolean wasTwoPlayer,
			int time,
			int enemiesKilled,
			int enemiesMissed,
			int lastSector,
			int lastWave,
			int powerupsCollected,
			int comboKills,
			int ultraKills,
			int p1EnemiesKilled,
			int p2EnemiesKilled,
			int p1ComboKills,
			int p2ComboKills,
			int p1UltraKills,
			int p2UltraKills){
		
		// totalScore is only computed here, so the no-argument constructor leaves it at 0 unless
		// it is set directly.
		this.totalScore = p1Score + p2Score;
		this.p1Score = p1Score;
		this.p2Score = p2Score;
		this.p1Initials = p1Initials;
		this.p2Initials = p2Initials;
		this.wasTwoPlayer = wasTwoPlayer;
		this.time = time;
		this.enemiesKilled = enemiesKilled;
		this.enemiesMissed = enemiesMissed;
		this.lastSector = lastSector;
		this.lastWave = lastWave;
		this.powerupsCollected = powerupsCollected;
		this.comboKills = comboKills;
		this.ultraKills = ultraKills;
		this.p1EnemiesKilled = p1EnemiesKilled;
		this.p2EnemiesKilled = p2EnemiesKilled;
		this.p1ComboKills = p1ComboKills;
		this.p2ComboKills = p2ComboKills;
		this.p1UltraKills = p1UltraKills;
		this.p2UltraKills = p2UltraKills;
	} 
	
	@Override
	public int compareTo(SessionScoreData o) { //compare scores for sorting
		// Returning 1 when this total is lower puts higher totals first in an ascending sort, e.g.
		// totals 500 and 800 sort as 800, 500.
		if(this.totalScore < o.totalScore)
			return 1;
		else if (this.totalScore > o.totalScore){
			return -1;
		}
		else
			return 0;
	}
	
	/**
	 * Splits the seconds count with integer division; for example 3725 gives h=1, remainder 125,
	 * m=2, sec=5, so "1 HOURS, 2 MIN, 5 SEC". Minutes print whenever hours do, even as "0 MIN".
	 */
	public String getTime() {
		int sec=time;
	    int h = sec/3600 ;
	    sec = sec%3600 ;
	    int m = sec/60 ;
	    sec = sec%60 ;

	    String out = "";
	    if (h > 0) out += h+" HOURS, " ;
	    if (h > 0 || m > 0)  out += m+" MIN, " ;
	    out += sec+" SEC" ;
	    
	    return out;
	}
	
	public String getEnemyStats(){
		// Float so the ratio below is not integer division; a total of 0 (nothing killed or
		// missed) skips the division and returns "N/A".
		float totalEnemies = enemiesKilled+enemiesMissed; 
		String out = "N/A";
		if(totalEnemies!=0){
		    // Rounds to one decimal by scaling by 1000, rounding, then dividing by 10f: 7 killed
		    // and 2 missed gives 7/9*1000=777.8, rounded 778, shown as "7 (77.8%)".
		    out = "" + enemiesKilled + " (" +(Math.round((enemiesKilled/totalEnemies)*100*10)/10f) + "%)" ;
		    //if you knew what you were doing you'd get rid of magic numbers here
		}
		return out;
	}
}
