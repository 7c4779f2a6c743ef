/*
 * Builds and runs one match on screen. The constructor creates a shared sprite batch, a skin over
 * the game atlas, and a play stage and a HUD stage that share one FitViewport. It then creates the
 * GameManager, HUD, Field, two Paddle objects and the particle and enemy pools, in that order
 * because HUD and Field read from the GameManager. show hands input to both stages. Each frame,
 * render watches for a pause key release, optionally applies cheat keys, updates the GameManager
 * and Field, advances paddles and play actors according to the game state, and draws the play
 * stage under the HUD. The game atlas must already be loaded in the asset manager, because the
 * skin and every particle effect fetch it with get.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class GameScreen implements Screen  {

    PombieZong zombieGame;
    
    boolean isMultiplayer;
    
    /**
     * Empty until show adds both stages to it, and show is also where it becomes the active input
     * processor.
     */
    InputMultiplexer inputMultiplexer;

    SpriteBatch spriteBatch;
    
    Skin textureSkin;
    
    TextureAtlas textureAtlas;
    
    /**
     * Holds the play-area actors; it shares the viewport with hudStage, so both use the same
     * virtual screen coordinates.
     */
    public Stage stage;
    public Stage hudStage;

    private OrthographicCamera camera;
    private FitViewport viewport;
    
    GameManager gameManager;
    public HUD hud;
    
    public SpriteCache spriteCache;
    
    Field field;
    
    public Paddle p1;
    public Paddle p2;
    public Ball ball;
    public EnemyPool enemyPool;
    
    /**
     * True while the menu, back or escape key is held; checkForPause acts on the frame it drops
     * back to false.
     */
    private boolean lastMenuBtnState;
    /**
     * There is one flag per cheat key, so holding a key fires its cheat only once, on the first
     * frame it is down.
     */
    private boolean lastCheat1State;
    private boolean lastCheat2State;
    private boolean lastCheat3State;
    private boolean lastCheat4State;
    private boolean lastCheat5State;
    private boolean lastCheat6State;
    private boolean lastCheat7State;
    private boolean lastCheat8State;    
    private boolean lastCheat9State;
    private boolean lastCheat10State;
    private boolean lastCheat11State;
    private boolean lastCheat12State;
    
    /**
     * Filled by setupParticlePools; each pool hands out copies of one loaded template effect.
     */
    public ParticleEffectPool bloodSplatParticlePool;
    public ParticleEffectPool spawnDirtParticlePool;
    public ParticleEffectPool zapFxParticlePool;
    public ParticleEffectPool powerupCollectParticlePool;
    public ParticleEffectPool powerupBreakParticlePool;
    public ParticleEffectPool oneUpParticlePool;
    
    public GameScreen(PombieZong zp, boolean isMultiplayerGame, boolean isLoadGame) {
    	zombieGame = zp;
    	
    	isMultiplayer = isMultiplayerGame;
    	
    	//create the input processor
    	inputMultiplexer = new InputMultiplexer();
    	
    	//create the main sprite batch
        spriteBatch = new SpriteBatch();
        
        //create our shared texture skin
		textureSkin = new Skin();
		// The regions come from the atlas already held by the asset manager, and get fails if that
		// atlas has not been loaded.
		textureSkin.addRegions(zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
		
		//crate our stages
		stage = new Stage();
		hudStage = new Stage();
		
		//create our camera	and viewport
		camera = new OrthographicCamera();
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight);
		camera.update();
		// FitViewport keeps the virtual screenWidth by screenHeight area and scales it to fit the
		// window, letterboxing the rest. Both stages get the same viewport so HUD and play
		// coordinates line up.
		viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight, camera);
    	stage.setViewport(viewport);
    	hudStage.setViewport(viewport);
        
    	//create our game manager object - manages all game state stuff
		gameManager = new GameManager(this, isMultiplayer, isLoadGame);

        //create the screen hud - wipe in and ready message
        hud = new HUD(gameManager, hudStage, isMultiplayer);
        hud.wipeIn();
        hud.getReady();
        
        //field manages the play area and its background
        field = new Field(stage, zombieGame, textureSkin);
        // The background is picked from the world number of the GameManager's current level, so
        // this call must come after the GameManager exists.
        field.UpdateBackground(gameManager.level.worldNumber);
        
        //create the paddles
        p1 = new Paddle(this, 1);
        p2 = new Paddle(this, 2);
        
        lastMenuBtnState = false;
        
        //create particle pools
        setupParticlePools();
        
        //unload the tutorial screen assets
        unloadTutorial();
    }
    
    /**
     * Each unload is guarded by isLoaded, so the calls are skipped when the tutorial assets were
     * never loaded or were already released.
     */
    private void unloadTutorial() {
		if (zombieGame.assetManager.isLoaded("data/ui/pack_tutorial")) zombieGame.assetManager.unload("data/ui/pack_tutorial");
		if (zombieGame.assetManager.isLoaded("data/ui/bgs/tutorial-bg.png")) zombieGame.assetManager.unload("data/ui/bgs/tutorial-bg.png");
    }

	/**
	 * Each effect reads its particle file and takes its images from the game atlas, then becomes
	 * the template for a pool. The two numbers are the pool's initial capacity and the most free
	 * effects it keeps; for example, blood splats start with 1 and keep up to 5.
	 */
	private void setupParticlePools() {
    	ParticleEffect bloodSplatParticle = new ParticleEffect();
	    bloodSplatParticle.load(Gdx.files.internal("data/particles/BloodSplat.p"), zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
	    bloodSplatParticlePool = new ParticleEffectPool(bloodSplatParticle, 1, 5);
	    
	    ParticleEffect spawnDirtParticle = new ParticleEffect();
	    spawnDirtParticle.load(Gdx.files.internal("data/particles/spawnDirt.p"), zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
	    spawnDirtParticlePool = new ParticleEffectPool(spawnDirtParticle, 1, 5);
	    
	    ParticleEffect zapFxParticle = new ParticleEffect();
	    zapFxParticle.load(Gdx.files.internal("data/particles/ZombieZap.p"), zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
	    zapFxParticlePool = new ParticleEffectPool(zapFxParticle, 1, 5);
	    
	    ParticleEffect powerupCollectParticle = new ParticleEffect();
	    powerupCollectParticle.load(Gdx.files.internal("data/particles/PowerupPickup.p"), zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
	    powerupCollectParticlePool = new ParticleEffectPool(powerupCollectParticle, 1, 3);
	    
	    ParticleEffect powerupBreakParticle = new ParticleEffect();
	    powerupBreakParticle.load(Gdx.files.internal("data/particles/crateBreak.p"), zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
	    powerupBreakParticlePool = new ParticleEffectPool(powerupBreakParticle, 1, 3);
	    
	    ParticleEffect oneUpParticle = new ParticleEffect();
	    oneUpParticle.load(Gdx.files.internal("data/particles/oneUpHearts.p"), zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
	    // The one-up pool starts with two effects and keeps at most two.
	    oneUpParticlePool = new ParticleEffectPool(oneUpParticle, 2, 2);
		
	    // The enemy pool is made here too, after the particle pools, and is given this screen.
	    enemyPool = new EnemyPool(this, 3, 20);
    }
    
    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        
        // hudStage is added before stage, so HUD actors see each input event first and can handle
        // it before it reaches the play stage.
        inputMultiplexer.addProcessor(hudStage);
        inputMultiplexer.addProcessor(stage);
        
        //tell the zombie handler which menu is showing and fade the music out
        zombieGame.zHandler.showMenu("gameScreen");
        // The music is faded to silence on entering the match.
        zombieGame.audio.fadeMusicTo(0f);
    }

    @Override
    public void hide() {
        // A match that is over is not shown again: it is released once this frame is drawn.
        if (gameManager.gameState == GameManager.gameStates.gameOver) Gdx.app.postRunnable(new Runnable() { public void run() { dispose(); } });
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void resume() {
        
    }

    @Override
    public void dispose() {
        // Frees what this screen created. The game atlas behind the skin stays with the asset
        // manager, and the win screen unloads it.
        spriteBatch.dispose();
        stage.dispose();
        hudStage.dispose();
        textureSkin.dispose();
    }
    
    // ##############################################################
	// MAIN GAME LOOP
	// ##############################################################
    
    @Override
	public void render(float delta) {
    	
    	//check for pause button pressed
    	checkForPause();
    	
    	
    	// Cheat keys are read only when PombieZong.ALLOW_CHEATS is on.
    	if (PombieZong.ALLOW_CHEATS) checkForCheats();
    	
        //update the game manager
        gameManager.update(delta);
        
        //update the field
        field.Update();
        
        
        
        //update all the disposable actors (bricks, particles, etc)
        // Paddles and game actors only advance while running or changing levels. In any other
        // state (such as paused) the play stage is frozen, but it is still drawn below.
        if (gameManager.gameState == GameManager.gameStates.running) {
        	//update the paddle
            p1.update();
            p2.update();
        	stage.act();
        }
        // Changing levels gets the same paddle and stage updates as the running state.
        if (gameManager.gameState == GameManager.gameStates.changingLevels) {
        	p1.update();
            p2.update();
        	stage.act();
        }
        // On game over the play actors keep animating but the paddles stop.
        if (gameManager.gameState == GameManager.gameStates.gameOver) {
        	//on game over we still update the actors, but not the paddles
        	stage.act();
        }
        
        //update the hud
        hud.update();
        
        //draw!
    	spriteBatch.begin();
    	// The play stage is drawn first so the HUD stage draws over it.
    	stage.draw();
    	
    	// Unlike the play stage, the HUD stage acts in every state, so the pause menu still
    	// animates and responds while the game is paused.
    	hudStage.act();
    	hudStage.draw();
    	
		spriteBatch.end();
	}
    
    // ##############################################################
	// PAUSE - toggled when the menu, back or escape key is released
	// ##############################################################
    
    public void checkForPause() {
		// Pause toggles on release, not on press. While a key is held for several frames the flag
		// stays true, and the first frame with none of the three keys down toggles once and clears
		// the flag.
		if(Gdx.input.isKeyPressed(Input.Keys.MENU) || Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)){
			//remember that the button is held down
			if (lastMenuBtnState == false) {
				lastMenuBtnState = true;
			}
		} else {
			//if the button isn't pressed and the last state was true we know the button has been released
			if (lastMenuBtnState == true) {
				// togglePause returns true when the game is now paused, and that result picks
				// whether the HUD shows or hides the pause menu.
				if (gameManager.togglePause()) {
					//the game was paused now
					hud.showPauseMenu();
				} else {
					//the game is unpaused
					hud.hidePauseMenu();
				}
			}
			// Cleared on every frame with no key down, so the next toggle needs a fresh press and
			// release.
			lastMenuBtnState = false;
		}
    }
    
    // ##############################################################
	// RESIZE
	// ##############################################################
    @Override
    public void resize(int width, int height) {
    	if (screenSize != new Vector2(width, height)) {
    		screenSize = new Vector2(width, height);
    		// Recomputes the letterboxed area for the new window size; both stages use this
    		// viewport.
    		viewport.update(width, height);
    		
    	}
    }
    /**
     * The last size recorded by resize; null until the first call.
     */
    private Vector2 screenSize;
    
    //cheats - only checked if PombieZong.ALLOW_CHEATS is true
    private void checkForCheats() {
		// F1 to F5 grant powerups through the powerup manager and F6 starts ultra mode. S, L, H, J
		// and K act on the level, lives and paddles. Every key uses the same once-per-press flag
		// pattern.
		if(Gdx.input.isKeyPressed(Input.Keys.F1)){
			if (lastCheat1State == false) {
				Gdx.app.log("ZombiePaddle", "cheat 1");
				gameManager.powerupManager.collectPowerup(PowerupManager.types.slowDown, 0);
				lastCheat1State = true;
			}
		} else { lastCheat1State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.F2)){
			if (lastCheat2State == false) {
				Gdx.app.log("ZombiePaddle", "cheat 2");
				gameManager.powerupManager.collectPowerup(PowerupManager.types.airstrike, 0);
				lastCheat2State = true;
			}
		} else { lastCheat2State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.F3)){
			if (lastCheat3State == false) {
				Gdx.app.log("ZombiePaddle", "cheat 3");
				gameManager.powerupManager.collectPowerup(PowerupManager.types.multiball, 0);
				lastCheat3State = true;
			}
		} else { lastCheat3State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.F4)){
			if (lastCheat4State == false) {
				Gdx.app.log("ZombiePaddle", "cheat 4");
				gameManager.powerupManager.collectPowerup(PowerupManager.types.oneup, 0);
				lastCheat4State = true;
			}
		} else { lastCheat4State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.F5)){
			if (lastCheat5State == false) {
				Gdx.app.log("ZombiePaddle", "cheat 5");
				gameManager.powerupManager.collectPowerup(PowerupManager.types.bigBall, 0);
				lastCheat5State = true;
			}
		} else { lastCheat5State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.F6)){
			if (lastCheat6State == false) {
				Gdx.app.log("ZombiePaddle", "cheat 6");
				gameManager.startUltraMode();
				lastCheat6State = true;
			}
		} else { lastCheat6State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.S)){
			if (lastCheat7State == false) {
				Gdx.app.log("ZombiePaddle", "Skipping level");
				// Sets the level's readyForNextLevel flag rather than changing the level directly.
				gameManager.level.readyForNextLevel = true;
				lastCheat7State = true;
			}
		} else { lastCheat7State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.L)){
			if (lastCheat8State == false) {
				Gdx.app.log("ZombiePaddle", "Loose Life Cheat!");
				gameManager.adjustPlayerLives(-1);
				lastCheat8State = true;
			}
		} else { lastCheat8State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.H)){
			if (lastCheat9State == false) {
				Gdx.app.log("ZombiePaddle", "HEAL!");
				// heal runs twice on p1 only; p2 is not healed.
				p1.heal();
				p1.heal();
				lastCheat9State = true;
			}
		} else { lastCheat9State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.J)){
			if (lastCheat10State == false) {
				Gdx.app.log("ZombiePaddle", "STOP WIDE!");
				gameManager.powerupManager.endWidePaddles();
				lastCheat10State = true;
			}
		} else { lastCheat10State = false; }
		if(Gdx.input.isKeyPressed(Input.Keys.K)){
			if (lastCheat11State == false) {
				Gdx.app.log("ZombiePaddle", "HURT!");
				// Both paddles take 1 damage each.
				p1.takeDamage(1);
				p2.takeDamage(1);
				lastCheat11State = true;
			}
		} else { lastCheat11State = false; }
    }
}
