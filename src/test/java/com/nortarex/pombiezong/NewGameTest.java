/*
 * Follows the path from the START button into a game: the game mode choice, the loading bar, the
 * tutorial pages and the skip, then the pause menu and the saved game. Steps.resumedGame supplies
 * a game resumed from a known save at sector 2, wave 3, used by the pause and resume tests. The
 * last test writes a save itself to check that a new game asks before dropping it.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Before;
import org.junit.Test;

/** From START into a game, the pause menu and the saved game. */
public class NewGameTest {

	private GameHarness h;

	@Before
	public void setUp() {
		h = Steps.mainMenu();
	}

	@Test
	public void onePlayerLoadsThenTheTutorialsThreePagesLeadIntoTheGame() {
		Steps.click(h, "btn-start");
		h.waitForScreen(GameModeScreen.class, 1);
		h.seconds(0.5f);
		Steps.click(h, "btn-oneplayer");
		LoadingScreen loading = h.waitForScreen(LoadingScreen.class, 1);
		// The cover's x scale is negative while loading and reaches exactly 0 when the bar is
		// full.
		assertTrue("the bar starts short", loading.barCover.getScaleX() < 0);
		TutorialScreen tutorial = h.waitForScreen(TutorialScreen.class, 5);
		assertEquals("the bar ends full", 0, loading.barCover.getScaleX(), 0);

		h.seconds(0.6f);
		Steps.click(h, "btn-continue");
		h.seconds(0.7f);
		assertFalse(tutorial.page0.isVisible());
		assertTrue(tutorial.page1.isVisible());
		Steps.click(h, "btn-continue");
		// The last page needs longer, 1.1 seconds, for its fade-in to reach full alpha.
		h.seconds(1.1f);
		assertFalse(tutorial.page1.isVisible());
		assertEquals(1, tutorial.page2.getColor().a, 0);
		assertTrue(h.game.getScreen() instanceof TutorialScreen);
		Steps.click(h, "btn-continue");
		GameScreen game = h.waitForScreen(GameScreen.class, 1);
		assertFalse(game.gameManager.isMultiplayer);
	}

	@Test
	public void twoPlayersSkipTheTutorialAtOnce() {
		Steps.click(h, "btn-start");
		h.waitForScreen(GameModeScreen.class, 1);
		h.seconds(0.5f);
		Steps.click(h, "btn-twoplayer");
		TutorialScreen tutorial = h.waitForScreen(TutorialScreen.class, 5);
		h.seconds(0.6f);
		Steps.click(h, "white"); // SKIP: a transparent button over its label
		GameScreen game = h.waitForScreen(GameScreen.class, 1);
		// The page index stays 0: skip goes straight to the game without turning pages.
		assertEquals(0, tutorial.page);
		assertTrue(game.gameManager.isMultiplayer);
	}

	@Test
	public void pauseMenuResumesOrQuitsToTheMenuKeepingTheSave() {
		GameScreen game = Steps.resumedGame(h);
		// Three seconds let the resumed wave get from its intro to running.
		h.seconds(3);
		GameManager gm = game.gameManager;
		assertEquals(GameManager.gameStates.running, gm.gameState);
		Button resume = Steps.button(game.hudStage.getRoot(), "btn-pause-resume");

		// ESC pauses and shows the resume button's group; the click on resume hides it again.
		h.pressKey(Keys.ESCAPE);
		assertEquals(GameManager.gameStates.paused, gm.gameState);
		assertTrue(resume.getParent().isVisible());
		h.seconds(0.3f);
		h.click(resume);
		assertEquals(GameManager.gameStates.running, gm.gameState);
		assertFalse(resume.getParent().isVisible());

		// The app's pause callback must pause the game the same way as ESC.
		h.game.pause(); // the app going to the background
		assertEquals(GameManager.gameStates.paused, gm.gameState);
		assertTrue(resume.getParent().isVisible());
		h.seconds(0.3f);
		h.click(Steps.button(game.hudStage.getRoot(), "btn-pause-quit"));
		h.waitForScreen(MainMenu.class, 1);
		// Quitting from the pause menu keeps the save at wave 3.
		assertTrue(h.game.userPrefs.hasSavedGame());
		assertEquals(3, h.game.userPrefs.getSaveWave());
	}

	@Test
	public void gameModeOffersToResumeTheSaveWhereItWasLeft() {
		GameScreen game = Steps.resumedGame(h);
		GameManager gm = game.gameManager;
		// The resumed game must match the save: sector 2, wave 3, level 8, score 4321, 7 lives,
		// one player.
		assertEquals(2, gm.level.worldNumber);
		assertEquals(3, gm.level.waveNumber);
		assertEquals(8, gm.level.curLevelNum);
		assertEquals(4321, gm.p1Score);
		assertEquals(7, gm.lives);
		assertFalse(gm.isMultiplayer);
	}

	@Test
	public void aNewGameOverASaveAsksFirst() {
		// Writes a one-player save first, so choosing one player meets the confirmation screen.
		h.game.userPrefs.setSaveGameData(false, 7, 4321, 10, 2, 1, 0, 0, 0, 0, 1, 0, 2, 8, 3, 100f);
		Steps.click(h, "btn-start");
		h.waitForScreen(GameModeScreen.class, 1);
		h.seconds(0.5f);
		Steps.click(h, "btn-oneplayer");
		h.waitForScreen(NewGameConfirm.class, 1);
		h.frames(2);
		Steps.click(h, "btn-back");
		h.waitForScreen(GameModeScreen.class, 1);
		// Going back from the confirmation leaves the save in place.
		assertTrue(h.game.userPrefs.hasSavedGame());

		h.seconds(0.5f);
		Steps.click(h, "btn-oneplayer");
		h.waitForScreen(NewGameConfirm.class, 1);
		h.frames(2);
		Steps.click(h, "btn-continue");
		assertTrue(h.game.getScreen() instanceof LoadingScreen);
		// Continuing drops the save and goes straight to loading.
		assertFalse(h.game.userPrefs.hasSavedGame());
	}
}
