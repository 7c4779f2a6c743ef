/*
 * Loads all level definitions at construction and steps through one level at a time. enemySpawner,
 * called each frame, turns the level's enemy sequence string into pooled zombies at the level's
 * spawn rate. It sets readyForNextLevel once the sequence is used up and the field is clear.
 * levelUp advances the level, wave and sector numbers and hands on to the HUD. setupLevel resets
 * the spawning state for the new level, and dropPowerup rolls the current level's powerup chances.
 */
package com.nortarex.pombiezong;

import java.util.ArrayList;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;

/**
 * Runs the 30 levels (6 sectors of 5 waves) read from data/game/levels.json: spawns each wave's
 * zombies in order and drops powerups from kills.
 */
public class LevelManager {

	GameScreen gameScreen;

	public int curLevelNum, worldNumber, waveNumber;
	public boolean readyForNextLevel;

	private ArrayList<LevelData> levels;
	private LevelData curLevel;
	private int sequenceIndex;
	private float spawnTimer;

	@SuppressWarnings("unchecked")
	public LevelManager(GameScreen gs) {
		gameScreen = gs;
		levels = new Json().fromJson(ArrayList.class, LevelData.class, Gdx.files.internal("data/game/levels.json"));
		curLevelNum = 1;
		worldNumber = 1;
		waveNumber = 1;
		setupLevel(1);
	}

	public void setupLevel(int n) {
		// Out-of-range numbers are clamped. Example: 31 loads the last entry, and 0 loads the
		// first.
		curLevel = levels.get(MathUtils.clamp(n, 1, levels.size()) - 1);
		sequenceIndex = 0;
		// The first zombie comes a second after the wave starts.
		spawnTimer = curLevel.spawnRate - 1f;
		readyForNextLevel = false;
		Gdx.app.debug("ZombiePaddle", "Level " + n + ": " + curLevel.enemySequence);
	}

	public void enemySpawner() {
		GameManager gm = gameScreen.gameManager;
		if (sequenceIndex < curLevel.enemySequence.length()) {
			spawnTimer += Gdx.graphics.getDeltaTime();
			if (spawnTimer >= curLevel.spawnRate) {
				spawnTimer = 0;
				// 'n' gives a normal zombie and 'b' a big one. Any other character gives the empty
				// type.
				char c = curLevel.enemySequence.charAt(sequenceIndex++);
				Enemy.enemyTypes t = c == 'n' ? Enemy.enemyTypes.normal
						: c == 'b' ? Enemy.enemyTypes.big : Enemy.enemyTypes.empty;
				gm.enemyList.add(gameScreen.enemyPool.obtain(t, curLevel.enemySpeedMultiplier));
			}
		} else if (gm.enemyList.isEmpty()) {
			readyForNextLevel = true;
		}
	}

	public float getSpawnRate() {
		return curLevel.spawnRate;
	}

	public int getLevelNumber() {
		return curLevelNum;
	}

	public void levelUp() {
		curLevelNum++;
		waveNumber++;
		// Example: level 5 at wave 5 becomes level 6, wave 1 of sector 2.
		if (waveNumber > 5) {
			waveNumber = 1;
			worldNumber++;
		}
		// After the last level there is no new level to report, so the handler is skipped.
		if (curLevelNum <= levels.size()) gameScreen.zombieGame.zHandler.changeLevel(curLevelNum);
		// The HUD is called after the numbers have advanced and reads the new ones.
		gameScreen.hud.waveComplete();
	}

	/**
	 * Only reached from a ball kill, so powerupList is not being walked when the crate is added.
	 */
	public void dropPowerup(Vector2 position) {
		float r = MathUtils.random();
		float chance = 0;
		// The chances add up one by one. Example: with chances 0.1 and 0.2, a roll of 0.25 drops
		// the second type, and a roll of 0.3 or more drops nothing.
		for (int i = 0; i < curLevel.powerupTypes.size(); i++) {
			chance += curLevel.powerupChance.get(i);
			if (r < chance) {
				// The crate gets its own copy of the position, so the caller's vector can change
				// afterwards.
				gameScreen.gameManager.powerupList.add(new Powerup(gameScreen, curLevel.powerupTypes.get(i), position.cpy()));
				return;
			}
		}
	}
}
