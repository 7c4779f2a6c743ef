/*
 * Plays the game through the helpers inherited from GameplayBaseTest, which set up a game, place
 * zombies and blades, drag paddles, advance time and read the HUD. Each test builds a situation
 * step by step on the same running game and checks scores, lives, speeds, sizes and shown sprites
 * after each step. The tests read the game's state through the `gm` and `gs` fields and the `h`
 * harness. Steps within a test depend on each other, so an earlier step's score or lives carry
 * into the later assertions.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A wave, powerups, ultra mode and achievements, played as a player would. */
public class GameplayTest extends GameplayBaseTest {

	@Test
	public void playAWave() {
		startGame(false);
		assertTrue(hud("SECTOR 1   WAVE 1"));
		assertTrue(hud("SCORE 0"));
		assertTrue(hud("x10"));

		// The first zombie comes a second in, a normal one from the middle, and walks out.
		for (int i = 0; gm.enemyList.isEmpty(); i++) {
			// The loop advances one frame at a time until the first zombie appears, and fails
			// after 90 frames rather than waiting forever.
			assertTrue(i < 90);
			h.frames(1);
		}
		Enemy first = gm.enemyList.get(0);
		// A radius of 50 and an x within 1 of 640 are what this test takes as a normal zombie
		// spawned at the middle.
		assertEquals(50f, first.collision.radius, 0);
		assertEquals(640f, first.getPosition().x, 1);
		h.seconds(1);
		// After one more second it must be over 40 units from x 640, which proves it walks.
		assertTrue(Math.abs(first.getPosition().x - 640) > 40);

		// Each paddle follows a drag behind it, not one in the middle.
		until(() -> gs.p1.paddleState == Paddle.paddleStates.active, 3);
		drag(1, 520);
		h.frames(2);
		drag(2, 300);
		h.frames(2);
		assertEquals(520, centreY(gs.p1), 1);
		assertEquals(300, centreY(gs.p2), 1);
		// Moves the touch to the centre line; both paddles must stay at 520 and 300, so a touch
		// there moves neither.
		GameHarness.touchX = 640;
		h.frames(2);
		assertEquals(520, centreY(gs.p1), 1);
		assertEquals(300, centreY(gs.p2), 1);

		// The blade bounces off the top wall and off paddle 1, which the player keeps under it, faster.
		Ball b = blade(-7, 7);
		boolean wall = false;
		// The loop stops once velocity.x turns positive, which is the paddle 1 hit, or after 300
		// steps; before each step paddle 1 is dragged to the blade's y.
		for (int i = 0; i < 300 && b.velocity.x < 0; i++) {
			drag(1, b.getPosition(true).y);
			float vy = b.velocity.y;
			play(GameHarness.FRAME);
			// A bounce counts when velocity.y is positive before a frame and negative after it.
			wall |= vy > 0 && b.velocity.y < 0;
		}
		assertTrue(wall);
		// One paddle hit multiplies the speed by 1.08: 7 becomes 7.56, within 0.01.
		assertEquals(7 * 1.08f, b.velocity.x, 0.01f);
		assertEquals(1, b.lastPaddleHit);

		// The blade kills a zombie in its way: 100 points.
		GameHarness.touching = false;
		Enemy z = zombie(Enemy.enemyTypes.normal, 800, 405, 0);
		b = blade(7, 0);
		play(0.5f);
		assertTrue(z.readyToRemove);
		assertEquals(100, gm.p1Score);
		assertTrue(hud("SCORE 100"));

		// A big zombie takes three hits, showing its damage after the first.
		Enemy big = zombie(Enemy.enemyTypes.big, 820, 405, 0);
		for (int hit = 1; hit <= 3; hit++) {
			b = blade(7, 0);
			play(0.5f);
			// The damage sprite is checked only after the first of the three hits.
			if (hit == 1) assertEquals(1, shown(gs.stage.getRoot(), "bigzombie-head-damage1"));
			assertEquals(hit == 3, big.readyToRemove);
		}
		// 100 from the normal zombie plus 400 for the big one gives 500.
		assertEquals(500, gm.p1Score);
		park();

		// A zombie that gets out costs a life.
		zombie(Enemy.enemyTypes.normal, 1250, 600, 60);
		play(1);
		assertEquals(9, gm.lives);
		assertTrue(hud("x9"));

		// One that walks into paddle 2 damages it; a second breaks it, and it comes back.
		for (int hit = 1; hit <= 2; hit++) {
			Enemy biter = zombie(Enemy.enemyTypes.normal, 960, centreY(gs.p2), 60);
			play(1.5f);
			// Each biter is destroyed after its 1.5 seconds, so the next hit comes from a new
			// zombie.
			biter.destroy();
			// One damage sprite after the first bite and none after the second, when the broken
			// paddle starts spawning again.
			assertEquals(hit == 1 ? 1 : 0, shown(gs.stage.getRoot(), "paddle-damage"));
		}
		assertEquals(Paddle.paddleStates.spawning, gs.p2.paddleState);
		play(3);
		assertEquals(Paddle.paddleStates.active, gs.p2.paddleState);
		// Still 9 lives: a broken paddle costs no life.
		assertEquals(9, gm.lives);

		// A blade that gets past paddle 1 costs 25 points, and a new one comes.
		b = blade(-7, 0);
		drag(1, 600);
		play(2);
		// 500 minus the 25-point penalty gives 475.
		assertEquals(475, gm.p1Score);
		assertTrue(hud("SCORE 475"));
		assertEquals(1, gm.ballList.size());
		assertTrue(gm.ballList.get(0) != b);
	}

	@Test
	public void ultraMode() {
		startGame(false);
		park();
		paddlesAt(600, 405);
		// Three normal zombies at x 280, 420 and 560 on the blade's row.
		for (int x = 280; x <= 560; x += 140) zombie(Enemy.enemyTypes.normal, x, 405, 0);
		Ball b = blade(13, 0);
		play(0.2f);
		// At speed 13, before any paddle hit, ultra mode is still off.
		assertTrue(!gm.getUltraMode());

		// Paddle 2 speeds it past ultra speed: it catches fire.
		until(() -> b.velocity.x < 0, 1);
		play(GameHarness.FRAME);
		assertTrue(gm.getUltraMode() && b.ultra);
		assertTrue(hud("ULTRA!"));
		assertEquals(1, shown(gs.stage.getRoot(), "blade-ultra"));

		// Three ultra kills in a row: 100, 200 and 300 on top of the kills' 100 x combo.
		play(1);
		assertEquals(3, gm.p1UltraKills + gm.p2UltraKills);
		// Kills at combo 1, 2 and 3 give 100 + 200 + 300, and the ultra bonuses add the same
		// again: 2 × 600 = 1200.
		assertEquals(2 * (100 + 200 + 300), gm.p1Score);
		assertTrue(hud("ULTRA KILL x3  +300"));

		// It gets past paddle 1: the new blade is slow, and ultra ends.
		play(1.5f);
		// 1200 minus the 25-point penalty for the missed blade gives 1175.
		assertEquals(1200 - 25, gm.p1Score);
		assertTrue(!gm.getUltraMode() && !gm.ballList.get(0).ultra);
		assertEquals(0, shown(gs.stage.getRoot(), "blade-ultra"));
	}

	@Test
	public void powerups() {
		startGame(false);
		park();
		until(() -> gs.p1.paddleState == Paddle.paddleStates.active, 3);
		drag(1, 405);
		h.frames(2);
		GameHarness.touching = false;
		Enemy sentinel = zombie(Enemy.enemyTypes.normal, 640, 640, 0); // keeps the wave from ending
		// Set only for the crate hunt and cleared again once the first crate is taken.
		dropCrates = true;

		// Kills drop crates now and then: the blade mows rows of zombies until one does.
		for (int pass = 0; gm.powerupList.isEmpty(); pass++) {
			// Gives up after 60 rows of zombies without a crate.
			assertTrue(pass < 60);
			// Each pass places five zombies at x 720, 780, 840, 900 and 960.
			for (int x = 720; x <= 960; x += 60) zombie(Enemy.enemyTypes.normal, x, 405, 0);
			blade(7, 0);
			play(1);
		}
		Powerup crate = gm.powerupList.get(0);
		// The blade, sent back by paddle 1, takes it.
		blade(-7, 0);
		play(4);
		assertTrue(crate.readyToRemove && gm.powerupsCollected >= 1);
		park();
		dropCrates = false;

		// Paddle 1 takes a crate of each kind.
		Enemy walker = zombie(Enemy.enemyTypes.normal, 640, 250, 60);
		crateOnPaddle1(PowerupManager.types.slowDown);
		// The walker was placed at speed 60; slow-down leaves it at a quarter, 15.
		assertEquals(15, walker.velocity.x, 0.01f);
		crateOnPaddle1(PowerupManager.types.multiball); // brings another blade
		play(1);
		assertEquals(1, gm.ballList.stream().filter(b -> b.ballState == Ball.ballStates.active).count());
		park();
		int lives = gm.lives;
		crateOnPaddle1(PowerupManager.types.oneup);
		assertEquals(lives + 1, gm.lives);
		assertTrue(hud("x" + gm.lives));
		crateOnPaddle1(PowerupManager.types.bigBall);
		play(GameHarness.FRAME);
		// With big-ball on, a new blade has radius 40 instead of the 25 checked once the effect
		// ends.
		Ball big = blade(0, 0); // stands still in the middle
		assertEquals(40, big.collision.radius, 0.01f);
		crateOnPaddle1(PowerupManager.types.widePaddles);
		play(0.5f);
		// Wide paddles grow from 140 to 238.
		assertEquals(238, gs.p1.collision.height, 0.01f);
		assertEquals(238, gs.p2.collision.height, 0.01f);
		crateOnPaddle1(PowerupManager.types.airstrike);
		// The HUD count of airstrikes shows x1 after the crate and x0 after the button is used.
		assertTrue(hud("x1"));
		int score = gm.p1Score;
		click("btn-airstrike");
		assertTrue(walker.readyToRemove && sentinel.readyToRemove);
		// The airstrike kills the walker and the sentinel at 100 each: +200.
		assertEquals(score + 200, gm.p1Score);
		assertTrue(hud("x0"));

		// The timed ones end.
		Enemy slow = zombie(Enemy.enemyTypes.normal, 640, 640, 0);
		slow.velocity.x = 60;
		// After 10.5 seconds every timed effect has run out: heights are back to 140, radius to
		// 25, and the speed of 60 set by hand on this zombie is left as it was.
		play(10.5f);
		assertTrue(!gm.powerupManager.getSlowDown() && !gm.powerupManager.getBigBall() && !gm.powerupManager.getWidePaddles());
		assertEquals(140, gs.p1.collision.height, 0.01f);
		assertEquals(25, big.collision.radius, 0.01f);
		assertEquals(60, slow.velocity.x, 0.01f);
	}

	@Test
	public void achievementUnlockedInPlay() {
		startGame(false);
		park();
		until(() -> gs.p1.paddleState == Paddle.paddleStates.active, 3);
		// Eight zombies at x 400 to 820 in steps of 60 and y 250 to 600 in steps of 50, enough for
		// the eight-kill airstrike.
		for (int i = 0; i < 8; i++) zombie(Enemy.enemyTypes.normal, 400 + i * 60, 250 + i * 50, 0);
		crateOnPaddle1(PowerupManager.types.airstrike);
		play(0.5f);

		// An airstrike that takes eight zombies earns "Death from Above": its notice slides in and out.
		AchievementOverlay notice = h.game.achievementOverlay;
		click("btn-airstrike");
		play(0.5f);
		// The label text includes the quotation marks.
		assertEquals("\"DEATH FROM ABOVE\"", notice.nameLabel.getText().toString());
		// A visible group with a y under 720 has slid into view.
		assertTrue(notice.menuGroup.isVisible() && notice.menuGroup.getY() < 720);
		play(3);
		assertTrue(!notice.menuGroup.isVisible());

		// It is kept in achievements.json across a restart.
		assertTrue(new GameHarness().start().game.achievements.achievements.data.get(13).earned);
	}
}
