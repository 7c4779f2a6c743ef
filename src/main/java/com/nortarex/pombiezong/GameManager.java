/*
 * Drives one play session as a state machine: update() is called each frame and branches on
 * gameState, which starts as changingLevels and is moved to start by code outside this class. In
 * the running state it purges flagged entities, checks ultra mode, advances the level or spawns
 * enemies, then updates balls, enemies and powerups; collision checks run only on alternate
 * frames. Removal is deferred: entities are flagged readyToRemove and taken out by entityDestroyer
 * on a later update. Score and life changes go through adjustPlayerScore and adjustPlayerLives,
 * which update the HUD, and lives reaching zero runs triggerGameOver, which builds the final
 * SessionScoreData and submits it.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

public class GameManager {

    /**
     * Balls are only taken out of this list by entityDestroyer, after readyToRemove is set; new
     * balls come from the start state or the addBall flag.
     */
    public ArrayList<Ball> ballList = new ArrayList<Ball>();

    /**
     * Enemies here come from a pool; entityDestroyer calls free() on each one before removing it
     * from the list.
     */
    public ArrayList<PooledEnemy> enemyList = new ArrayList<PooledEnemy>();
    public ArrayList<Powerup> powerupList = new ArrayList<Powerup>();

    /**
     * Running total of every score change, penalties included and before the clamp at zero: if
     * p1Score is 10 and a -25 penalty arrives, p1Score becomes 0 but this drops by 25.
     * incrementLifetimeLeaderboard drains it and sets it back to zero.
     */
    int waveScore = 0;

    GameScreen gameScreen;

    PowerupManager powerupManager;
    LevelManager level;

    SessionScoreData prevChapterScoreData;

    /**
     * Request flag: the running state appends one ball and clears the flag, so several requests in
     * the same frame still add a single ball.
     */
    public boolean addBall;
    boolean isMultiplayer;
    /**
     * Game over fires as soon as this reaches zero or below, in checkForGameOver.
     */
    int lives;
    int p1Score;
    int p2Score;

    private boolean ultraMode;
    private int ultraKills;

    /**
     * Compared against the absolute horizontal velocity of each ball, never the full speed.
     */
    private static final float ULTRAVELOCITY = 13.5f;
    /**
     * Passed to adjustPlayerScore, so a miss can never push a score below zero.
     */
    private static final int BALLMISSPENALTY = -25;

    int totalEnemies;

    // Stats
    int powerupsCollected;
    int enemiesMissed;

    float timePlayed;

    int p1HighestCombo;
    int p2HighestCombo;

    int p1ComboKills;
    int p2ComboKills;

    int p1UltraKills;
    int p2UltraKills;

    int p1EnemiesKilled;
    int p2EnemiesKilled;


    /**
     * Cleared each time a level starts, so wasPerfectWave reflects only the current wave.
     */
    int waveEnemiesMissed;

    int longestStreak;

    int bladesLost;

    /**
     * Built by setScoreData at game over, so it holds the totals as they were at that moment.
     */
    SessionScoreData scoreData;

    // =========== Game States ============

    public enum gameStates {
        /**
         * update() handles only start, running, changingLevels and gameOver; in settingUp or
         * paused it does nothing.
         */
        settingUp, start, running, paused, changingLevels, gameOver
    }

    public gameStates gameState;

    /**
     * Defaults are assigned before loadGame runs, so values it assigns are not overwritten by
     * them. level and powerupManager are created first because loadGame receives this manager.
     * Without loadGame the stored save is reset, so a new game starts clean.
     */
    public GameManager(GameScreen gs, boolean multiplayer, boolean loadGame) {
        gameScreen = gs;
        powerupManager = new PowerupManager(this);
        level = new LevelManager(gameScreen);

        addBall = false;

        isMultiplayer = multiplayer;

        p1Score = 0;
        p2Score = 0;

        ultraMode = false;
        ultraKills = 0;

        powerupsCollected = 0;
        enemiesMissed = 0;
        timePlayed = 0;

        p1HighestCombo = 0;
        p2HighestCombo = 0;

        p1ComboKills = 0;
        p2ComboKills = 0;

        p1EnemiesKilled = 0;
        p2EnemiesKilled = 0;

        lives = 10;

        waveEnemiesMissed = 0;

        // No code in this class sets the start state, so play begins only when outside code
        // assigns it.
        gameState = gameStates.changingLevels;

        if (loadGame) {
            loadGame();
        } else {
            gameScreen.zombieGame.userPrefs.resetSave();
        }

        prevChapterScoreData = new SessionScoreData(0, 0 ,null, null, isMultiplayer,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Only the running branch checks collisions or spawns; changingLevels just lets balls and
     * powerups finish their animations while they are cleared out.
     */
    public void update(float delta) {
        switch(gameState) {
            case start:
                entityDestroyer();

                // Flagged entities left over from the level change are purged first, so the new
                // level starts with empty lists.
                level.setupLevel(level.curLevelNum);

                gameState = gameStates.running;
                // The miss counter is reset here so each wave is judged for the perfect bonus on
                // its own.
                waveEnemiesMissed = 0;

                // Spawn first ball

                ballList.add(new Ball(gameScreen));
                break;

            case running:

                // Removal runs before any update, so an entity flagged on the previous frame is
                // never updated again.
                entityDestroyer();

                ultraModeCheck();
                // Play time uses the frame time from Gdx.graphics rather than the delta argument.
                timePlayed += Gdx.graphics.getDeltaTime();

                // Level has been completed
                if (level.readyForNextLevel) {

                    // Ultra mode ends before the balls are vanished. forceDestroyEntities(false)
                    // kills the enemies and marks the balls but keeps the powerups, and the
                    // changingLevels branch then keeps marking any balls that remain.
                    endUltraMode();

                    // Level up the level manager
                    level.levelUp();
                    powerupManager.resetAll();

                    forceDestroyEntities(false);

                    gameState = gameStates.changingLevels;
                }

                else {
                    // Enemies are spawned only while the level is still in progress.
                    level.enemySpawner();
                }

                // Check if a ball needs to be spawned in

                if (addBall) {
                    // The new ball is appended before the update loops below, so it is updated in
                    // the same frame.
                    ballList.add(new Ball(gameScreen));
                    addBall = false;
                }

                powerupManager.update();

                // The ball and enemy-paddle checks here read checkCollision before it is toggled
                // at the end of this branch, so every collision test runs in the same frame. For
                // example, frame one runs all the checks and clears the flag, frame two skips them
                // and sets it again.
                for (Ball b : ballList) {
                    b.update();
                    if (checkCollision) {
                        checkBallCollision(b);
                    }
                }

                for (Enemy e : enemyList) {
                    e.update(delta);
                    if (checkCollision) {
                        checkEnemyPaddleCollision(e);
                    }
                }

                for (Powerup p : powerupList) {
                    p.update();
                }

                // Collisions are checked every other frame
                if (checkCollision) {
                    // The wall and powerup checks are also gated by this flag, then it is flipped
                    // for the next frame.
                    checkPaddlePowerupCollision();
                    checkEnemyWallCollision();
                    checkCollision = false;
                }
                else { checkCollision = true; }

                break;

            case changingLevels:

                // Runs every frame of the transition, so a ball added during it is also vanished.
                // The balls keep updating so their vanish effect can play before entityDestroyer
                // removes them.
                markBallsForRemove();

                for (Ball b : ballList) {
                    b.update();
                }
                for (Powerup p : powerupList) {
                    p.update();
                }
                entityDestroyer();

                break;

            case gameOver:

                // Only enemies are updated, which lets their death animations finish; nothing is
                // removed in this state.
                for (Enemy e : enemyList) {
                    e.update(delta);
                }

                break;
        }
    }

    /**
     * The libGDX Timer delay is in seconds, and the task runs once, calling level.levelUp.
     */
    private void delayLevelUp(int delayTime) {
        Timer timer = new Timer();

        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                Gdx.app.log("ZombiePaddle", "Delayed level up");
                level.levelUp();
            }}, delayTime);

        timer.start();
    }

    /**
     * Scratch value: 1 if the enemy overlaps the first paddle, otherwise 2. The first paddle wins
     * when both overlap.
     */
    private int paddleNum;

    /**
     * Starts false, so the first running frame skips the collision checks.
     */
    private boolean checkCollision;

    private void checkEnemyPaddleCollision(Enemy e) {
        // With wide paddles on, living or attacking enemies bounce horizontally off the paddles.
        // With them off, a living enemy that has not attacked yet damages the first paddle it
        // overlaps and then attacks.
        if (powerupManager.getWidePaddles() &&
                (e.enemyState == Enemy.enemyStates.alive || e.enemyState == Enemy.enemyStates.attacking)) {
            if (Intersector.overlaps(e.collision, gameScreen.p1.collision) ||
                    Intersector.overlaps(e.collision, gameScreen.p2.collision)) {
                // touchingPaddle limits reflection to one per contact. It is cleared only once the
                // enemy overlaps neither paddle.
                if (!e.touchingPaddle) {
                    paddleNum = Intersector.overlaps(e.collision,
                            gameScreen.p1.collision) ? 1 : 2;

                    // Only reflect off a paddle other than the last one hit
                    if (e.getLastPaddleHit() != paddleNum) {
                        e.flipDirection(true, false);

                        e.zapFx();

                        e.setLastPaddleHit(paddleNum);
                        gameScreen.zombieGame.achievements.reflectZombie();

                    }
                    e.touchingPaddle = true;
                }
            } else {
                e.touchingPaddle = false;
            }
        }

        else if (!e.hasAttacked && e.enemyState == Enemy.enemyStates.alive) {
            // The first paddle is tested first, so an enemy touching both damages only the first.
            if (Intersector.overlaps(e.collision, gameScreen.p1.collision)) {
                gameScreen.p1.takeDamage(e.attackStrength);
                e.attack();
            }

            else if (Intersector.overlaps(e.collision, gameScreen.p2.collision)) {
                gameScreen.p2.takeDamage(e.attackStrength);
                e.attack();
            }
        }
    }

    /**
     * The playfield spans y 130 to 680. An enemy that crosses either edge has its vertical
     * direction flipped and is pushed 0.1 inside, so it is not caught again on the next check. For
     * example, with radius 20 at y 140, 140 - 20 = 120 is below 130, so y becomes 150.1.
     */
    private void checkEnemyWallCollision() {
        for (Enemy e : enemyList) {
            if (e.enemyState == Enemy.enemyStates.alive || e.enemyState == Enemy.enemyStates.attacking) {
                if (e.getPosition().y - e.collision.radius < 130f) {
                    e.flipDirection(false, true);
                    e.setPosition(e.getPosition().x, e.collision.radius
                            + 130f + 0.1f, true);
                } else if (e.getPosition().y + e.collision.radius > 680f) {
                    e.flipDirection(false, true);
                    e.setPosition(e.getPosition().x, 680f
                            - e.collision.radius - 0.1f, true);
                }
            }
        }
    }

    private void checkPaddlePowerupCollision() {
        // Paddle pickups credit player 1 or 2, and the first paddle takes priority when both
        // overlap.
        if (powerupList.size() > 0) {
            for (Powerup p : powerupList) {
                if (p.readyForPickup) {
                    if (Intersector.overlaps(p.collision, gameScreen.p1.collision)) {
                        p.collect(1);
                    } else if (Intersector.overlaps(p.collision, gameScreen.p2.collision)) {
                        p.collect(2);
                    }
                }
            }
        }
    }

    /**
     * Static scratch flag, reset before each enemy's overlap test.
     */
    private static boolean overlapping;

    /**
     * touchingBall debounces hits: ballHitEnemy runs once when contact begins, and the flag clears
     * only on a frame with no overlap, so a ball resting on an enemy does not deal damage every
     * frame.
     */
    private void checkEnemyBallCollisions(Ball b) {
        for (Enemy e : enemyList) {
            if (e.enemyState == Enemy.enemyStates.alive || e.enemyState == Enemy.enemyStates.attacking) {
                overlapping = false;
                if (Intersector.overlaps(e.collision, b.collision)) {

                    overlapping = true;

                    if (!e.touchingBall) {
                        ballHitEnemy(e, b);

                        e.touchingBall = true;
                    }
                }
                if (!overlapping) {
                    if (e.touchingBall) {
                        e.touchingBall = false;
                    }
                }
            }
        }
    }

    private void checkBallCollision(Ball b) {
        // Check if hit a wall
        if (b.getPosition(true).y - b.collision.radius < 130f) {
            // The ball uses the same vertical bounds as enemies, and hitWall is called on every
            // collision frame while the ball is past either bound.
            b.hitWall();
        } else if (b.getPosition(true).y + b.collision.radius > 680f) {
            b.hitWall();
        }

        // Check if hit an enemy

        if (b.ballState == Ball.ballStates.active) {
            // Enemy and powerup hits count only while the ball is active; a powerup it touches is
            // credited to the last paddle that hit the ball.
            checkEnemyBallCollisions(b);

            // Check for powerup collision

            for (Powerup p : powerupList) {
                if (p.readyForPickup) {
                    if (Intersector.overlaps(p.collision, b.collision)) {

                        Gdx.app.debug("ZombiePaddle", "Poweup collected: " + p.type.toString());

                        p.collect(b.lastPaddleHit);
                    }
                }
            }
        }

        // Check if hit a paddle

        if (b.getPosition(true).x < 300) {
            // Check p1 paddle hit
            if (gameScreen.p1.paddleState == Paddle.paddleStates.active && b.lastPaddleHit != 1) {
                // Paddle tests run only near the sides, for x below 300 or above 980. The
                // lastPaddleHit guard stops the same paddle from scoring two hits in a row while
                // lastPaddleHit still names it.
                if (Intersector.overlaps(b.collision, gameScreen.p1.collision)) {
                    b.hitPaddle(gameScreen.p1);
                    gameScreen.p1.hitFx(b.getPosition(true));
                }
            }
        } else if (b.getPosition(true).x > 980) {
            // Check p2 paddle hit
            if (gameScreen.p2.paddleState == Paddle.paddleStates.active && b.lastPaddleHit != 2) {
                if (Intersector.overlaps(b.collision, gameScreen.p2.collision)) {
                    b.hitPaddle(gameScreen.p2);
                    gameScreen.p2.hitFx(b.getPosition(true));
                }
            }
        }
    }

    /**
     * A kill is detected after takeDamage by the enemy entering the dying state. Each kill raises
     * the ball's combo, which multiplies the points: a third kill by one ball on an enemy worth 10
     * gives combo 3 and 30 points. The velocity is passed as a copy, so the enemy gets its own
     * vector.
     */
    private void ballHitEnemy(Enemy enemy, Ball ball) {

        if (enemy.enemyState == Enemy.enemyStates.alive || enemy.enemyState == Enemy.enemyStates.attacking) {
            enemy.takeDamage(ball.getAttackStrength(), true, ball.velocity.cpy());

            ballHitEnemySoundFx();

            if (enemy.enemyState == Enemy.enemyStates.dying) {
                ball.combo++;
                Gdx.app.debug("ZombiePaddle", "Combo! x" + ball.combo);

                ball.startBloodTrail();

                if (ball.combo >= 2) {
                    gameScreen.hud.combo(ball.combo, ball.getPosition(true));
                    giveComboPoints(ball);
                }

                killedEnemy(ball, enemy, ball.combo, ball.lastPaddleHit);
            }
        }
    }

    private void ballHitEnemySoundFx() {
        // Math.random returns a value in [0, 1), so the variation lies in (-0.5, 0.5] and the
        // pitch in (0.95, 1.05].
        float variation = 0.5f - (float)Math.random();
        float pitch = 1 + (variation * 0.1f);

        String num = "";

        float r = (float) Math.random();

        // Picks one of three splat sounds: r up to 0.4 keeps the base name, r between 0.4 and 0.7
        // uses 2, and 0.7 or more uses 3, giving shares of about 40, 30 and 30 percent.
        if (r > 0.4f && r < 0.7f) {
            num = "2";
        }
        else if (r >= 0.7f) {
            num = "3";
        }

        gameScreen.zombieGame.audio.playSound("bloodSplat" + num + ".ogg", 0.2f, pitch , 0);
    }

    private void giveComboPoints(Ball ball) {
        // Only called once combo is at least 2. The kill that reaches combo 2 adds 2, counting
        // both kills, and each later kill adds 1, so a four-kill combo adds 2 + 1 + 1 = 4. Any
        // lastPaddleHit other than 1 is credited to player 2.
        int comboPoints = 2;
        if (ball.combo != 2) {
            comboPoints = 1;
        }

        if (ball.lastPaddleHit == 1) {
            p1ComboKills += comboPoints;
        }
        else {
            p2ComboKills += comboPoints;
        }
    }

    // Set all active balls to vanish mode
    private void markBallsForRemove() {
        // Sets the flag as well as starting the vanish, so entityDestroyer removes the balls on
        // its next pass.
        for (int i = 0; i < ballList.size(); i++) {
            ballList.get(i).readyToRemove = true;
            ballList.get(i).vanishBall();
        }
    }

    /**
     * Returns true only when this call pauses the game. Resuming, or calling it in any other
     * state, returns false and leaves non-running states unchanged.
     */
    public boolean togglePause() {
        boolean paused = false;

        if (gameState == gameStates.running) {
            gameState = gameStates.paused;
            Gdx.app.debug("ZombiePaddle", "PAUSED!");
            paused = true;
        }
        else if (gameState == gameStates.paused) {
            gameState = gameStates.running;
        }

        return paused;
    }

    // Remove enemies, powerups and balls marked for removal
    private void entityDestroyer() {
        // After each removal the index steps back, so the element that shifts into that slot is
        // not skipped. Enemies are freed back to their pool, powerups drop their image, and balls
        // are just removed.
        for (int i = 0; i < enemyList.size(); i++) {
            if (enemyList.get(i).readyToRemove) {
                enemyList.get(i).free();
                enemyList.remove(i--);
            }
        }

        for (int i = 0; i < powerupList.size(); i++) {
            if (powerupList.get(i).readyToRemove) {
                powerupList.get(i).removeImage();
                powerupList.remove(i--);
            }
        }

        for (int i = 0; i < ballList.size(); i++) {
            if (ballList.get(i).readyToRemove) {
                ballList.remove(i--);
            }
        }
    }

    public void forceDestroyEntities(boolean isGameOver) {
        // Enemies and balls are only flagged here and removed later by entityDestroyer, but at
        // game over the powerups are removed at once.
        for (int i = 0; i < enemyList.size(); i++) {
            // kill marks the enemy, so entityDestroyer frees it once.
            enemyList.get(i).kill(false);
        }

        if (isGameOver) {
            for (int i = 0; i < powerupList.size(); i++) {
                powerupList.get(i).removeImage();
                powerupList.remove(i--);
            }
        }

        for (int i = 0; i < ballList.size(); i++) {
            ballList.get(i).vanishBall();
            ballList.get(i).readyToRemove = true;
        }
    }

    /**
     * In single player every change goes to player 1 whatever player is passed. In multiplayer a
     * player number other than 1 or 2 changes neither score but is still counted in waveScore. The
     * HUD receives the clamped total and the raw change.
     */
    public void adjustPlayerScore(int player, int num) {

        if (isMultiplayer) {
            if (player == 1) {
                p1Score += num;
                p1Score = p1Score >= 0 ? p1Score : 0;
                gameScreen.hud.updateScore(1, p1Score, num);
            } else if (player == 2) {
                p2Score += num;
                p2Score = p2Score >= 0 ? p2Score : 0;

                gameScreen.hud.updateScore(2, p2Score, num);
            }
        }
        else {
            p1Score += num;
            p1Score = p1Score >= 0 ? p1Score : 0;
            gameScreen.hud.updateScore(1, p1Score, num);
        }

        // Update the overall wave score no matter what is going on
        waveScore += num;
    }

    /**
     * The game-over check runs before the HUD update, so on the last life triggerGameOver runs
     * first and loseLife then shows the remaining count, zero or less.
     */
    public void adjustPlayerLives(int num) {
        lives += num;
        checkForGameOver();

        Gdx.app.debug("ZombiePaddle", "Lives: " + lives);

        if (num < 0) {
            gameScreen.hud.loseLife(lives);

            gameScreen.zombieGame.zHandler.gameEvent("Lost Life",
                    "Lives lost", lives);

            gameScreen.zombieGame.audio.playSound("warning.ogg", 0.15f, 1, 0);
        }
        else {
            gameScreen.hud.gainLife(lives);
        }
    }

    private void checkForGameOver() {
        if (lives <= 0) {
            triggerGameOver(false);
        }
    }

    /**
     * Enemies are killed and the state switched before the high-score check, the score record and
     * the lifetime total, which zeroes waveScore. A rage quit goes straight to the main menu, or
     * to the upsell screen without FULLVERSION, and skips the leaderboard submit and the save
     * reset.
     */
    public void triggerGameOver(Boolean rageQuit) {
        Gdx.app.debug("ZombiePaddle", "GAME OVER");

        gameScreen.zombieGame.audio.fadeMusicTo(0, 10);

        for (int i = 0; i < enemyList.size(); i++) {
            Enemy e = enemyList.get(i);

            e.kill(false);
        }

        gameScreen.zombieGame.zHandler.gameOver(level.curLevelNum, p1Score + p2Score,
                timePlayed, lives);

        gameState = gameStates.gameOver;

        boolean doHighScoreInput = checkForHighScore();

        setScoreData();

        gameScreen.zombieGame.achievements.submitKilledZombies();
        gameScreen.zombieGame.achievements.submitCollectedPowerups();

        incrementLifetimeLeaderboard();

        if (rageQuit) {
            if (PombieZong.FULLVERSION) {
                gameScreen.zombieGame.setScreen(new MainMenu(gameScreen.zombieGame, false));
            } else {
                gameScreen.zombieGame.setScreen(new UpsellScreen(gameScreen.zombieGame,
                        "upsellScreen", new MainMenu(gameScreen.zombieGame, false),
                        true));
            }
        } else {

            submitToLeaderboard();

            gameScreen.hud.gameOver(doHighScoreInput);
            gameScreen.zombieGame.userPrefs.resetSave();
        }
    }

    public void setScoreData() {
        // Totals combine both players and the names are left null. Play time is truncated to whole
        // seconds, so 125.9 is stored as 125.
        int enemiesKilled = p1EnemiesKilled + p2EnemiesKilled;
        int sector = level.worldNumber;
        int wave = level.waveNumber;
        int comboKills = p1ComboKills + p2ComboKills;
        int totalUltraKills = p1UltraKills + p2UltraKills;

        // Game Data
        scoreData =  new SessionScoreData(p1Score, p2Score, null, null, isMultiplayer,
                (int)timePlayed, enemiesKilled, enemiesMissed, sector, wave,
                powerupsCollected, comboKills, totalUltraKills, p1EnemiesKilled, p2EnemiesKilled,
                p1ComboKills, p2ComboKills, p1UltraKills, p2UltraKills);
    }

    public boolean checkForHighScore() {
        // The combined score of both players is what gets compared.
        return gameScreen.zombieGame.highScore.highScoreData
                .betterThanLast(p1Score + p2Score);
    }

    public void updateCombos(int player, int ballCombo) {
        // Keeps only the maximum combo per player; any player number other than 1 updates player
        // 2.
        if (player == 1) {
            if (ballCombo > p1HighestCombo) {
                p1HighestCombo = ballCombo;
            }
        } else {
            if (ballCombo > p2HighestCombo) {
                p2HighestCombo = ballCombo;
            }
        }
    }

    public void missEnemy() {
        // Losing the life may end the game before the miss counters below are increased.
        adjustPlayerLives(-1);
        enemiesMissed++;
        waveEnemiesMissed++;
    }

    public void missBall(int player) {
        adjustPlayerScore(player, BALLMISSPENALTY);
    }

    // =========== Ultra Mode Functions & Variables =============

    private float fastestBallSpeed;

    /**
     * fastestBallSpeed counts only active balls, but while ultra mode is on any ball over the
     * threshold gets the effect. The mode starts above 13.5 and ends below it, so a ball at
     * exactly 13.5 leaves the current mode as it is. For example, 14 starts it and a later 13 ends
     * it.
     */
    private void ultraModeCheck() {
        fastestBallSpeed = 0;

        for (Ball b : ballList) {
            // Get the fastest ball
            if (Math.abs(b.velocity.x) > fastestBallSpeed) {
                if (b.ballState == Ball.ballStates.active) {
                    fastestBallSpeed = Math.abs(b.velocity.x);
                }
            }

            // Check if new ball over the threshold
            if (ultraMode) {
                if (Math.abs(b.velocity.x) > ULTRAVELOCITY) {
                    if (!b.ultra) {
                        b.startUltraFx();

                        gameScreen.zombieGame.achievements.unlockMultiUltraBall();
                    }
                }
            }
        }

        if (ultraMode) {
            if (fastestBallSpeed < ULTRAVELOCITY || ballList.size() == 0) {
                endUltraMode();
            }
        } else {
            if (fastestBallSpeed > ULTRAVELOCITY && ballList.size() > 0) {
                startUltraMode();
            }
        }
    }

    public boolean getUltraMode() {
        return ultraMode;
    }

    // Start ultra mode
    public void startUltraMode() {
        // ultraKills is reset even when there are no balls, but the mode turns on only if at least
        // one ball exists. Each ball above the threshold gets the effect and a start sound.
        ultraKills = 0;

        if (ballList.size() > 0) {
            for (Ball b : ballList) {
                if (Math.abs(b.velocity.x) > ULTRAVELOCITY) {
                    b.startUltraFx();

                    gameScreen.zombieGame.audio.playDelayedSound(
                            "firestart.ogg", 0.4f, 1, 0, 0);
                }
            }

            ultraMode = true;
            Gdx.app.debug("ZombiePaddle", "START ULTRA MODE");
            gameScreen.hud.startUltra();
        }
    }

    // End ultra mode
    public void endUltraMode() {
        // The effect is stopped on every ball, and the kill count is kept until the next start
        // resets it.
        for (Ball b : ballList) {
            b.stopUltraFx();
        }

        ultraMode = false;
        Gdx.app.debug("ZombiePaddle", "ULTRA MODE ENDED, final count = " + ultraKills);
    }

    // Kill an enemy in ultra mode
    public void ultraKill(int player) {
        // Points scale with the running count: 100, then 200, then 300, so three ultra kills add
        // 600 on top of the normal kill points.
        ultraKills++;

        if (player == 1) {
            p1UltraKills++;
        }
        else {
            p2UltraKills++;
        }

        int points = 100 * ultraKills;

        adjustPlayerScore(player, points);

        gameScreen.hud.ultraKillText(ultraKills, points);

        gameScreen.zombieGame.achievements.ultraKillCount(ultraKills);
    }

    public void killedEnemy(Ball ball, Enemy enemy, int combo, int player) {
        // Points are the enemy's value times the ball's combo. In single player every kill is
        // counted for player 1, and the ultra bonus applies only when the ball itself is in ultra
        // state.
        adjustPlayerScore(player, enemy.getPointValue() * combo);

        if (isMultiplayer) {
            if (player == 1) {
                p1EnemiesKilled++;
            } else {
                p2EnemiesKilled++;
            }
        }

        else {
            p1EnemiesKilled++;
        }

        if (ultraMode && ball.ultra) {
            ultraKill(player);
        }
    }

    public void scoreAirstrikeKill(Enemy enemy) {
        // In multiplayer integer division splits the value, so an odd value such as 25 gives 12 to
        // each player and loses 1. These kills are not added to the kill counters.
        if (isMultiplayer) {
            adjustPlayerScore(1, enemy.getPointValue() / 2);
            adjustPlayerScore(2, enemy.getPointValue() / 2);
        }
        else {
            adjustPlayerScore(1, enemy.getPointValue());
        }
    }

    // Cheat code functions

    public void fakeBallHit() {
        // Fires both paddles' hit effect at the fixed point 640, 320.
        gameScreen.p1.hitFx(new Vector2(640, 320));
        gameScreen.p2.hitFx(new Vector2(640, 320));
    }

    public void killPaddles() {
        gameScreen.p1.takeDamage(1);
        gameScreen.p2.takeDamage(1);
    }

    public void cheatWide(boolean isOn) {
        gameScreen.p1.setWide = isOn;
        gameScreen.p2.setWide = isOn;
    }

    public int perfectWaveBonus() {
        // The bonus is 500 per world number: in world 3 it is 1500, or 750 each in multiplayer.
        // The full bonus is returned even when split, and nothing here checks wasPerfectWave
        // first.
        int perfectBonus = level.worldNumber * 500;

        // Multiplayer allow both sides to get it
        if (isMultiplayer) {
            adjustPlayerScore(1, perfectBonus / 2);
            adjustPlayerScore(2, perfectBonus / 2);
        }
        else {
            adjustPlayerScore(1, perfectBonus);
        }

        return perfectBonus;
    }

    public boolean wasPerfectWave() {
        // True when no enemy was missed since the current level started.
        return waveEnemiesMissed <= 0;
    }

    public void saveGame() {
        // Saving is skipped when there are no user prefs. Inventories 0 and 1 are stored along
        // with the world, level and wave numbers.
        if (gameScreen.zombieGame.userPrefs != null) {

            Gdx.app.debug("ZombiePaddle", "Trying to save game...");

            gameScreen.zombieGame.userPrefs.setSaveGameData(isMultiplayer, lives, p1Score,
                    p1EnemiesKilled, p1ComboKills, p1UltraKills,
                    p2Score, p2EnemiesKilled, p2ComboKills, p2UltraKills,
                    powerupManager.getInventory(0), powerupManager.getInventory(1),
                    level.worldNumber, level.curLevelNum, level.waveNumber, timePlayed);
        }
    }

    public void loadGame() {
        // The prefs receive this manager so they can restore its state.
        gameScreen.zombieGame.userPrefs.loadGame(this);
    }

    public void submitToLeaderboard() {
        // Only signed-in players submit, and the combined score of both players is sent.
        if (gameScreen.zombieGame.platformInterface.getSignedIn()) {
            gameScreen.zombieGame.platformInterface.submitScore(p1Score + p2Score);
        }
    }

    public void incrementLifetimeLeaderboard() {
        // Only a positive wave total is added, but the total is always reset, so a net negative
        // total is dropped.
        if (waveScore > 0) {
            Gdx.app.debug("ZombiePaddle", "Increase total leaderboard entry by waveScore : " + waveScore);
            gameScreen.zombieGame.platformInterface.updateTotalScore(waveScore);
        }
        waveScore = 0;
    }
}
