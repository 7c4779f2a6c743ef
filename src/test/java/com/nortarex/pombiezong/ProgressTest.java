/*
 * Plays whole stretches of a game through GameplayBaseTest's helpers: clearing waves into a
 * sector's summary, losing every life into game over and the high-score entry, clearing the last
 * sector to the win, and a two-player game. Each test follows the game from screen to screen by
 * waiting on the harness, and checks the HUD, the saved game, the achievements and the texts
 * handed to the platform handler.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.DecimalFormat;

import org.junit.Test;

/** Waves and sectors, game over, the win and two players. */
public class ProgressTest extends GameplayBaseTest {

	static String format(int n) {
		// Groups thousands the way the screens show scores: 4321 becomes "4,321", with the
		// separator of the default locale.
		return new DecimalFormat("#,###").format(n);
	}

	@Test
	public void wavesThenTheSectorSummary() {
		startGame(false);
		// A first wave with nothing missed earns 500 × sector 1.
		assertEquals(500, clearWave());
		assertTrue(hud("WAVE CLEAR!"));
		assertTrue(hud("PERFECT WAVE!  +500"));
		until(() -> hud("GET READY!"), 3);
		assertTrue(hud("SECTOR 1   WAVE 2"));
		until(() -> gm.gameState == GameManager.gameStates.running, 3);
		assertTrue(h.game.userPrefs.hasSavedGame());
		assertEquals(2, h.game.userPrefs.getSaveWave());

		// Waves 2 to 5 complete the first sector.
		for (int wave = 2; wave <= 5; wave++) clearWave();
		h.waitForScreen(ChapterSummaryScreen.class, 3);
		assertTrue(has(screenRoot(), "SECTOR 1 CLEAR!"));
		// Achievement 0 is earned at the end of sector 1, and its name shows in the overlay with
		// quotation marks.
		assertTrue(h.game.achievements.achievements.data.get(0).earned);
		assertEquals("\"WARMING UP\"", h.game.achievementOverlay.nameLabel.getText().toString());
		h.seconds(3);
		// After three seconds the summary shows the score in the grouped format.
		assertTrue(has(screenRoot(), format(gm.p1Score)));

		click("btn-share");
		// The share text carries the score as a plain number, without grouping.
		assertTrue(GameHarness.handlerCalls.contains("shareIntent Share your Pombie Zong progress! I just beat Sector 1"
				+ " in #PombieZong with a score of " + gm.p1Score + "! http://games.example"));
		click("btn-continue");
		h.waitForScreen(GameScreen.class, 2);
		until(() -> gm.gameState == GameManager.gameStates.running, 4);
		assertTrue(hud("SECTOR 2   WAVE 1"));
		assertEquals(2, h.game.userPrefs.getSaveSector());
	}

	@Test
	public void gameOverToTheHighScores() {
		startGame(false);
		park();
		gm.p1Score = 2000;
		// A known score of 2000 is set so it can be matched on the entry screen.
		loseAllLives();
		assertEquals(GameManager.gameStates.gameOver, gm.gameState);
		assertTrue(hud("GAME OVER") && hud("x0"));
		// Game over leaves no save to resume.
		assertTrue(!h.game.userPrefs.hasSavedGame());
		h.waitForScreen(GameOverScreen.class, 4);
		h.frames(1);
		// Once the game over screen has shown, both of the match's stages hold no actors.
		assertEquals("the match's stages are released", 0, gs.stage.getActors().size + gs.hudStage.getActors().size);
		// The nuke button comes after the war room; a second press does not set off a second explosion.
		h.seconds(10);
		click("btn-nuke");
		click("btn-nuke");
		h.seconds(1.5f);
		assertEquals(1, shown(screenRoot(), "gameover-shockring"));
		// The entry screen comes within 11 seconds of the nuke and is given the game's score.
		InputHighScores entry = h.waitForScreen(InputHighScores.class, 11);
		assertEquals(2000, entry.scoreData.p1Score);
		assertFalse(entry.scoreData.wasTwoPlayer);
	}

	@Test
	public void winningTheGame() {
		// Resumes at the last wave of sector 6 with 60000 points.
		resumeGame(false, 6, 5, 60000, 0);
		assertTrue(hud("SECTOR 6   WAVE 5"));
		clearWave();
		h.waitForScreen(ChapterSummaryScreen.class, 3);
		assertTrue(has(screenRoot(), "SECTOR 6 CLEAR!"));
		// Achievement 5 is earned for clearing sector 6.
		assertTrue(h.game.achievements.achievements.data.get(5).earned);
		assertFalse("a won game leaves nothing to resume", h.game.userPrefs.hasSavedGame());
		h.seconds(3);
		click("btn-continue");
		GameWinScreen win = h.waitForScreen(GameWinScreen.class, 2);
		assertTrue(has(win.stage.getRoot(), "YOU WIN!"));
		InputHighScores entry = h.waitForScreen(InputHighScores.class, 5);
		// Clearing the wave adds to the 60000, so the entry gets more than it.
		assertTrue(entry.scoreData.p1Score > 60000);
	}

	@Test
	public void twoPlayers() {
		resumeGame(true, 1, 5, 3000, 2000);
		assertTrue(hud("P1 3,000") && hud("P2 2,000"));
		park();
		paddlesAt(405, 405);

		// Each kill scores for the player whose paddle sent the blade.
		Enemy left = zombie(Enemy.enemyTypes.normal, 400, 405, 0);
		Ball b = blade(7, 0);
		// The second zombie is placed only after paddle 2 has returned the blade, so one kill is
		// credited to each player.
		until(() -> b.lastPaddleHit == 2, 2);
		Enemy right = zombie(Enemy.enemyTypes.normal, 1000, 405, 0);
		until(() -> left.readyToRemove && right.readyToRemove, 6);
		// Each player's score gains 100: 3,000 to 3,100 and 2,000 to 2,100.
		assertTrue(hud("P1 3,100") && hud("P2 2,100"));
		assertTrue(gm.p1EnemiesKilled == 1 && gm.p2EnemiesKilled == 1);

		// The sector's summary shows each player's stats.
		clearWave();
		h.waitForScreen(ChapterSummaryScreen.class, 3);
		h.seconds(3);
		assertTrue(has(screenRoot(), "PLAYER 1") && has(screenRoot(), "PLAYER 2"));
		assertTrue(has(screenRoot(), format(gm.p1Score)) && has(screenRoot(), format(gm.p2Score)));

		// Game over: both players enter their initials.
		click("btn-continue");
		h.waitForScreen(GameScreen.class, 2);
		until(() -> gm.gameState == GameManager.gameStates.running, 4);
		loseAllLives();
		h.waitForScreen(GameOverScreen.class, 4);
		h.seconds(1);
		click("btn-paused");
		InputHighScores entry = h.waitForScreen(InputHighScores.class, 1);
		h.seconds(1);
		// Six letter labels, three for each player.
		assertEquals(6, entry.labels.size());
		// One press down on player 2's first letter turns A into B, giving "BAA".
		h.click(entry.p2down);
		click("btn-continue");
		h.waitForScreen(HighScoreMenu.class, 1);
		HighScoreData table = h.game.highScore.highScoreData;
		int rank = 0;
		while (table.getRow(rank).totalScore != gm.p1Score + gm.p2Score) rank++;
		assertEquals("AAA", table.getRow(rank).p1Initials);
		assertEquals("BAA", table.getRow(rank).p2Initials);
	}
}
