/*
 * Shared player actions for the menu tests: starting the game from a chosen saved state, tapping
 * the screen centre, and finding and clicking scene2d buttons by the name of their up drawable.
 * Every lookup goes through the current Gdx input processor, which must be the active screen's
 * Stage. Each helper advances the harness by at least one frame, so the screen reacts before the
 * caller asserts.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** The player's steps through the menus, shared by the menu tests. */
class Steps {

	/** A fresh install; with seenFirstRun, one that has already been past the sign-in screen. */
	static GameHarness start(boolean seenFirstRun) {
		// Wiping comes before the preference write, so the write survives and no earlier test's
		// state leaks in.
		GameHarness.wipeSavedState();
		if (seenFirstRun) {
			UserPreferences prefs = new UserPreferences();
			// Written before the game starts, so the splash reads it and the tap skips the sign-in
			// screen.
			prefs.setSeenFirstRun(true);
			prefs.writePrefs();
		}
		return new GameHarness().start();
	}

	static GameHarness mainMenu() {
		return mainMenu(start(true));
	}

	/** Taps through the splash and waits until the main menu's cover has faded. */
	static GameHarness mainMenu(GameHarness h) {
		tap(h);
		h.waitForScreen(MainMenu.class, 8);
		h.seconds(0.6f);
		return h;
	}

	/** START, RESUME on a saved game at sector 2, wave 3, into the running game. */
	static GameScreen resumedGame(GameHarness h) {
		// Saved data is put in place before START is clicked, so the menu shows the RESUME choice.
		h.game.userPrefs.setSaveGameData(false, 7, 4321, 10, 2, 1, 0, 0, 0, 0, 1, 0, 2, 8, 3, 100f);
		click(h, "btn-start");
		h.seconds(0.5f);
		// The exact label text proves the saved sector and wave are displayed before resuming.
		assertNotNull(GameHarness.find(ui(), Label.class, "SECTOR 2\nWAVE 3"));
		click(h, "btn-resume");
		return h.waitForScreen(GameScreen.class, 5);
	}

	static void tap(GameHarness h) {
		InputProcessor p = Gdx.input.getInputProcessor();
		// Tap at 640,360 with pointer 0 and button 0, as a down followed by an up. The frame after
		// lets the screen act on the tap.
		p.touchDown(640, 360, 0, 0);
		p.touchUp(640, 360, 0, 0);
		h.frames(1);
	}

	/** The current screen's stage, which holds the input. */
	static Group ui() {
		// Throws ClassCastException if the input processor is anything other than a Stage.
		return ((Stage) Gdx.input.getInputProcessor()).getRoot();
	}

	static void click(GameHarness h, String drawable) {
		Button b = button(ui(), drawable);
		// The drawable name is the failure message, so a missing button is named in the report.
		assertNotNull(drawable, b);
		h.click(b);
	}

	/** The first button whose up drawable has exactly this name. */
	static Button button(Group root, String drawable) {
		for (Actor a : root.getChildren()) {
			// Matches on the up drawable's toString. A button with a null up drawable only matches
			// the string "null".
			if (a instanceof Button && String.valueOf(((Button) a).getStyle().up).equals(drawable)) return (Button) a;
			if (a instanceof Group) {
				// Depth first: buttons inside a group are found before any later sibling. Null
				// means nothing matched anywhere below root.
				Button b = button((Group) a, drawable);
				if (b != null) return b;
			}
		}
		return null;
	}
}
