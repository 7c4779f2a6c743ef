/*
 * Each test starts a real game, parks the blades, places zombies and one blade, and checks scores,
 * lives, HUD text and powerup flags against values worked out in its comments. Waits use the base
 * class's until and play, so timings are counted in 1/60-second frames.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

/** The rules of play: points, combos and ultra points, lives, and the powerups' effects and ends. */
public class GameplayRulesTest extends GameplayBaseTest {

	@Test
	public void pointsTimesCombo() {
		startGame(false);
		park();
		paddlesAt(405, 405);
		// One blade through three zombies: 100, 200, 300; combo kills 2 + 1.
		for (int x = 780; x <= 1020; x += 120) zombie(Enemy.enemyTypes.normal, x, 405, 0);
		Ball b = blade(7, 0);
		// lastPaddleHit becomes 2 when the blade reaches paddle 2 after the three kills.
		until(() -> b.lastPaddleHit == 2, 2);
		assertEquals(600, gm.p1Score);
		assertEquals(3, gm.p1ComboKills + gm.p2ComboKills);
		assertTrue(hud("COMBO x2") && hud("COMBO x3"));
		// The paddle keeps the highest combo and starts a new count.
		assertEquals(3, gm.p2HighestCombo);
		assertEquals(0, b.combo);
		zombie(Enemy.enemyTypes.normal, 700, 405, 0);
		play(1.5f);
		// The new pass starts again at combo 1: 600 + 100.
		assertEquals(700, gm.p1Score);
		// A big zombie is worth 400.
		Enemy big = zombie(Enemy.enemyTypes.big, 820, 405, 0);
		for (int hit = 0; hit < 3; hit++) {
			blade(7, 0);
			play(0.5f);
		}
		assertTrue(big.readyToRemove);
		// Three blade hits are given before the check; the big zombie's kill adds 400 to 700.
		assertEquals(1100, gm.p1Score);

		// A missed blade costs 25, but the score stays at 0 or more.
		drag(1, 600);
		blade(-7, 0);
		play(2);
		assertEquals(1075, gm.p1Score);
		gm.p1Score = 10;
		blade(-7, 0);
		play(2);
		// 10 − 25 would give −15; the score stops at 0.
		assertEquals(0, gm.p1Score);
		assertTrue(hud("SCORE 0"));
	}

	@Test
	public void pointsInATwoPlayerGame() {
		startGame(true);
		park();
		paddlesAt(405, 405);
		// An airstrike's kill is shared; a missed blade costs the side it got past.
		Enemy z = zombie(Enemy.enemyTypes.normal, 640, 600, 0);
		gm.powerupManager.collectPowerup(PowerupManager.types.airstrike, 1);
		play(0.6f);
		click("btn-airstrike");
		assertTrue(z.readyToRemove);
		// Both sides are credited 50 for the one kill.
		assertEquals(50, gm.p1Score);
		assertEquals(50, gm.p2Score);
		// Moving paddle 2 away lets a right-moving blade past it, so only p2Score falls by 25; the
		// mirrored case then costs player 1.
		drag(2, 600);
		blade(7, 0);
		play(2);
		assertEquals(50, gm.p1Score);
		assertEquals(25, gm.p2Score);
		drag(1, 600);
		blade(-7, 0);
		play(2);
		assertEquals(25, gm.p1Score);
		assertEquals(25, gm.p2Score);
	}

	@Test
	public void ultraPoints() {
		startGame(false);
		park();
		paddlesAt(405, 405);
		// Ultra kills add 100, 200... on top of 100 x combo; the count starts again with each ultra mode.
		zombie(Enemy.enemyTypes.normal, 820, 405, 0);
		zombie(Enemy.enemyTypes.normal, 940, 405, 0);
		Ball fast = blade(14, 0);
		play(0.5f);
		// Speed 14 gives combo points of 100 + 200 plus ultra points of 100 + 200.
		assertEquals(200 + 400, gm.p1Score);
		// Dropping the speed to 7 ends ultra mode within one frame.
		fast.velocity.x = 7;
		play(GameHarness.FRAME);
		assertTrue(!gm.getUltraMode() && !fast.ultra);
		zombie(Enemy.enemyTypes.normal, 400, 405, 0);
		fast = blade(-14, 0);
		play(0.5f);
		// One kill gives 100 for the fresh combo and 100 for the restarted ultra count.
		assertEquals(600 + 200, gm.p1Score);
		assertTrue(gm.getUltraMode());

		// A slow blade's kill gets no ultra points, even in ultra mode; once it is fast too, two blades burn.
		Enemy z = zombie(Enemy.enemyTypes.normal, 500, 300, 0);
		gm.addBall = true;
		play(GameHarness.FRAME);
		Ball slow = gm.ballList.get(gm.ballList.size() - 1);
		// Aimed from the centre down and left toward z at (500, 300): 140 left for 104 down, as
		// the velocity's ratio gives.
		slow.velocity.set(-7, -5.2f);
		until(() -> z.readyToRemove, 2);
		assertTrue(gm.getUltraMode());
		assertEquals(800 + 100, gm.p1Score);
		slow.velocity.x = -14;
		play(GameHarness.FRAME);
		assertTrue(slow.ultra && fast.ultra);
		assertTrue(h.game.achievements.achievements.data.get(11).earned);
	}

	@Test
	public void livesAndGameOver() {
		startGame(false);
		park();
		// Each zombie that gets out costs a life, down to 0 and no further: then the game is over.
		zombie(Enemy.enemyTypes.normal, 1270, 300, 60);
		play(1);
		assertEquals(9, gm.lives);
		assertEquals(1, gm.enemiesMissed);
		assertTrue(!gm.wasPerfectWave());
		// Twelve zombies get out at the left against nine lives, three more than needed.
		for (int i = 0; i < 12; i++) zombie(Enemy.enemyTypes.normal, 10, 160 + i * 40, -60);
		play(1);
		assertEquals(0, gm.lives);
		assertEquals(GameManager.gameStates.gameOver, gm.gameState);
		// The recorded call starts with level 1 and score 0.
		assertTrue(GameHarness.handlerCalls.stream().anyMatch(c -> c.startsWith("gameOver 1 0 ")));
		// A score that does not make the table leads back to the main menu.
		h.waitForScreen(GameOverScreen.class, 4);
		h.seconds(1);
		click("btn-paused");
		h.waitForScreen(MainMenu.class, 1);
	}

	@Test
	public void powerupEffectsAndEnds() {
		startGame(false);
		park();
		paddlesAt(405, 405);
		// A second slowdown does not slow the zombies again; ones that come during it come slow; all get their speed back.
		Enemy early = zombie(Enemy.enemyTypes.normal, 640, 200, 60);
		play(0.6f);
		crateOnPaddle1(PowerupManager.types.slowDown);
		crateOnPaddle1(PowerupManager.types.slowDown);
		// The late one keeps the speed the pool gives it: 60 either way.
		PooledEnemy late = gs.enemyPool.obtain(Enemy.enemyTypes.normal, 1f);
		gm.enemyList.add(late);
		kept.add(late);
		play(0.1f);
		// 60 × 0.25 = 15: the speed is quartered once despite the second crate.
		assertEquals(15, early.velocity.x, 0.01f);
		assertEquals(15, Math.abs(late.velocity.x), 0.01f);
		// Eight more seconds outlast the timer that the second crate restarted.
		play(8);
		assertEquals(60, early.velocity.x, 0.01f);
		assertEquals(60, Math.abs(late.velocity.x), 0.01f);

		// In single player the one airstrike button also spends paddle 2's strikes.
		gm.powerupManager.collectPowerup(PowerupManager.types.airstrike, 2);
		click("btn-airstrike");
		assertTrue(early.readyToRemove && late.readyToRemove);
		assertEquals(0, gm.powerupManager.getInventory(1));

		// A blade no paddle has sent sets off the airstrike it takes at once.
		Enemy z = zombie(Enemy.enemyTypes.normal, 400, 600, 0);
		// The crate sits at (800, 405), on the path of the blade sent right from the centre.
		Powerup crate = new Powerup(gs, PowerupManager.types.airstrike, new Vector2(800, 405));
		placed.add(crate);
		gm.powerupList.add(crate);
		blade(7, 0);
		play(0.5f);
		assertTrue(crate.readyToRemove && z.readyToRemove);

		// The big blade kills a big zombie at one hit.
		crateOnPaddle1(PowerupManager.types.bigBall);
		Enemy big = zombie(Enemy.enemyTypes.big, 840, 405, 0);
		blade(7, 0);
		play(0.5f);
		assertTrue(big.readyToRemove);

		// Wide paddles send zombies back unhurt; the wave's end ends them, the big blade and the slowdown.
		crateOnPaddle1(PowerupManager.types.widePaddles);
		crateOnPaddle1(PowerupManager.types.slowDown);
		park();
		play(0.5f);
		// Starts at x 1030, walking right at 60 toward paddle 2.
		Enemy biter = zombie(Enemy.enemyTypes.normal, 1030, 405, 60);
		play(2);
		assertTrue(biter.velocity.x < 0 && !biter.readyToRemove);
		assertEquals(0, shown(gs.stage.getRoot(), "paddle-damage"));
		assertEquals(1, h.game.achievements.achievements.data.get(12).steps);
		// Sets the level's flag, and then one frame lets the game end the timed effects.
		gm.level.readyForNextLevel = true;
		play(GameHarness.FRAME);
		assertTrue(!gm.powerupManager.getWidePaddles() && !gm.powerupManager.getBigBall() && !gm.powerupManager.getSlowDown());
	}
}
