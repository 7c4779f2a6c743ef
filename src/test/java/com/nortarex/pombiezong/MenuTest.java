/*
 * Drives the main menu through a GameHarness and the Steps helpers: clicks its buttons, waits for
 * the screens they open and checks what those screens show. Settings and data are checked across
 * restarts by starting a fresh GameHarness, which reads the saved state again. The ESC test makes
 * the app quit, so the headless backend's private running flag is read by reflection and set back
 * after every test.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main menu's own buttons and the screens it opens. START is taken in
 * NewGameTest.
 */
public class MenuTest {

	private GameHarness h;

	@Before
	public void setUp() {
		h = Steps.mainMenu();
	}

	@After
	public void keepTheAppRunning() throws Exception {
		// Resets the running flag after every test because the ESC test ends with exit clearing it
		// on the shared Gdx.app.
		running().setBoolean(Gdx.app, true);
	}

	/** Gdx.app.exit() on the headless backend only clears this flag. */
	private static Field running() throws Exception {
		Field f = HeadlessApplication.class.getDeclaredField("running");
		// The field is private, so access must be opened before getBoolean or setBoolean work.
		f.setAccessible(true);
		return f;
	}

	@Test
	public void soundButtonMutesAndTheSettingIsKeptAcrossRestarts() {
		Steps.click(h, "btn-sound");
		assertTrue(h.game.audio.isMuted());

		// A second harness stands for a restart: the mute must come back from the saved settings.
		h = Steps.mainMenu(new GameHarness().start());
		assertTrue("muted after a restart", h.game.audio.isMuted());
		Button sound = Steps.button(Steps.ui(), "btn-sound");
		assertTrue("the button shows the mute", sound.isChecked());
		h.click(sound);
		assertFalse(h.game.audio.isMuted());

		// Unmuting is saved as well, so a third start comes up unmuted.
		assertFalse(new GameHarness().start().game.audio.isMuted());
	}

	@Test
	public void socialButtonsCallTheHandlerAndEscQuitsOnRelease() throws Exception {
		Steps.click(h, "btn-social-twitter");
		Steps.click(h, "btn-social-facebook");
		assertTrue(GameHarness.handlerCalls.contains("showTwitterProfile"));
		assertTrue(GameHarness.handlerCalls.contains("showFacebookProfile"));

		GameHarness.sleep(1.5f); // the menu's guard against a held key runs on real time
		h.frames(2);
		GameHarness.keysDown.add(Keys.ESCAPE);
		h.frames(3);
		// Pressing ESC alone must leave the app running; only the release quits.
		assertTrue("not on the press", running().getBoolean(Gdx.app));
		GameHarness.keysDown.remove(Keys.ESCAPE);
		h.frames(2);
		assertFalse("quit on the release", running().getBoolean(Gdx.app));
	}

	@Test
	public void statsShowTheScoreTableWithInfoPagesAndTheAchievements() {
		// Adds a row before opening the table; its 125 seconds must show as "2 MIN, 5 SEC" on the
		// info page.
		h.game.highScore.highScoreData.addScore(60000, 0, "ABC", "", false, 125, 40, 2, 3, 4, 5, 6, 7);
		h.game.achievements.levelAchievement(1);
		Steps.click(h, "btn-stats");
		h.waitForScreen(StatsScreen.class, 1);
		h.seconds(0.5f);
		Steps.click(h, "btn-highscores2");
		HighScoreMenu scores = h.waitForScreen(HighScoreMenu.class, 1);
		h.seconds(0.5f);
		// btnInfo0 opens the top row, which must be this 60000 entry at RANK #1.
		h.click(scores.tableGroup.findActor("btnInfo0"));
		h.seconds(0.8f);
		Group root = Steps.ui();
		assertEquals("RANK #1", ((Label) root.findActor("rank")).getText().toString());
		String stats = ((Label) root.findActor("stats")).getText().toString();
		assertTrue(stats, stats.contains("SURVIVED TO: SECTOR 3, WAVE 4\nTIME PLAYED: 2 MIN, 5 SEC"));

		h.click(root.findActor("btnBack"));
		h.seconds(0.8f);
		// Back slides the table group back to x 0.
		assertEquals("back to the table", 0, scores.tableGroup.getX(), 0);
		h.click(root.findActor("btnBack"));
		h.waitForScreen(StatsScreen.class, 1);
		h.seconds(0.5f);

		Steps.click(h, "btn-achievements");
		AchievementsScreen list = h.waitForScreen(AchievementsScreen.class, 1);
		int icons = 0, earned = 0;
		for (Actor a : list.scrollGroup.getChildren()) {
			if (a instanceof Image) {
				icons++;
				// An icon counts as earned when its drawable's name is "achievement-sector1", the
				// one unlocked by levelAchievement(1).
				if (String.valueOf(((Image) a).getDrawable()).equals("achievement-sector1")) earned++;
			}
		}
		// 14 achievement icons in the list, of which only the one unlocked above is earned.
		assertEquals(14, icons);
		assertEquals(1, earned);
		// A stepped achievement shows its progress as "0 / 2,500".
		assertNotNull("progress count", GameHarness.find(list.scrollGroup, Label.class, "0 / 2,500"));
		// A positive max scroll means the list is taller than its pane and must be scrolled to see
		// the upper rows.
		assertTrue("the upper rows scroll into view", ((ScrollPane) list.scrollGroup.getParent()).getMaxY() > 0);
	}

	@Test
	public void creditsLinkCallsTheHandlerAndBackReturns() {
		Steps.click(h, "btn-credits");
		h.waitForScreen(CreditsScreen.class, 1);
		h.seconds(0.5f);
		Steps.click(h, "btn-link");
		assertTrue(GameHarness.handlerCalls.contains("showCredits"));
		Steps.click(h, "btn-back");
		h.waitForScreen(MainMenu.class, 1);
	}

	@Test
	public void upsellBuyButtonAsksForTheFullVersion() {
		// The buy button is tested in the full build by opening the upsell screen by hand.
		assertTrue("this build is the full version", PombieZong.FULLVERSION);
		// What the demo build's splash queues.
		h.game.assetManager.load("data/ui/upsell/upsell_screenshot1.png", Texture.class);
		h.game.assetManager.load("data/ui/upsell/upsell_screenshot2.png", Texture.class);
		h.game.assetManager.finishLoading();
		// The current screen is passed in as the one to return to, so back leads to the main menu.
		h.game.setScreen(new UpsellScreen(h.game, "upsellScreen", h.game.getScreen(), false));
		h.seconds(0.5f);
		Steps.click(h, "btn-buy");
		assertTrue(GameHarness.handlerCalls.contains("getFullVersion"));
		Steps.click(h, "btn-back");
		h.waitForScreen(MainMenu.class, 1);
		// The menu the offer came from is shown again: its actors are built once, not twice.
		h.seconds(0.6f);
		int soundButtons = 0;
		for (Actor a : Steps.ui().getChildren()) {
			// Sound buttons are counted by the name of their up drawable; two would mean the menu
			// was built again.
			if (a instanceof Button && String.valueOf(((Button) a).getStyle().up).equals("btn-sound")) soundButtons++;
		}
		assertEquals(1, soundButtons);
	}
}
