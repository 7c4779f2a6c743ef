/*
 * Walks a player through the game's opening screens with GameHarness, which advances frames and
 * simulated seconds, and checks what each screen shows at fixed moments. Steps.start wipes the
 * saved state first, so every test begins from a known install. The sign-in tests also read the
 * stored preferences and the harness's record of platform calls.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

/** The splash, the first-run sign-in screen and the main menu's intro. */
public class StartTest {

	@Test
	public void splashWaitsUntilTappedThenTheMenuPlaysItsIntro() {
		GameHarness h = Steps.start(true);
		SplashScreen splash = (SplashScreen) h.game.getScreen();
		// Asset loading runs alongside the frames. This loop allows up to 200 frames, with a short
		// real sleep after each, before the assert below fails.
		for (int i = 0; i < 200 && !splash.doneLoading; i++) {
			h.frames(1);
			GameHarness.sleep(0.02f);
		}
		assertTrue("menu assets loaded", splash.doneLoading);
		h.seconds(0.5f);
		// Loading alone must not leave the splash; only the tap on the next line does.
		assertSame("the splash holds until its animation is done", splash, h.game.getScreen());
		Steps.tap(h);
		h.seconds(0.6f);
		MainMenu menu = (MainMenu) h.game.getScreen();
		// At 0.6 seconds into the menu, the sound button's alpha must still be exactly 0.
		assertEquals("the intro holds the sound button back", 0, Steps.button(Steps.ui(), "btn-sound").getColor().a, 0);
		h.seconds(1.5f);
		assertTrue(menu.iaPombie.isVisible());
		assertSame("the blood splat fired", menu.logoGroup, menu.bloodFx.getParent());
		// Every ParticleActor on the stage is checked, not only the first one.
		for (Actor a : menu.stage.getActors()) {
			if (a instanceof ParticleActor) assertEquals("the fire burns under the logo", 640, ((ParticleActor) a).pfx.getEmitters().first().getX(), 0);
		}
	}

	@Test
	public void noThanksIsRememberedAndTheSignInScreenShowsOnlyOnce() {
		// The argument false gives a fresh install, so the tap leads to the sign-in screen instead
		// of the menu.
		GameHarness h = Steps.start(false);
		Steps.tap(h);
		h.waitForScreen(GoogleSignInScreen.class, 8);
		h.seconds(0.5f);
		Steps.click(h, "btn-signin-nothanks");
		h.waitForScreen(MainMenu.class, 1);
		assertTrue(Gdx.app.getPreferences("PombieZong").getBoolean("ignoreGoogle"));
		assertFalse(GameHarness.platformCalls.contains("Login"));

		// This harness is started without Steps.start, so nothing is wiped and the ignoreGoogle
		// flag stored above carries over. That flag is what lets this tap go straight to the menu.
		h = new GameHarness().start();
		Steps.tap(h);
		h.waitForScreen(MainMenu.class, 8);
	}

	@Test
	public void signInCallsTheLoginAndGoesOnToTheMainMenu() {
		GameHarness h = Steps.start(false);
		Steps.tap(h);
		h.waitForScreen(GoogleSignInScreen.class, 8);
		h.seconds(0.5f);
		Steps.click(h, "btn-signin");
		assertTrue(GameHarness.platformCalls.contains("Login"));
		h.waitForScreen(MainMenu.class, 1);
		// The default of true means this passes only if the key was actually written as false.
		assertFalse(Gdx.app.getPreferences("PombieZong").getBoolean("ignoreGoogle", true));
	}
}
