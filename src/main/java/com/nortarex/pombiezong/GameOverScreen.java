/*
 * Plays a timed game-over cutscene built from scene2d actors on one Stage, then switches either to
 * high-score entry or to the main menu. The constructors load the cutscene textures and atlases
 * synchronously and merge their regions into a Skin, so drawables can be fetched by name. show()
 * starts music, sends input to the stage, creates four layered groups and starts the first scene.
 * Each scene starts the next one: the war-room group's fade-out runs nukeButtonScene, the nuke
 * button's click runs earthExplodeScene, and that scene's last action changes screen. The skip
 * button can change screen at any point, and hide() puts off disposal until after the current
 * frame.
 */
package com.nortarex.pombiezong;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class GameOverScreen implements Screen{
	private FitViewport viewport;
	private OrthographicCamera camera;
	private PombieZong zombiePaddle;
	private SpriteBatch spriteBatch;
	/**
	 * When true, both the skip button and the end of the cutscene open InputHighScores with
	 * sessionScoreData and isMultiplayer; otherwise they open MainMenu. The one-argument
	 * constructor leaves it false and sessionScoreData null.
	 */
	private boolean doHighScoreInput;
	private SessionScoreData sessionScoreData;
	private boolean isMultiplayer;
	
	Group generalsGroup;
	Group nukeButtonGroup;
	Group earthExplodeGroup;
	Group skipGroup;
	BitmapFont font;
	private LabelStyle labelStyle;
	Skin skin;
	Stage stage;
	
	/**
	 * Loads the cutscene assets before the font and atlas lookups, because AssetManager.get only
	 * returns assets that have finished loading.
	 */
	public GameOverScreen(PombieZong game){
		zombiePaddle = game;
		zombiePaddle.gameScreen = null;

		loadGameOverAssets();

		font = zombiePaddle.assetManager.get("data/ui/pombiefont61.fnt", BitmapFont.class);
		labelStyle = new LabelStyle(font, Color.WHITE);
		// The Skin merges regions from four atlases, so names such as "panic-left" or "btn-nuke"
		// resolve whichever atlas holds them.
		skin = new Skin();
		skin.addRegions(zombiePaddle.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_common.atlas", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_gameOver", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_ingame", TextureAtlas.class));
		
		setupCamera();
	}
	
	/**
	 * Same setup as the other constructor, and also records where the cutscene leads once it ends.
	 */
	public GameOverScreen(PombieZong game, boolean doHighScore, SessionScoreData scoreData, boolean multiplayer){
		zombiePaddle = game;
		zombiePaddle.gameScreen = null;
		
		font = zombiePaddle.assetManager.get("data/ui/pombiefont61.fnt", BitmapFont.class);
		labelStyle = new LabelStyle(font, Color.WHITE);
		
		loadGameOverAssets();
		skin = new Skin();
		skin.addRegions(zombiePaddle.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_common.atlas", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_gameOver", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_ingame", TextureAtlas.class));
		
		this.doHighScoreInput = doHighScore;
		this.sessionScoreData = scoreData;
		this.isMultiplayer = multiplayer;
		
		setupCamera();
	}
	
	/**
	 * The stage gets a FitViewport over a camera sized screenWidth by screenHeight, so every fixed
	 * position in this class is in that virtual space and is letterboxed on other window shapes.
	 */
	private void setupCamera(){
		stage = new Stage();
		spriteBatch = new SpriteBatch();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight );
		camera.update();
		viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight, camera);
		stage.setViewport(viewport);
	}

	@Override
	public void show() {
		zombiePaddle.audio.playMusic("data/music/gameOverMusic.ogg", 0f);
		zombiePaddle.audio.fadeMusicTo(0.65f);
		
		// The stage must receive input for the skip and nuke buttons to get clicks.
		Gdx.input.setInputProcessor(stage);
		
		zombiePaddle.zHandler.showMenu("gameOverScreen");
		
		// Groups draw in the order they are added, so each later scene paints over the earlier
		// one, and skipGroup, added last, stays on top for the whole cutscene.
		generalsGroup = new Group();
		stage.addActor(generalsGroup);
		nukeButtonGroup = new Group();
		stage.addActor(nukeButtonGroup);
		earthExplodeGroup = new Group();
		stage.addActor(earthExplodeGroup);
		skipGroup = new Group();
		stage.addActor(skipGroup);
		
		// Added before any scene starts, so skipping is possible from the first frame.
		addSkipAllButton(skipGroup);
		
		// Both calls block inside show(): finishLoading waits until the menu atlases and
		// background are loaded.
		loadMenuAssets();
		unloadGameAssets();
		
		warRoomScene();
	}
	
	/**
	 * The isLoaded check means nothing is unloaded when the slowdown texture is absent.
	 */
	private void unloadGameAssets() {
		if(zombiePaddle.assetManager.isLoaded("data/game/bgs/powerupSlowdown.png")) zombiePaddle.assetManager.unload("data/game/bgs/powerupSlowdown.png");
		
	}

	public void loadMenuAssets(){
		zombiePaddle.assetManager.load("data/ui/pack_common.atlas", TextureAtlas.class);
		zombiePaddle.assetManager.load("data/ui/pack_menu.atlas", TextureAtlas.class);
		zombiePaddle.assetManager.load("data/ui/pack_highScore.atlas", TextureAtlas.class);
		zombiePaddle.assetManager.load("data/ui/bgs/mainmenu2.png", Texture.class);
		
		// Paths that are already loaded, such as pack_common, are queued again here; AssetManager
		// counts that as another reference, not a second copy.
		zombiePaddle.assetManager.finishLoading();
	}
	
	public void loadGameOverAssets(){
		zombiePaddle.assetManager.load("data/game/pack_game.atlas", TextureAtlas.class);
		zombiePaddle.assetManager.load("data/ui/pombiefont61.fnt", BitmapFont.class);
		zombiePaddle.assetManager.load("data/ui/pack_common.atlas", TextureAtlas.class);
		zombiePaddle.assetManager.load("data/ui/bgs/gameOverWarRoomBg.png", Texture.class);
		zombiePaddle.assetManager.load("data/ui/bgs/gameOverButtonBg.png", Texture.class);
		zombiePaddle.assetManager.load("data/ui/bgs/gameOverSpaceBg.png", Texture.class);
		// These two atlases are loaded under paths without an extension, and every get call must
		// use exactly the same strings.
		zombiePaddle.assetManager.load("data/ui/pack_gameOver", TextureAtlas.class);
		zombiePaddle.assetManager.load("data/ui/pack_ingame", TextureAtlas.class);
		
		zombiePaddle.assetManager.finishLoading();
	}
	
	/**
	 * Timeline: the group fades in over 0.5s, holds 8.5s and fades out over 0.5s, so
	 * nukeButtonScene runs about 9.5s in. txt1 shows at once and txt3 follows after 4.5s.
	 */
	private void warRoomScene(){
		generalsGroup.setColor(new Color(1f,1f,1f,0f));
		
		Texture bgTexture = zombiePaddle.assetManager.get("data/ui/bgs/gameOverWarRoomBg.png");
		bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image bg = new Image(bgTexture);
		bg.setColor(1f,1f,1f,1f);
		bg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		generalsGroup.addActor(bg);
		
		Image panicLeft = new Image(skin.getDrawable("panic-left"));
		panicLeft.setPosition(84, 472);
		// A 1.45s loop per image: wait 0.25s, fade out over 1s, fade back in over 0.2s.
		panicLeft.addAction(forever(sequence(delay(0.25f),fadeOut(1.0f),fadeIn(0.2f))));
		generalsGroup.addActor(panicLeft);
		Image panicRight = new Image(skin.getDrawable("panic-right"));
		panicRight.setPosition(866, 479);
		panicRight.addAction(forever(sequence(delay(0.25f),fadeOut(1.0f),fadeIn(0.2f))));
		generalsGroup.addActor(panicRight);
		
		Label txt1 = new Label("SEEMS THE PADDLE-DEFENSE PLAN DIDNT\nWORK OUT SO WELL...",labelStyle);
		txt1.setPosition(0,90);
		txt1.setFontScale(0.5f);
		txt1.setWidth(PombieZong.screenWidth);
		txt1.setAlignment(Align.center);
		generalsGroup.addActor(txt1);
		// alpha(0) and moveBy(0, 20) are instant, so the label starts hidden 20 units above y=90,
		// then fades in while sliding down over 0.25s.
		txt1.addAction(sequence(alpha(0), moveBy(0, 20),
				parallel(fadeIn(0.25f), moveBy(0, -20, 0.25f, Interpolation.sineOut))));
		
		Label txt3 = new Label("GUESS THAT LEAVES US WITH\nJUST ONE OPTION...",labelStyle);
		txt3.setPosition(0,-5);
		txt3.setFontScale(0.5f);
		txt3.setWidth(PombieZong.screenWidth);
		txt3.setAlignment(Align.center);
		generalsGroup.addActor(txt3);
		txt3.addAction(sequence(alpha(0), moveBy(0, 20),delay(4.5f),
				parallel(fadeIn(0.25f), moveBy(0, -20, 0.25f, Interpolation.sineOut))));
		
		// The run step builds the next scene before visible(false) hides this group, which is
		// already at alpha 0 by then.
		generalsGroup.addAction(sequence(fadeIn(0.5f),delay(8.5f),fadeOut(0.5f),run(new Runnable(){
			@Override
			public void run(){nukeButtonScene();}}),visible(false)));

	}
	
	private void addSkipAllButton(Group uiGroup){
		Label skip = new Label("SKIP ALL", labelStyle);
		skip.setColor(0.5f,0.5f,0.5f,1);
		skip.setPosition(980, 630);
		skip.setFontScale(0.4f);
		skip.setWidth(280);
		skip.setAlignment(Align.right);
		uiGroup.addActor(skip);
		// The label's alpha goes to 0 at once, then rises to 1 over 1.5s.
		skip.addAction(sequence(alpha(0),alpha(1,1.5f)));
		
		// The button is fully transparent, 400 by 200 at (900, 600), and covers the top-right
		// corner around the label, acting as its hit area.
		Button btnSkip = new Button(skin.getDrawable("btn-paused"),skin.getDrawable("btn-paused"));
		btnSkip.setColor(1f,1f,1f,0f);
		btnSkip.setSize(400,200);
		btnSkip.setPosition(900, 600);
		btnSkip.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	if(doHighScoreInput){
            		zombiePaddle.setScreen(new InputHighScores(zombiePaddle,sessionScoreData, isMultiplayer));
            	} else {
            		// Passes true here, while the natural end of the cutscene passes false.
            		zombiePaddle.setScreen(new MainMenu(zombiePaddle, true));
            	}
            }});
		uiGroup.addActor(btnSkip);
		
		zombiePaddle.audio.setupButtonSounds(btnSkip);
	}
	
	private void nukeButtonScene(){
		Texture bgTexture = zombiePaddle.assetManager.get("data/ui/bgs/gameOverButtonBg.png");
		bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image bg = new Image(bgTexture);
		bg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		bg.setColor(1f,1f,1f,0f);
		bg.addAction(sequence(fadeIn(0.5f)));
		nukeButtonGroup.addActor(bg);
		
		Image glow = new Image(skin.getDrawable("red-glow"));
		glow.setSize(900,800);
		glow.setColor(new Color(1f,1f,1f,0f));
		// Centres the 900 by 800 glow on (640, 370): x = 640 - 450 = 190, y = 370 - 400 = -30.
		glow.setPosition(640-glow.getWidth()/2, 370-glow.getHeight()/2);
		// Pulses in a 1s loop: up to alpha 0.5 over 0.4s, back to 0 over 0.6s.
		glow.addAction(forever(sequence(color(new Color(1f,1f,1f,0.5f),0.4f),color(new Color(1f,1f,1f,0f),0.6f))));
		nukeButtonGroup.addActor(glow);
		
		Button nukeButton = new Button(skin.getDrawable("btn-nuke"), skin.getDrawable("btn-nuke-pressed"));
		nukeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	// One press only: the button stops taking touches once it is pressed.
            	nukeButtonGroup.setTouchable(Touchable.disabled);
            	zombiePaddle.audio.playSound("gameOverButton.ogg", 1.0f, 1.0f, 0.0f);
				// The group waits 0.1s, fades out over 1s, then hides and starts the explosion,
				// about 1.1s after the press.
				nukeButtonGroup.addAction(sequence(delay(0.1f),fadeOut(1f),run(new Runnable(){
					@Override
					public void run() {
						nukeButtonGroup.setVisible(false);
						earthExplodeScene();
					}})));
            }});
		nukeButtonGroup.addActor(nukeButton);
		nukeButton.align(Align.center);
		// Button sizes itself to its drawable when constructed, so getWidth already gives the
		// width needed to centre it on x=640.
		nukeButton.setPosition(640-nukeButton.getWidth()/2, 225);
	}
	
	/**
	 * Times from this call: the earth drops in and settles by 1.2s, turns red at 2.7s and shrinks
	 * away from 2.7s to 3.0s. The flash and shock ring start at 2.75s, particles at 2.8s, the
	 * explosion sound at 2.95s and the fragments at 3s. The fader closes from 8.5s to 9.5s and the
	 * screen changes at about 10s.
	 */
	private void earthExplodeScene(){
		Texture bgTexture = zombiePaddle.assetManager.get("data/ui/bgs/gameOverSpaceBg.png");
		bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image bg = new Image(bgTexture);
		bg.setSize(PombieZong.screenWidth, 760);
		earthExplodeGroup.addActor(bg);
		// The background sinks 40 units over 1s, then drifts back up over 10s while darkening to
		// black from 5s to 9s.
		bg.addAction(sequence(moveBy(0f, -40f, 1f, Interpolation.sine),
				parallel(moveBy(0f, 40f,10f),
				sequence(delay(4f),color(Color.BLACK, 4f)))));
		
		Image atmosphere = new Image(skin.getDrawable("gameover-atmosphere"));
		atmosphere.setSize(742,569);
		atmosphere.setPosition(-52, -125);
		
		Image earth = new Image(skin.getDrawable("gameover-earth"));
		earth.setSize(407,392);
		earth.setOrigin(earth.getWidth()/2, earth.getHeight()/2);
		// The target puts the earth's centre at (637, 362): with origin (203.5, 196) the corner is
		// (433.5, 166).
		Vector2 targetEarthPos = new Vector2(637-earth.getOriginX(),362-earth.getOriginY());
		earth.addAction(sequence(delay(2.7f),color(Color.RED,0.3f)));
		
		Group earthGroup = new Group();
		// The group starts at y = screenHeight, just above the top edge, then moves down to 15
		// units below the target.
		earthGroup.setPosition(targetEarthPos.x, PombieZong.screenHeight);
		earthGroup.setOrigin(earth.getOriginX(), earth.getOriginY());
		earthGroup.addActor(atmosphere);
		earthGroup.addActor(earth);
		earthExplodeGroup.addActor(earthGroup);
		
		earthGroup.addAction(sequence(moveTo(targetEarthPos.x, targetEarthPos.y-15,1,Interpolation.sineOut),
				moveTo(targetEarthPos.x, targetEarthPos.y,0.2f,Interpolation.sine),delay(1.5f),
				parallel(scaleTo(0.1f, 0.1f, 0.3f, Interpolation.swingIn),fadeOut(0.3f)),delay(0.25f),run(new Runnable() {
				@Override
				public void run() {
				}})));
		
		Image explodeEarth = new Image(skin.getDrawable("gameover-earthparts"));
		explodeEarth.setSize(500, 500);
		explodeEarth.setOrigin(explodeEarth.getWidth()/2, explodeEarth.getHeight()/2);
		explodeEarth.setPosition(640-explodeEarth.getOriginX(), 360-explodeEarth.getOriginY());
		earthExplodeGroup.addActor(explodeEarth);
		
		zombiePaddle.audio.playDelayedSound("gameOverExplosion.ogg", 1.0f, 1.0f, 0.0f, 2.95f);
		
		// A libGDX Timer task runs on the application thread, so the particle actor is added to
		// the stage between frames, 2.8s after this call.
		Timer timer = new Timer();
		 timer.scheduleTask(new Task(){          
		     @Override
		     public void run() {
		    	ParticleEffect effect = new ParticleEffect();
				effect.load(Gdx.files.internal( "data/particles/earthExplode.p"), zombiePaddle.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class) );
				ParticleActor explosionParticles = new ParticleActor(effect,new Vector2(640,360), true); 
				explosionParticles.pfx.start();
			    earthExplodeGroup.addActor(explosionParticles);
		     }
		 }, 2.8f);
		 timer.start();
		
		// Hidden until 3s, then over 5s it rotates 40 degrees, fades in over 0.5s and grows to
		// 2.5x over 2.5s. From 4s it also tints toward grey at zero alpha over 2s.
		explodeEarth.addAction(sequence(alpha(0),delay(3),
				parallel(rotateBy(40f,5f,Interpolation.circleOut),fadeIn(0.5f),scaleTo(2.5f, 2.5f, 2.5f, Interpolation.circleOut),sequence(delay(1),color(new Color(0.5f,0.5f,0.5f,0.0f), 2f))),
				delay(3), fadeOut(2f)));
		
		Image whiteCircle = new Image(skin.getDrawable("white-circle"));
		whiteCircle.setSize(100, 100);
		whiteCircle.setOrigin(50, 50);
		// With size 100 and origin (50, 50), (590, 310) centres the circle on (640, 360).
		whiteCircle.setPosition(590, 310);
		earthExplodeGroup.addActor(whiteCircle);
		
		// At 2.75s it scales to 30x, 3000 units across, over 0.5s, while its alpha flashes up for
		// 0.25s, holds 0.25s and fades over 0.5s.
		whiteCircle.addAction(parallel(sequence(delay(2.75f),scaleTo(30.0f, 30.0f, 0.5f)),sequence(alpha(0),delay(2.75f),fadeIn(0.25f),delay(0.25f),fadeOut(0.5f))));
		
		Group shockGroup = new Group();
		shockGroup.setPosition(640, 360);
		earthExplodeGroup.addActor(shockGroup);
		
		Image shock = new Image(skin.getDrawable("gameover-shockring"));
		shock.setSize(300,128);
		shock.setOrigin(150f,75f);
		// Moves the ring so its origin sits on shockGroup's position (640, 360), making rotation
		// and scaling pivot there.
		shock.setPosition(-shock.getOriginX(), -shock.getOriginY());
		shockGroup.addActor(shock);
		
		// It is rotated 30 degrees and halved at once, then at 2.75s grows to 7x over 1.25s with a
		// pow2In curve while fading in and out.
		shockGroup.addAction(parallel(sequence(rotateBy(30f),scaleTo(0.5f, 0.5f),delay(2.75f),scaleTo(7f, 7f, 1.25f, Interpolation.pow2In)),
				sequence(alpha(0),delay(2.75f), fadeIn(0.25f),fadeOut(1f))));
		
		Image fader = new Image(skin.getDrawable("black"));
		fader.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		fader.setColor(0,0,0,1);
		// Starts black, clears over 0.5s, then turns black again from 8.5s to 9.5s before the
		// screen changes.
		fader.addAction(sequence(fadeOut(0.5f),delay(8f),fadeIn(1f)));
		earthExplodeGroup.addActor(fader);
		
		zombiePaddle.audio.playDelayedSound("punch1.ogg", 0.75f, 1.0f, 1.0f, 5.6f);
		zombiePaddle.audio.playDelayedSound("bloodSplat.ogg", 0.7f, 1.0f, 1.0f, 5.625f);
		
		Image gameOver = new Image(skin.getDrawable("gameover"));
		gameOver.setColor(1,1,1,0.0f);
		gameOver.setPosition(394, 257);
		// Image sizes itself to its drawable when constructed, so the origin is the image's true
		// centre for the scale-up.
		gameOver.setOrigin(gameOver.getWidth()/2, gameOver.getHeight()/2);
		gameOver.setScale(0.1f, 0.1f);
		// At 5.5s it fades in and springs from 0.1x to 1.5x with elasticOut, then starts the music
		// fade. After a 4s hold it changes screen. It is added after the fader, so it stays
		// visible over the black.
		gameOver.addAction(sequence(delay(5.5f),
				parallel(fadeIn(0.4f),scaleTo(1.5f, 1.5f, 0.5f, Interpolation.elasticOut)),
				run(new Runnable(){
					@Override
					public void run() {
						zombiePaddle.audio.fadeMusicTo(0f,220);
					}}),
				delay(4f),run(new Runnable(){
					@Override
					public void run(){
						if(doHighScoreInput){
		            		zombiePaddle.setScreen(new InputHighScores(zombiePaddle,sessionScoreData, isMultiplayer));
		            	} else {
		            		zombiePaddle.setScreen(new MainMenu(zombiePaddle, false));
		            	}}})));
		earthExplodeGroup.addActor(gameOver);
	}
		
	@Override
	public void render(float delta) {
		spriteBatch.begin();
		// Stage.act() with no argument uses the frame time capped at 1/30s, so slow frames stretch
		// the cutscene timeline in real time.
		stage.act();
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
		// setScreen is called from this stage's own actions and click listener, so disposing
		// straight away would free the stage while it is still acting or handling the event.
		// Posting the call delays it until after the current frame.
		Gdx.app.postRunnable(new Runnable() { public void run() { dispose(); } });
	}

	@Override
	public void dispose() {
		stage.dispose();
		spriteBatch.dispose();
		skin.dispose();
	}

}
