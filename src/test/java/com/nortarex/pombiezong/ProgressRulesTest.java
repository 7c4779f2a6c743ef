/*
 * Checks the rules by which a game moves on, through the helpers of GameplayBaseTest: the
 * perfect-wave bonus and when it is withheld, the run of 30 levels through six sectors to the win,
 * and the save written at each wave. One level's spawning is checked against levels.json by
 * wrapping the enemy pool in a subclass that records each zombie it hands out. The save test sets
 * every saved field by hand, saves, then builds a resumed GameScreen and reads them back.
 */
package com.nortarex.pombiezong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import org.junit.Test;

/** The rules of progress: the perfect-wave bonus, waves and sectors up to the win, and the save and its resume. */
public class ProgressRulesTest extends GameplayBaseTest {

	@Test
	public void perfectWaveBonus() {
		// 500 x the sector, shared in a two-player game.
		resumeGame(true, 3, 3, 0, 0);
		int p1 = gm.p1Score, p2 = gm.p2Score;
		// The bonus is 500 × the sector: sector 3 gives 1500, shown with a thousands comma.
		assertEquals(1500, clearWave());
		assertTrue(hud("PERFECT WAVE!  +1,500"));
		// In two-player mode both players gain the same amount.
		assertEquals(gm.p2Score - p2, gm.p1Score - p1);
		// None when a zombie got out.
		until(() -> gm.gameState == GameManager.gameStates.running, 6);
		park();
		// A zombie at x 1270 walking at 60 gets out within the second, which rules out a perfect
		// wave.
		zombie(Enemy.enemyTypes.normal, 1270, 300, 60);
		play(1);
		assertEquals(0, clearWave());
		assertTrue(!hud("PERFECT WAVE!  +1,500"));
		// None after the sector's last wave: its summary comes instead.
		assertEquals(0, clearWave());
		h.waitForScreen(ChapterSummaryScreen.class, 3);
	}

	@Test
	public void wavesAndSectorsUpToTheWin() {
		startGame(false);
		for (int level = 1; level <= 30; level++) {
			// Level 7 gives sector (6 / 5) + 1 = 2 and wave (6 % 5) + 1 = 2.
			int sector = (level - 1) / 5 + 1, wave = (level - 1) % 5 + 1;
			until(() -> gm.gameState == GameManager.gameStates.running, 6);
			assertTrue(hud("SECTOR " + sector + "   WAVE " + wave));
			assertEquals(level, gm.level.curLevelNum);
			assertEquals(sector, h.game.userPrefs.getSaveSector());
			assertEquals(wave, h.game.userPrefs.getSaveWave());
			// Level 4, sector 1 wave 4, is played out to check its spawns; every other level is
			// ended at once.
			if (level == 4) {
				spawnsFollowTheLevel();
			} else {
				if (level == 1) {
					// Two live zombies at level 1 are cut short by the wave's end, to test how
					// they go back to the pool.
					zombie(Enemy.enemyTypes.normal, 500, 300, 0);
					zombie(Enemy.enemyTypes.normal, 700, 300, 0);
				}
				// Setting this flag ends the wave on the next frame without killing its zombies.
				gm.level.readyForNextLevel = true;
				play(GameHarness.FRAME);
			}
			if (level == 1) {
				// Zombies cut short by the wave's end go back to the pool once, so none is handed out twice.
				h.frames(3);
				Set<Enemy> handedOut = new HashSet<Enemy>();
				// Four normals from the pool must be four different objects; a zombie returned
				// twice would be handed out twice.
				for (int i = 0; i < 4; i++) handedOut.add(gs.enemyPool.obtain(Enemy.enemyTypes.normal, 1f));
				assertEquals(4, handedOut.size());
			}
			assertEquals(GameManager.gameStates.changingLevels, gm.gameState);
			// Every level but the last reports the next level number to the handler.
			if (level < 30) assertTrue(GameHarness.handlerCalls.contains("changeLevel " + (level + 1)));
			// A fifth wave ends the sector, so its summary screen comes and is continued from.
			if (wave == 5) {
				h.waitForScreen(ChapterSummaryScreen.class, 3);
				assertTrue(has(screenRoot(), "SECTOR " + sector + " CLEAR!"));
				h.seconds(3);
				click("btn-continue");
				if (level < 30) h.waitForScreen(GameScreen.class, 2);
			}
		}
		// After the sixth sector no wave comes: the game is won.
		h.waitForScreen(GameWinScreen.class, 2);
	}

	/** The level's zombies come in its order, at its rate and speed, then the wave ends. */
	void spawnsFollowTheLevel() {
		@SuppressWarnings("unchecked")
		LevelData data = ((ArrayList<LevelData>) new Json().fromJson(ArrayList.class, LevelData.class,
				Gdx.files.internal("data/game/levels.json"))).get(3);
		StringBuilder order = new StringBuilder();
		List<Float> times = new ArrayList<Float>();
		// The pool is replaced by a subclass that records each zombie's type and the time it was
		// asked for, then hands it out as usual.
		gs.enemyPool = new EnemyPool(gs, 3, 20) {
			@Override
			public PooledEnemy obtain(Enemy.enemyTypes type, float speed) {
				// 'n' for normal, 'b' for big and '-' for any other type, to compare with the
				// level's sequence string.
				order.append(type == Enemy.enemyTypes.normal ? 'n' : type == Enemy.enemyTypes.big ? 'b' : '-');
				times.add(gm.timePlayed);
				assertEquals(data.enemySpeedMultiplier, speed, 0);
				return super.obtain(type, speed);
			}
		};
		// The wave is given 20 spawn intervals to end.
		until(() -> gm.gameState != GameManager.gameStates.running, data.spawnRate * 20);
		assertEquals(data.enemySequence, order.toString());
		// Every gap between spawns must equal the level's spawn rate within 0.05 seconds.
		for (int i = 1; i < times.size(); i++) assertEquals(data.spawnRate, times.get(i) - times.get(i - 1), 0.05f);
	}

	@Test
	public void saveAndResume() {
		startGame(false);
		gm.lives = 7;
		gm.p1Score = 1234;
		gm.p1EnemiesKilled = 20;
		gm.p2ComboKills = 6;
		gm.p1UltraKills = 3;
		gm.powerupManager.setInventory(0, 2);
		gm.powerupManager.setInventory(1, 1);
		gm.level.curLevelNum = 8;
		gm.level.worldNumber = 2;
		gm.level.waveNumber = 3;
		gm.timePlayed = 95;
		gm.saveGame();

		// A resumed game has them all back and starts at the saved wave.
		gs = h.game.gameScreen = new GameScreen(h.game, false, true);
		gm = gs.gameManager;
		h.game.setScreen(gs);
		assertTrue(gm.lives == 7 && gm.p1Score == 1234 && gm.p1EnemiesKilled == 20 && gm.p2ComboKills == 6
				&& gm.p1UltraKills == 3 && gm.timePlayed == 95);
		assertTrue(gm.powerupManager.getInventory(0) == 2 && gm.powerupManager.getInventory(1) == 1);
		assertTrue(gm.level.curLevelNum == 8 && gm.level.worldNumber == 2 && gm.level.waveNumber == 3);
		until(() -> gm.gameState == GameManager.gameStates.running, 4);
		assertTrue(hud("SECTOR 2   WAVE 3") && hud("SCORE 1,234") && hud("x7") && hud("x3"));

		// A new game drops the save.
		new GameScreen(h.game, false, false);
		assertTrue(!h.game.userPrefs.hasSavedGame());
	}
}
