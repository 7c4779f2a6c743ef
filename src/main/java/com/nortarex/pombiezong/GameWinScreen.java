package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Shown after a win. It fades a "YOU WIN!" card in and out, then moves on to high score entry or
 * the main menu.
 */
public class GameWinScreen implements Screen  {
    
    private Group winGroup;
    private PombieZong zombiePaddle;
    Stage stage;
    private SpriteBatch spriteBatch;    
    
    BitmapFont font;
    Skin skin;
    
    private boolean doHighScoreInput;
    private SessionScoreData sessionScoreData;
    private boolean isMultiplayer;
    
	private OrthographicCamera camera;
	private FitViewport viewport;
    
    public GameWinScreen(PombieZong zp, boolean isHighScore, SessionScoreData scoreData, boolean isMultiplayerGame) {
        //we have a custom viewport for this screen
        zombiePaddle = zp;
        // Releases the finished game screen and clears the game's reference to it before its
        // assets are unloaded below.
        zombiePaddle.gameScreen.dispose();
        zombiePaddle.gameScreen = null;
        
        // In-game atlases and the slowdown background are unloaded before the win screen's own
        // assets are loaded.
        unloadGameAssets();
        
        //load the win screen's assets
        loadWinAssets();
        
        //setup our own stage for this screen
        stage = new Stage();
        
        //create our own sprite batch
        spriteBatch = new SpriteBatch();
        
        //setup our bitmap font
        font = zombiePaddle.assetManager.get("data/ui/pombiefont61.fnt", BitmapFont.class);

        
        //setup our own skin
        skin = new Skin();
        skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_gameOver", TextureAtlas.class));
        
        //do we have high score input
        doHighScoreInput = isHighScore;
        sessionScoreData = scoreData;
        
        //store if this is a multiplayer game or not
        isMultiplayer = isMultiplayerGame;

        // Menu assets are loaded now, with a blocking finishLoading(), so the next screen (menu or
        // high score input) can use them without waiting.
        loadMenuAssets();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight);
		camera.update();
		viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight, camera);
    	stage.setViewport(viewport);
    }
    private void unloadGameAssets() {
        //unload any in game assets
        zombiePaddle.assetManager.unload("data/game/pack_game.atlas");
        zombiePaddle.assetManager.unload("data/ui/pack_ingame");
        zombiePaddle.assetManager.unload("data/game/bgs/powerupSlowdown.png");
    }
    private void loadWinAssets() {
        zombiePaddle.assetManager.load("data/ui/bgs/winWarRoomBg.png", Texture.class);
        zombiePaddle.assetManager.load("data/ui/pack_gameOver", TextureAtlas.class);
        // Blocks until the win background and game-over atlas are ready, because the skin below
        // reads the atlas straight away.
        zombiePaddle.assetManager.finishLoading();
    }
    private void loadMenuAssets() {
        //load any menu assets we need
        zombiePaddle.assetManager.load("data/ui/pack_common.atlas", TextureAtlas.class);
        zombiePaddle.assetManager.load("data/ui/pack_menu.atlas", TextureAtlas.class);
        zombiePaddle.assetManager.load("data/ui/pack_highScore.atlas", TextureAtlas.class);
        zombiePaddle.assetManager.load("data/ui/bgs/mainmenu2.png", Texture.class);
        zombiePaddle.assetManager.load("data/ui/pombiefont61.fnt", BitmapFont.class);
        
        //wait till everything is loaded!
        zombiePaddle.assetManager.finishLoading();
    }
    
    @Override
	public void render(float delta) {
        spriteBatch.begin();
        stage.act();
        stage.draw();
        spriteBatch.end();
	}
    
    @Override
    public void resize(int width, int height) {
    	viewport.update(width, height);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        
        //tell the zombie handeler what menu is showing!
        zombiePaddle.zHandler.showMenu("gameWinScreen");
        
        //create the group to put our different element types on
        winGroup = new Group();
        
        // The group and its actions are built in show() rather than the constructor, so the timed
        // sequence starts when the screen is actually displayed.
        setupStage();
        
        stage.addActor(winGroup);
    }

    @Override
    public void hide() {
        Gdx.app.postRunnable(new Runnable() { public void run() { dispose(); } });
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void resume() {
        
    }

    @Override
    public void dispose() {
        stage.dispose();
        spriteBatch.dispose();
        skin.dispose();
        zombiePaddle.assetManager.unload("data/ui/bgs/winWarRoomBg.png");
        zombiePaddle.assetManager.unload("data/ui/pack_gameOver");
    } 
    
    private void setupStage() {
        //set it to invisible initially
        winGroup.setColor(new Color(1,1,1,0f));
        
        //setup the bg
        Texture bgTexture = zombiePaddle.assetManager.get("data/ui/bgs/winWarRoomBg.png");
        bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image bg = new Image(bgTexture);
        // Sized to the 1280x720 virtual screen that the viewport scales.
        bg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
        winGroup.addActor(bg);
        
        Label.LabelStyle ls = new Label.LabelStyle(font, Color.WHITE);
        Label youWin = new Label("YOU WIN!", ls);
        youWin.setPosition(0,100);
        youWin.setAlignment(Align.center);
        youWin.setWidth(PombieZong.screenWidth);
        youWin.setFontScale(2f);
        winGroup.addActor(youWin);
        
        //run the actions to show and then hide the win view
        winGroup.addAction(Actions.sequence(
        		Actions.fadeIn(0.5f), 
        		Actions.delay(3), 
        		Actions.fadeOut(0.5f), 
                //once we're hidden, we trigger the next screen
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        //now go to the main menu or highscore input
                    	if (doHighScoreInput) {
                        // High score input gets the session scores and the multiplayer flag.
                        // Otherwise the main menu is opened with true.
                        zombiePaddle.setScreen(new InputHighScores(zombiePaddle, sessionScoreData, isMultiplayer));
                    	} else {
                    		zombiePaddle.setScreen(new MainMenu(zombiePaddle, true));
                    	}
                    }
                }),
                Actions.visible(false)
                ));
    }
}
