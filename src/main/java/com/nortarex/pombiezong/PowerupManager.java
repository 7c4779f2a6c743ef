/*
 * Turns each collected crate into its effect and runs out the timed effects. collectPowerup writes
 * state that others read: enemy velocities, the GameManager's addBall flag and lives, the paddles'
 * wide flags and two airstrike counters. update() must run once a frame to count the three timers
 * down, and resetAll ends them all at once. An airstrike either waits in its player's counter for
 * launchAirstrike or goes off when it is collected.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Applies collected powerups, counts the timed ones down and holds each player's airstrikes.
 */
public class PowerupManager {

	public enum types { slowDown, airstrike, multiball, oneup, bigBall, widePaddles }

	/**
	 * In seconds; at 1/60 of a second a frame, 8 seconds lasts 480 updates.
	 */
	private static final float SLOWDOWN_TIME = 8f;
	private static final float BIGBALL_TIME = 10f;
	private static final float WIDE_TIME = 10f;

	GameManager gameManager;

	public boolean isSlowDown;
	private boolean bigBall, widePaddles;
	private float slowDownTimer, bigBallTimer, wideTimer;
	/**
	 * Slot 0 holds player 1's airstrikes and slot 1 player 2's.
	 */
	private int[] inventory = new int[2];

	public PowerupManager(GameManager gm) {
		gameManager = gm;
	}

	/**
	 * Player 1 or 2; 0 (the cheat keys, or a blade no paddle has hit) launches an airstrike at once.
	 */
	public void collectPowerup(types type, int player) {
		Gdx.app.debug("ZombiePaddle", "Powerup " + type + " for player " + player);
		switch (type) {
		case slowDown:
			// Velocities are quartered only when no slowdown is running, so a second crate just
			// restarts the timer: 60 becomes 15 once, and endSlowDown's factor of 4 brings back
			// exactly 60.
			if (!isSlowDown) scaleEnemies(0.25f);
			isSlowDown = true;
			slowDownTimer = SLOWDOWN_TIME;
			break;
		case airstrike:
			if (player == 1 || player == 2) {
				inventory[player - 1]++;
			} else {
				airstrike();
			}
			break;
		case multiball:
			gameManager.addBall = true;
			break;
		case oneup:
			gameManager.adjustPlayerLives(1);
			GameScreen gs = gameManager.gameScreen;
			// The particles rise from the collecting paddle, or from (640, 405) when the player is
			// neither 1 nor 2.
			Vector2 pos = player == 1 ? gs.p1.getPosition(true) : player == 2 ? gs.p2.getPosition(true) : new Vector2(640f, 405f);
			ParticleActor pa = new ParticleActor(gs.oneUpParticlePool.obtain(), pos, true);
			pa.pooledFx.start();
			gs.stage.addActor(pa);
			break;
		case bigBall:
			bigBall = true;
			bigBallTimer = BIGBALL_TIME;
			break;
		case widePaddles:
			if (!widePaddles) {
				gameManager.gameScreen.p1.setWide = true;
				gameManager.gameScreen.p2.setWide = true;
			}
			widePaddles = true;
			wideTimer = WIDE_TIME;
			break;
		}
	}

	/**
	 * Zombies still in prespawn are skipped: Enemy slows those itself on their first update.
	 */
	private void scaleEnemies(float scale) {
		for (Enemy e : gameManager.enemyList) {
			if (e.enemyState != Enemy.enemyStates.prespawn) e.velocity.scl(scale);
		}
	}

	public void launchAirstrike(int player) {
		// Outside the running state the press is ignored and the strike stays in the counter;
		// player must be 1 or 2, since other values index outside the two slots.
		if (gameManager.gameState != GameManager.gameStates.running) return;
		if (inventory[player - 1] > 0) {
			inventory[player - 1]--;
			airstrike();
		}
	}

	private void airstrike() {
		GameScreen gs = gameManager.gameScreen;
		int kills = 0;
		for (Enemy e : gameManager.enemyList) {
			if (e.enemyState == Enemy.enemyStates.alive || e.enemyState == Enemy.enemyStates.attacking) {
				gameManager.scoreAirstrikeKill(e);
				e.bloodSplat(new Vector2(MathUtils.random(-1f, 1f), MathUtils.random(-1f, 1f)));
				e.kill(false);
				kills++;
			}
		}
		Image flash = new Image(gs.textureSkin.getDrawable("basic"));
		// At 1920x1080, offset by -320 and -180, the flash reaches past every edge of a 1280x720
		// stage, with its centre at (640, 360).
		flash.setBounds(-320f, -180f, 1920f, 1080f);
		flash.setColor(new Color(1f, 0.7f, 0.3f, 0.9f));
		flash.addAction(Actions.sequence(Actions.fadeOut(0.6f), Actions.removeActor()));
		gs.stage.addActor(flash);
		gs.zombieGame.audio.playSound("gameOverExplosion.ogg", 0.5f, 1.2f, 0f);
		Gdx.app.debug("ZombiePaddle", "Airstrike kills: " + kills);
		gs.zombieGame.achievements.airStrikeKills(kills);
	}

	public int getInventory(int index) {
		return inventory[index];
	}

	public void setInventory(int index, int count) {
		inventory[index] = count;
	}

	public boolean getSlowDown() {
		return isSlowDown;
	}

	public boolean getBigBall() {
		return bigBall;
	}

	public boolean getWidePaddles() {
		return widePaddles;
	}

	public void endWidePaddles() {
		widePaddles = false;
		gameManager.gameScreen.p1.setWide = false;
		gameManager.gameScreen.p2.setWide = false;
		gameManager.gameScreen.p1.setNormal = true;
		gameManager.gameScreen.p2.setNormal = true;
	}

	private void endSlowDown() {
		// The guard keeps resetAll from quadrupling the speed of zombies that were never slowed.
		if (isSlowDown) scaleEnemies(4f);
		isSlowDown = false;
	}

	public void update() {
		float delta = Gdx.graphics.getDeltaTime();
		// Each timer is decremented inside the condition, only while its effect is on, and the
		// effect ends on the frame the timer reaches zero or less.
		if (isSlowDown && (slowDownTimer -= delta) <= 0) endSlowDown();
		if (bigBall && (bigBallTimer -= delta) <= 0) bigBall = false;
		if (widePaddles && (wideTimer -= delta) <= 0) endWidePaddles();
	}

	public void resetAll() {
		endSlowDown();
		bigBall = false;
		// Wide paddles are ended only when they are on, so setNormal never goes to paddles that
		// were not widened; the big blade has no other state to undo.
		if (widePaddles) endWidePaddles();
	}
}
