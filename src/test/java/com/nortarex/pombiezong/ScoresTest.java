/*
 * Checks the high-score and achievement data directly and through their screens. InputHighScores
 * is opened with a fixed SessionScoreData and its letter boxes are clicked to spell initials, then
 * the saved table and the preferences are read back. HighScoreData is also driven directly to
 * check ordering, ranking and the ten-row limit. AchievementManager is called step by step with a
 * recording overlay, and new managers read achievements.json back. The last test captures the
 * application log to check what the desktop platform interface does at game over.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * High-score entry, the platform stand-in that submits nothing, and the rules of the
 * high-score table, the initials and the achievements.
 */
public class ScoresTest {

	/**
	 * One session with a first score of 12345, used by both entry tests; the table test expects
	 * 12345 as the row's total.
	 */
	private static final SessionScoreData SCORE = new SessionScoreData(12345, 0, null, null, false, 125,
			30, 2, 2, 3, 4, 5, 6, 30, 0, 5, 0, 6, 0);

	private static String initials(InputHighScores entry) {
		// Joins the letter labels in order: three for player 1, then three for player 2 when there
		// are two players.
		StringBuilder s = new StringBuilder();
		for (Label l : entry.labels) s.append(l.getText());
		return s.toString();
	}

	@Test
	public void enteredInitialsAreSavedInTheTableAndTheNewRowIsHighlighted() {
		GameHarness h = Steps.mainMenu();
		// Opened as the game-over and win screens open it; reaching it through play is ProgressTest's.
		InputHighScores entry = new InputHighScores(h.game, SCORE, false);
		h.game.setScreen(entry);
		h.seconds(0.5f);
		// Box 1 is the second letter; two presses down take it from A to C.
		h.click(entry.boxes.get(1));
		h.seconds(0.3f);
		h.click(entry.p1down);
		h.click(entry.p1down);
		h.click(entry.boxes.get(2));
		h.seconds(0.3f);
		// Up on the third letter wraps from A to Z, giving "ACZ".
		h.click(entry.p1up);
		assertEquals("ACZ", initials(entry));

		Steps.click(h, "btn-continue");
		HighScoreMenu table = h.waitForScreen(HighScoreMenu.class, 1);
		Image highlight = (Image) table.tableGroup.getChild(0);
		assertTrue(highlight.isVisible());
		// Rows are 54 apart from y 640, so index 5 sits at 640 - 54 × 5 = 370.
		assertEquals("sixth row", 640 - 54 * 5, highlight.getY(), 0);
		// A new HighScore reads the table as it was saved.
		HighScoreData saved = new HighScore().highScoreData;
		assertEquals(10, saved.numRows());
		assertEquals(12345, saved.getRow(5).totalScore);
		assertEquals("ACZ", saved.getRow(5).p1Initials);
		// The initials are also kept in the preferences, to be offered next time.
		assertEquals("ACZ", String.valueOf(h.game.userPrefs.getInitials()));
	}

	@Test
	public void bothPlayersInitialsAreOfferedAgainAfterARestart() {
		GameHarness h = Steps.mainMenu();
		h.game.userPrefs.setInitials("QRS", "TUV");
		h = Steps.mainMenu(new GameHarness().start());
		// After the restart both players' saved initials fill the six boxes: "QRSTUV".
		assertEquals("QRSTUV", initials(new InputHighScores(h.game, SCORE, true)));
	}

	@Test
	public void theTableKeepsTheTenBestInOrderAndRanksTheNewRow() {
		HighScoreData table = new HighScoreData();
		// A table with room left accepts even a score of 0.
		assertTrue("room left in the table", table.betterThanLast(0));
		int[] scores = {4000, 9000, 1000, 7000, 3000, 10000, 6000, 2000, 8000, 5000};
		for (int s : scores) table.addScore(s, 0, "AAA", "", false, 1, 0, 0, 1, 1, 0, 0, 0);
		// A score must be strictly higher than the last row: 1000 ties it and fails, 1001 passes.
		assertFalse(table.betterThanLast(1000));
		assertTrue(table.betterThanLast(1001));

		// Totals are p1 + p2: 6500 + 1000 = 7500, which enters at rank 3 and pushes 1000 out of
		// the ten.
		assertEquals("new row's rank", 3, table.addScore(6500, 1000, "BBB", "CCC", true, 9, 0, 0, 1, 1, 0, 0, 0));
		assertEquals(10, table.numRows());
		for (int i = 0; i < 10; i++) {
			assertEquals(new int[] {10000, 9000, 8000, 7500, 7000, 6000, 5000, 4000, 3000, 2000}[i],
					table.getRow(i).totalScore);
		}
		assertEquals("CCC", table.getRow(3).p2Initials);
		// 1500 is below the last row's 2000, so addScore returns -1 and leaves the table as it
		// was.
		assertEquals("too low to stay", -1, table.addScore(1500, 0, "DDD", "", false, 9, 0, 0, 1, 1, 0, 0, 0));
		assertEquals(10, table.numRows());
		assertEquals(2000, table.getRow(9).totalScore);
	}

	@Test
	public void achievementStepsUnlockOnceAndAreKeptInTheirFile() {
		GameHarness h = Steps.mainMenu();
		final List<String> notices = new ArrayList<String>();
		// The overlay is replaced so each unlock notice is recorded by name instead of shown.
		h.game.achievementOverlay = new AchievementOverlay(h.game) {
			@Override
			public void unlockedAchievement(String name, String desc, String icon) {
				notices.add(name);
			}
		};
		AchievementManager am = h.game.achievements;
		AchievementData slayer = am.achievements.data.get(6);
		for (int i = 0; i < 20; i++) am.killZombie();
		// Twenty kills record no step yet; the 21st records all 21 at once.
		assertEquals("kills are counted in batches", 0, slayer.steps);
		am.killZombie();
		assertEquals(21, slayer.steps);
		// 21 + 2478 = 2499, one short of the 2500 target; the next step earns it, and the one
		// after adds a step without a second notice.
		am.incrementAchievement(slayer, 2478);
		assertFalse(slayer.earned);
		am.incrementAchievement(slayer, 1);
		am.incrementAchievement(slayer, 1);
		am.levelAchievement(2);
		// Reaching the same level twice gives a single notice.
		am.levelAchievement(2);
		assertEquals("[ZOMBIE SLAYER, DRIVE SAFELY]", notices.toString());

		// A new manager reads achievements.json, which must hold the steps and earned flags set
		// above.
		Achievements kept = new AchievementManager(h.game.platformInterface, h.game).achievements;
		assertEquals(14, kept.data.size());
		assertTrue(kept.data.get(6).earned);
		assertEquals(2501, kept.data.get(6).steps);
		assertTrue(kept.data.get(1).earned);
		assertFalse(kept.data.get(0).earned);
	}

	@Test
	public void anOutdatedAchievementFileIsRebuilt() {
		GameHarness.wipeSavedState();
		GameHarness h = new GameHarness().start();
		Achievements old = h.game.achievements.achievements;
		// An older version number and changed entries; on reading, the file is rebuilt with the
		// full 14 entries and none of the changes.
		old.setDataVersion(1.2f);
		old.data.get(0).earned = true;
		old.data.remove(13);
		// Overwrites the saved file with the altered data.
		Gdx.files.local("achievements.json").writeString(new Json().toJson(old), false);

		Achievements rebuilt = new AchievementManager(h.game.platformInterface, h.game).achievements;
		assertEquals(14, rebuilt.data.size());
		assertFalse(rebuilt.data.get(0).earned);
		assertTrue(rebuilt.getDataVersion() > 1.2f);
	}

	@Test
	public void theDesktopPlatformStandInSubmitsNoScore() {
		GameHarness h = Steps.mainMenu();
		h.game.platformInterface = new DesktopGoogleInterface();
		GameManager gm = Steps.resumedGame(h).gameManager;
		final List<String> log = new ArrayList<String>();
		// The current logger is kept so it can be put back, and a recording logger takes its
		// place.
		ApplicationLogger logger = Gdx.app.getApplicationLogger();
		Gdx.app.setApplicationLogger(new ApplicationLogger() {
			public void log(String tag, String message) { log.add(tag + " " + message); }
			public void log(String tag, String message, Throwable e) { log(tag, message); }
			public void error(String tag, String message) { log(tag, message); }
			public void error(String tag, String message, Throwable e) { log(tag, message); }
			public void debug(String tag, String message) { }
			public void debug(String tag, String message, Throwable e) { }
		});
		try {
			gm.p1Score = 90000;
			gm.waveScore = 300;
			gm.triggerGameOver(false);
		} finally {
			// Restored in finally so a failing game over cannot leave the recording logger in
			// place for later tests.
			Gdx.app.setApplicationLogger(logger);
		}
		// The wave score of 300 is reported through updateTotalScore.
		assertTrue(log.toString(), log.contains("GooglePlay updateTotalScore 300"));
		// No logged line may mention submitScore.
		for (String line : log) assertFalse(line, line.contains("submitScore"));
	}
}
