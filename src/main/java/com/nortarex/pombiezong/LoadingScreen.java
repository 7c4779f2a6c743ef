/*
 * A libGDX loading screen that frees the menu images, queues the game and tutorial assets on the
 * shared asset manager and shows a progress bar while they load. When loading ends, it fades to
 * black and switches to a game screen or a tutorial screen. The constructor builds the stage, skin
 * and letterboxed viewport from the common atlas and font, which must already be loaded. show()
 * builds the bar, queues the loads and fades in from black. render() advances loading each frame,
 * moves the bar cover, and starts the switch once loading completes.
 */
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

public class LoadingScreen implements Screen {
	
	boolean isMultiplayer;
	PombieZong zombieGame;
	SpriteBatch spriteBatch;
	Stage stage;
	BitmapFont font;
	Label.LabelStyle labelStyle;
	Skin skin;
	Image barCover, fader;
	private OrthographicCamera camera;
	private FitViewport viewport;
	/**
	 * Seconds since the first render, accumulated only for the debug log when loading ends.
	 */
	float loadTime;
	Label loadingPercentLabel;
	/**
	 * Chooses GameScreen (true) or TutorialScreen (false) after loading, and is passed on to
	 * GameScreen.
	 */
	private boolean loadGame;
	/**
	 * Set on the first frame that loading completes, so the fade and screen switch are scheduled
	 * only once.
	 */
	private boolean transitionOut;
	
	public LoadingScreen(PombieZong zgame, boolean multiplayer, boolean isLoadGame) {
		zombieGame = zgame;
		isMultiplayer = multiplayer;
		loadGame = isLoadGame;
		
		spriteBatch = new SpriteBatch();
		loadTime = 0;
		
		stage = new Stage();
		skin = new Skin();
		
		// AssetManager.get fails if the asset isn't loaded, so the common atlas and font must be
		// loaded before this screen is built.
		skin.addRegions(zombieGame.assetManager.get("data/ui/pack_common.atlas", TextureAtlas.class));
		
		font = zombieGame.assetManager.get("data/ui/pombiefont61.fnt", BitmapFont.class);
		labelStyle = new Label.LabelStyle(font, Color.WHITE);
		
		// Setup the stage, camera and viewport
		camera = new OrthographicCamera();
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight);
		camera.update();
		// FitViewport keeps the screenWidth x screenHeight virtual area at its aspect ratio and
		// letterboxes the rest, which the stage masks paint black.
		viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight, camera);
		stage.setViewport(viewport);
		
	}
	
	/**
	 * Only queues the loads; the actual loading happens a slice at a time in render through
	 * update().
	 */
	private void loadGameAssets() {
		
		/* Add our assets to the asset manager */
		// Game Assets
		zombieGame.assetManager.load("data/game/pack_game.atlas", TextureAtlas.class);
		zombieGame.assetManager.load("data/ui/pack_ingame", TextureAtlas.class);
		zombieGame.assetManager.load("data/game/bgs/powerupSlowdown.png", Texture.class);
		// Tutorial Assets
		zombieGame.assetManager.load("data/ui/bgs/tutorial-bg.png", Texture.class);
		zombieGame.assetManager.load("data/ui/pack_tutorial", TextureAtlas.class);
	}
	
	private void unloadMenuAssets() {
		// Each unload is guarded by isLoaded, so reaching this screen without the menu assets
		// loaded skips them instead of unloading a missing asset.
		if(zombieGame.assetManager.isLoaded("data/ui/bgs/mainmenu2.png")) {
			zombieGame.assetManager.unload("data/ui/bgs/mainmenu2.png");
		}
		if(zombieGame.assetManager.isLoaded("data/ui/pack_menu.atlas")) {
			zombieGame.assetManager.unload("data/ui/pack_menu.atlas");
		}
		
		System.gc();
	}
	
	
	@Override
	public void show() {
		// Music fades to silence during loading and is cleared just before the next screen is set.
		zombieGame.audio.fadeMusicTo(0f);
		unloadMenuAssets();
		
		// Setup the background
		Image bg = new Image(skin.getDrawable("menupanelbg2"));
		bg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		stage.addActor(bg);
		
		// Add the drip lines
		Image drips = new Image(skin.getDrawable("drips"));
		drips.setSize(PombieZong.screenWidth, 110);
		drips.setPosition(0, 610);
		drips.setColor(1,1,1,0.2f);
		stage.addActor(drips);

		// Setup the loading progress
		Group progressGroup = new Group();
		progressGroup.setPosition(417, 217);
		Image barBg = new Image(skin.getDrawable("loading-bg"));
		progressGroup.addActor(barBg);
		Image progressBar = new Image(skin.getDrawable("loading-progress"));
		progressBar.setPosition(2, 77);
		progressGroup.addActor(progressBar);
		barCover = new Image(skin.getDrawable("white"));
		barCover.setPosition(434, 85);
		barCover.setSize(428, 70);
		// A negative X scale makes the cover extend left from x=434 over the 428-wide bar, so at
		// scale -1 the whole bar is hidden.
		barCover.setScaleX(-1);
		barCover.setColor(0.0665f, 0.078f, 0.129f, 1f);
		progressGroup.addActor(barCover);
		Image barBorder = new Image(skin.getDrawable("loading-border"));
		barBorder.setPosition(0, 72);
		progressGroup.addActor(barBorder);
		Label loadingLabelShadow = new Label("LOADING", labelStyle);
		loadingLabelShadow.setColor(0,0,0,0.8f);
		loadingLabelShadow.setPosition(0, 160);
		loadingLabelShadow.setFontScale(1f);
		loadingLabelShadow.setWidth(barBorder.getWidth());
		// Centred over the bar's width.
		loadingLabelShadow.setAlignment(Align.center);
		progressGroup.addActor(loadingLabelShadow);
		Label loadingLabel = new Label("LOADING", labelStyle);
		loadingLabel.setPosition(0, 168);
		loadingLabel.setFontScale(1f);
		loadingLabel.setWidth(barBorder.getWidth());
		loadingLabel.setAlignment(Align.center);
		progressGroup.addActor(loadingLabel);
		stage.addActor(progressGroup);
		
		// Loading Percent Completed
		loadingPercentLabel = new Label(" ", labelStyle);
		loadingPercentLabel.setFontScale(2.5f);
		loadingPercentLabel.setPosition(145, 310);
		loadingPercentLabel.setVisible(false);
		stage.addActor(loadingPercentLabel);
		
		
		
		
		loadGameAssets();
		
		// Fade from black
		fader = new Image(skin.getDrawable("black"));
		// Oversized and offset by -100 so it covers past every edge of the virtual screen; it
		// starts opaque and fades out over 0.25s, and the same actor fades back in when loading
		// ends.
		fader.setSize(1480, 1000);
		fader.setPosition(-100, -100);
		fader.addAction(Actions.sequence(Actions.fadeOut(0.25f)));
		stage.addActor(fader);
		
		// Setup the stage masks
		setupStageMask();
		
	}

	@Override
	public void render(float delta) {
		loadTime += Gdx.graphics.getDeltaTime();
		// update() loads a slice of the queued assets each frame and returns true once the queue
		// is empty.
		// transitionOut starts the fade and the screen switch once, not on every later frame.
		if(zombieGame.assetManager.update() && !transitionOut) {
			transitionOut = true;
			// Finished Loading Assets
			Gdx.app.debug("ZombiePaddle", "Finished Loading, load time: " + loadTime);


			// Waits 0.25s, fades to black over 0.5s, then swaps screens, so the switch happens
			// 0.75s after loading finishes and only while the screen is fully black.
			fader.addAction(Actions.sequence(Actions.delay(0.25f), Actions.fadeIn(0.5f), Actions.run(new Runnable() {
		         public void run () {
		        		 zombieGame.audio.clearMusic();
		        		 zombieGame.zHandler.showAds(false);
		        		 if(loadGame) {
		        		    	// Kept on the game object, unlike the tutorial screen, so other
		        		    	// code can reach the running GameScreen.
		        		    	zombieGame.gameScreen = new GameScreen(zombieGame, isMultiplayer, loadGame);
		        			 	zombieGame.setScreen(zombieGame.gameScreen);
		        		 } else {
		        			 	zombieGame.setScreen(new TutorialScreen(zombieGame, isMultiplayer));
		        		 }
		         }
		    }))); 
			
	
		}
		// The cover shrinks as progress rises: at 0 the scale is -1 (fully covered), at 0.5 it is
		// -0.5 (214 px covered), and at 1 it is 0 (bar fully shown).
		barCover.setScaleX(-1f+zombieGame.assetManager.getProgress());
		spriteBatch.begin();
			stage.act(delta);
			stage.draw();
		spriteBatch.end();
		

	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// setScreen calls hide from inside the runnable that runs during stage.act, so dispose is
		// posted to run after this frame instead of freeing the stage mid-act.
		Gdx.app.postRunnable(new Runnable() { public void run() { dispose(); } });
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		stage.dispose();
		// The font isn't disposed here because it came from the asset manager, which owns it.
		skin.dispose();
	}
	
	// Black borders around the play area to hide anything outside it
	private void setupStageMask() {
		
		Image top = new Image(skin.getDrawable("black"));
		top.setSize(1680, 400);
		top.setPosition(-200, PombieZong.screenHeight);
		Image bottom = new Image(skin.getDrawable("black"));
		bottom.setSize(1680, 400);
		bottom.setPosition(-200, -400);
		Image right = new Image(skin.getDrawable("black"));
		right.setSize(400, 1120);
		right.setPosition(PombieZong.screenWidth,-200);
		Image left = new Image(skin.getDrawable("black"));
		left.setSize(400, 1120);
		left.setPosition(-400,-200);
		
		// Added last, so the masks draw over every other actor, including the fader.
		stage.addActor(top);
		stage.addActor(bottom);
		stage.addActor(right);
		stage.addActor(left);
	}

}
