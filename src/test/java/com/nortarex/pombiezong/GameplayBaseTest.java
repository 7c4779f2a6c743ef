/*
 * Walks a test from a wiped start through the menus into a running wave, then keeps play under the
 * test's control. play() is the frame step everything else goes through. After each frame it
 * destroys zombies the test did not place and marks unplaced crates for removal, so the kept and
 * placed lists, filled by zombie(), blade() and crateOnPaddle1, decide what acts. Paddles move by
 * a simulated touch behind them, and until() and play() fail a test that runs past its time.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Starts games through the real screens and places zombies, blades and crates where a test needs them. */
public abstract class GameplayBaseTest {

	final GameHarness h = new GameHarness();
	GameScreen gs;
	GameManager gm;

	/** A fresh game through the main menu's START, the mode button and the tutorial's SKIP; returns once its first wave runs. */
	void startGame(boolean twoPlayers) {
		boot();
		toGameMode();
		click(twoPlayers ? "btn-twoplayer" : "btn-oneplayer");
		enterGame();
	}

	/** Resumes, through the mode screen's RESUME, a game saved at the given sector and wave with the given scores. */
	void resumeGame(boolean twoPlayers, int sector, int wave, int p1Score, int p2Score) {
		boot();
		// The game is saved with 10 lives, no kills and no airstrikes, at level 5 × (sector − 1) +
		// wave: sector 2, wave 3 gives level 8. This must come after boot's wipe and before
		// toGameMode.
		h.game.userPrefs.setSaveGameData(twoPlayers, 10, p1Score, 0, 0, 0, p2Score, 0, 0, 0, 0, 0, sector,
				5 * (sector - 1) + wave, wave, 0);
		toGameMode();
		click("btn-resume");
		enterGame();
	}

	/** A first start with nothing saved, the sign-in offer already seen. */
	void boot() {
		GameHarness.wipeSavedState();
		h.start();
		h.game.userPrefs.setSeenFirstRun(true);
		// Written to disk now, because the harness reads preferences back from the file each time
		// they are asked for.
		h.game.userPrefs.writePrefs();
	}

	void toGameMode() {
		h.waitForScreen(MainMenu.class, 10);
		h.seconds(1);
		click("btn-start");
		h.waitForScreen(GameModeScreen.class, 3);
		h.seconds(0.5f);
	}

	/** From the loading screen, skipping the tutorial if it comes, until the wave runs. */
	void enterGame() {
		// The assets load on another thread: wait in real time.
		for (long end = System.currentTimeMillis() + 20000; !(h.game.getScreen() instanceof TutorialScreen
				|| h.game.getScreen() instanceof GameScreen); GameHarness.sleep(0.002f)) {
			// The loading wait allows twenty seconds of wall time, with 2 ms of sleep between
			// frames.
			assertTrue("still loading", System.currentTimeMillis() < end);
			h.frames(1);
		}
		if (h.game.getScreen() instanceof TutorialScreen) {
			h.seconds(1);
			// Skips the tutorial through the button whose up drawable names white.
			click("white");
		}
		gs = h.waitForScreen(GameScreen.class, 3);
		gm = gs.gameManager;
		// The screen can be a GameScreen before its wave runs, so play continues for up to 5
		// seconds.
		until(() -> gm.gameState == GameManager.gameStates.running, 5);
	}

	/** The stage of the screen that takes input, or in a game the HUD's. */
	Group screenRoot() {
		// Outside a game, the input processor must be a Stage or the cast fails.
		return h.game.getScreen() instanceof GameScreen ? gs.hudStage.getRoot()
				: ((Stage) Gdx.input.getInputProcessor()).getRoot();
	}

	/** Clicks the button named by the word on that stage. */
	void click(String word) {
		Button b = GameHarness.find(screenRoot(), Button.class, word);
		assertNotNull(word, b);
		h.click(b);
	}

	void until(BooleanSupplier done, float maxSeconds) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// The cap is counted in frames: 5 seconds allows 300 checks, each followed by one play
			// frame, so unplaced zombies and crates keep being removed while the test waits.
			assertTrue("timed out", i < maxSeconds / GameHarness.FRAME);
			play(GameHarness.FRAME);
		}
	}

	/** The zombies the test placed; the ones the level sends are taken off as they come, so only these play. */
	final List<Enemy> kept = new ArrayList<Enemy>();
	/** Likewise the crates, unless a test lets kills drop them. */
	final List<Powerup> placed = new ArrayList<Powerup>();
	boolean dropCrates;

	void play(float seconds) {
		for (int i = 0; i < seconds / GameHarness.FRAME; i++) {
			h.frames(1);
			// A zombie that is done goes back to the pool and may come again as a new one.
			kept.removeIf(e -> e.readyToRemove);
			for (Enemy e : gm.enemyList) {
				// Anything the test did not keep is destroyed, unless it is dead or already on its
				// way out.
				if (!kept.contains(e) && e.enemyState != Enemy.enemyStates.dead && !e.readyToRemove) e.destroy();
			}
			for (Powerup p : gm.powerupList) {
				if (!dropCrates && !placed.contains(p)) p.readyToRemove = true;
			}
		}
	}

	/** Both paddles, once active, dragged to the given heights. */
	void paddlesAt(float y1, float y2) {
		// Each drag is held for two frames, and touching is cleared at the end so later frames
		// carry no touch.
		until(() -> gs.p1.paddleState == Paddle.paddleStates.active && gs.p2.paddleState == Paddle.paddleStates.active, 3);
		drag(1, y1);
		h.frames(2);
		drag(2, y2);
		h.frames(2);
		GameHarness.touching = false;
	}

	/** A zombie from the game's pool at x, y, walking at vx. */
	Enemy zombie(Enemy.enemyTypes type, float x, float y, float vx) {
		PooledEnemy e = gs.enemyPool.obtain(type, 1f);
		gm.enemyList.add(e);
		kept.add(e);
		e.setPosition(x, y, true);
		e.velocity.set(vx, 0);
		return e;
	}

	/** Replaces the blades with one at the centre (640, 405) moving at vx, vy; returns once it and the placed zombies are active. */
	Ball blade(float vx, float vy) {
		for (Ball b : gm.ballList) {
			// Old blades are vanished and marked for removal; after one frame, the blade that
			// addBall makes is taken as the last one in the list.
			b.vanishBall();
			b.readyToRemove = true;
		}
		gm.addBall = true;
		play(GameHarness.FRAME);
		Ball b = gm.ballList.get(gm.ballList.size() - 1);
		b.velocity.set(vx, vy);
		until(() -> b.ballState == Ball.ballStates.active && kept.stream().allMatch(
				e -> e.enemyState == Enemy.enemyStates.alive), 2);
		return b;
	}

	/** Takes the blades out of play, so only what the test places acts. */
	void park() {
		for (Ball b : gm.ballList) b.vanishBall();
	}

	/** Drags behind a paddle so its centre goes to the stage's y (the touch is in screen coordinates, y down). */
	void drag(int player, float y) {
		GameHarness.touching = true;
		GameHarness.touchX = player == 1 ? 100 : 1200;
		// Stage y becomes touch y as 720 − y: a centre at 405 is touched at 315.
		GameHarness.touchY = Math.round(720 - y);
	}

	static float centreY(Paddle p) {
		return p.collision.y + p.collision.height / 2;
	}

	/** The visible images on the stage drawn with a region whose name holds the word. */
	static int shown(Group root, String word) {
		int n = 0;
		for (Actor a : root.getChildren()) {
			// Invisible groups are not searched, so actors under them are not counted even when
			// they are visible themselves.
			if (a instanceof Image && a.isVisible() && String.valueOf(((Image) a).getDrawable()).contains(word)) n++;
			if (a instanceof Group && a.isVisible()) n += shown((Group) a, word);
		}
		return n;
	}

	/** Whether a label on the HUD reads the text. */
	boolean hud(String text) {
		return has(gs.hudStage.getRoot(), text);
	}

	static boolean has(Group root, String text) {
		for (Actor a : root.getChildren()) {
			if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return true;
			if (a instanceof Group && has((Group) a, text)) return true;
		}
		return false;
	}

	/** A crate of the given type dropped where paddle 1 stands, so the paddle takes it once it lands. */
	void crateOnPaddle1(PowerupManager.types type) {
		int taken = gm.powerupsCollected;
		// x 166 is taken as paddle 1's position; the wait ends when the collected count rises, and
		// fails after one second.
		Powerup p = new Powerup(gs, type, new Vector2(166, gs.p1.getPosition(true).y));
		placed.add(p);
		gm.powerupList.add(p);
		until(() -> gm.powerupsCollected > taken, 1);
	}

	/** Plays the wave to its end, the player launching an airstrike at each zombie as it comes; the blade is kept out. Returns the points the wave's end gave. */
	int clearWave() {
		int before = 0;
		until(() -> gm.gameState == GameManager.gameStates.running, 6);
		park();
		// 99 strikes, so the button never runs out during the wave.
		gm.powerupManager.setInventory(0, 99);
		for (int i = 0; gm.gameState == GameManager.gameStates.running; i++) {
			assertTrue(i < 120 / GameHarness.FRAME);
			if (gm.enemyList.stream().anyMatch(e -> e.enemyState == Enemy.enemyStates.alive)) click("btn-airstrike");
			// The total is taken just before each frame, so the difference returned is the points
			// of the last frame, the one in which the wave ended.
			before = gm.p1Score + gm.p2Score;
			h.frames(1);
		}
		return gm.p1Score + gm.p2Score - before;
	}

	/** Lets a zombie out at the right for each life left. */
	void loseAllLives() {
		// Places one zombie per life at x 1270, 40 units apart from y 200 upward, each walking
		// right at 60.
		for (int i = gm.lives; i > 0; i--) zombie(Enemy.enemyTypes.normal, 1270, 160 + i * 40, 60);
		play(1);
	}
}
