/*
 * Plays an animated splash while the shared asset manager loads the menu's assets in the
 * background. show builds the scene and queues the assets; each render calls assetManager.update
 * to load a bit more and sets doneLoading when it finishes. doneAnimating becomes true when the
 * fader's timed sequence ends or on any click. Once both flags are true, triggerTransition fades
 * to black and switches to MainMenu, or to GoogleSignInScreen if the first run hasn't been seen.
 * hide defers dispose to a later frame.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class SplashScreen implements Screen {

	private Skin skin;
	PombieZong zombieGame;

	private Stage stage;	

	boolean doneLoading;
	boolean doneAnimating;
	/**
	 * Set once the transition starts so render doesn't queue a second fade-out on later frames.
	 */
	boolean transitionOut;

	private OrthographicCamera camera;
	private FitViewport viewport;

	private Image fader;
	private Texture splashBgTexture;
	private Group splashAllGroup;

	private SpriteBatch spriteBatch;
	private BitmapFont debugFont;

	public SplashScreen(PombieZong pombieZong) {
		zombieGame = pombieZong;
		spriteBatch = new SpriteBatch();

		doneLoading = false;
		doneAnimating = false;
		transitionOut = false;

		stage = new Stage();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight);
		camera.update();
		// The stage draws through a FitViewport sized to the game's fixed screen dimensions, so
		// the scene keeps its aspect ratio at any window size.
		viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight,
				camera);
		stage.setViewport(viewport);

	}
	
	/**
     * Load menu assets while the splash screen is, well, splashing
     */
    public void loadMenuAssets(){
    
    		// These calls only queue the files; the loading itself happens a step per frame
    		// through assetManager.update in render.
    		zombieGame.assetManager.load("data/ui/pack_common.atlas", TextureAtlas.class);

    		zombieGame.assetManager.load("data/ui/pack_menu.atlas", TextureAtlas.class);
    		zombieGame.assetManager.load("data/ui/pack_achievements.atlas", TextureAtlas.class);
    		zombieGame.assetManager.load("data/ui/bgs/mainmenu2.png", Texture.class);	
    		zombieGame.assetManager.load("data/ui/pombiefont61.fnt", BitmapFont.class);
    		
    		// The upsell screenshots are queued only when FULLVERSION is false.
    		if(!PombieZong.FULLVERSION){
    			zombieGame.assetManager.load("data/ui/upsell/upsell_screenshot1.png", Texture.class);	
        		zombieGame.assetManager.load("data/ui/upsell/upsell_screenshot2.png", Texture.class);
    		}
    	
    }

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		//When everything's done loading and animating, trigger the transition out
		if (doneLoading == true && doneAnimating == true
				&& transitionOut == false) {
			triggerTransition();
		}

		if (zombieGame.assetManager.update()) { // Load some, will return true
											// if done loading
			doneLoading = true;
		}

		spriteBatch.begin();

		stage.act(delta);
		stage.draw();
		spriteBatch.end();
	}

	@Override
	public void resize(int width, int height) {
		// Recomputes the letterboxed area for the new window size.
		viewport.update(width,height);		
	}

	/*
	 * Nice pretty transition goes here.
	 */
	private void triggerTransition() { 
		Gdx.app.debug("ZombiePaddle", "Done loading and animating splash screen.");
		// Set before the fade is queued, so the guard in render stops it firing again during the
		// half-second fade.
		transitionOut = true;
		// Fades to black over 0.5s before switching. The next screen is only constructed after the
		// fade, when all queued assets have finished loading.
		fader.addAction(Actions.sequence(Actions.fadeIn(.5f), Actions.run(new Runnable(){public void run() {zombieGame.setScreen(zombieGame.userPrefs.getSeenFirstRun() ? new MainMenu(zombieGame, true) : new GoogleSignInScreen(zombieGame));}})));//Then go to the main menu, or the sign-in screen on the first run
	}

	@Override
	public void show() {
		// The stage receives input so the click listener below can skip the wait.
		Gdx.input.setInputProcessor(stage);
		
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("data/ui/pack_splash.atlas"));
		// The skin takes the atlas, so disposing the skin disposes the atlas too.
		skin = new Skin(atlas);
		
		stage.addListener(new ClickListener(){
			@Override
			public void clicked (InputEvent event, float x, float y) {
				// A click anywhere only ends the animation wait; the switch still waits for
				// doneLoading.
				doneAnimating = true;
			}
		});

		splashAllGroup = new Group();
		splashAllGroup.setOrigin(640f+15f, 360);
		stage.addActor(splashAllGroup);

		/*
		 * LOADING SCREEN GRAPHICS
		 */
		splashBgTexture = new Texture(Gdx.files.internal("data/ui/bgs/splash-bg.png"));
		splashBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Image splashBg = new Image(splashBgTexture);
		splashBg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		splashAllGroup.addActor(splashBg);

		Image sun = new Image(skin.getDrawable("splash-sun"));
		// The sun pivots about a point 400 across on its top edge: it snaps to 15 degrees, then
		// eases to -7 over 10 seconds, so the swing is usually still going when the screen leaves
		// after about 6 seconds.
		sun.setOrigin(400, sun.getHeight());
		sun.setPosition(0, PombieZong.screenHeight - sun.getHeight() + 50);
		splashAllGroup.addActor(sun);
		sun.addAction(
				Actions.sequence(
						Actions.rotateTo(15),
						Actions.rotateTo(-7, 10, Interpolation.sineOut)
				)
		);

		Image logo = new Image(skin.getDrawable("splash-text"));
		logo.setOrigin(logo.getWidth()/2f, logo.getHeight()/2f);
		logo.setPosition(382, 310);
		splashAllGroup.addActor(logo);
		// The logo starts grey, transparent and at 85% size, then over 1.5 s grows to full size
		// while, after a 0.3 s delay, it fades to opaque white.
		logo.addAction(
				Actions.sequence(
						Actions.color(new Color(.5f,.5f,.5f,0f)),
						Actions.scaleTo(.85f, .85f),
						Actions.parallel(
								Actions.sequence(Actions.delay(.3f),
										Actions.color(Color.WHITE, 1f)),
								Actions.scaleTo(1, 1, 1.5f, Interpolation.sineOut)
						)


				)
		);

		Image cairn = new Image(skin.getDrawable("splash-cairn"));
		// Same entrance as the logo, but shrinking from 120% and pivoting on its right edge.
		cairn.setOrigin(cairn.getWidth(), cairn.getHeight()/2f);
		cairn.setPosition(130, 300);
		splashAllGroup.addActor(cairn);
		cairn.addAction(
				Actions.sequence(
						Actions.color(new Color(.5f,.5f,.5f,0f)),
						Actions.scaleTo(1.2f,1.2f),
						Actions.parallel(Actions.sequence(Actions.delay(.3f), Actions.color(Color.WHITE, 1f)),
								Actions.scaleTo(1, 1, 1.5f, Interpolation.sineOut))
				)
		);

		// Added last to the group so it draws over the other splash images; the black quad extends
		// beyond the screen on every side so the fade covers the whole view.
		fader = new Image(skin.getDrawable("splash-white"));
		fader.setColor(Color.BLACK);
		fader.setSize(2000, 1400);
		fader.setPosition(-360, -340);
		splashAllGroup.addActor(fader);
		
		
		// The debug label goes straight onto the stage after the group, so it draws above the
		// fader and stays visible through the fade.
		showDebugFlags();

		// The fader starts opaque, clears over 1 s, holds for 5 s, then marks the animation done,
		// so an untouched splash lasts at least about 6 s.
		fader.addAction(Actions.sequence(Actions.alpha(1f), Actions.fadeOut(1f),
				Actions.alpha(0f), Actions.delay(5f), Actions.run(new Runnable(){				
			public void run() {Gdx.app.debug("ZombiePaddle", "Leaving SplashScreen");doneAnimating = true;}})));
		
		loadMenuAssets();

	}
	
	/*
	 * Create a wonky label thing to display any debug flags that might be on.
	 */
	private void showDebugFlags() {
		Label debugStatus;
		Label.LabelStyle debugStyle;
		debugFont = new BitmapFont(
				Gdx.files.internal("data/ui/pombiefont61.fnt"));
		debugStyle = new Label.LabelStyle(debugFont, Color.WHITE);
		debugStatus = new Label("", debugStyle);
		debugStatus.setWidth(1000);
		debugStatus.setWrap(true);
		debugStatus.setColor(Color.ORANGE);
		debugStatus.setFontScale(.3f);
		debugStatus.setAlignment(Align.center);
		debugStatus.setPosition(640, 50, Align.center);
		// With neither flag set the text is just a newline, so nothing visible shows.
		stage.addActor(debugStatus);
		
		String str = "";
		if (PombieZong.ALLOW_CHEATS)
			str += " -CHEATS ON- ";
		if (PombieZong.SHOW_DEBUG)
			str += " -HUD DEBUG ON- ";
		str += "\n";
		debugStatus.setText(str);
	}

	@Override
	public void hide() {
		// setScreen runs from the fader action during stage.act, so disposing the stage right here
		// would free it mid-update; posting the call runs dispose on a later frame instead.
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
		// Disposing the skin also frees the splash atlas it was built from.
		skin.dispose();
		splashBgTexture.dispose();
		stage.dispose();
		spriteBatch.dispose();
		debugFont.dispose();
	}

}
