/*
 * Builds and runs the main menu screen: the constructor blocks until its atlases and background
 * are loaded, then creates the stage, a fit viewport and the achievement overlay, and show()
 * rebuilds every actor from those assets each time the screen becomes current. Actors are added in
 * draw order: background, animated logo, fire particles, social buttons, sliding bottom panel,
 * sound toggle, a black fade-in cover and finally an off-screen black frame. Their scene2d actions
 * drive all animation. When the intro flag is set, timed actions on the logo parts play a drop,
 * blade swing and blood splat with sounds. Back or Escape quits only on key release, and only
 * after a one-second timer has armed the check.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class MainMenu implements Screen {
	Stage stage;
	Skin skin;
	Group logoGroup;
	Image logo;
	/**
	 * show() reads this in several places to add intro actions to the logo, social buttons and
	 * sound toggle, and clears it at the end.
	 */
	boolean playIntroAnim;
	private SpriteBatch spriteBatch;
	private OrthographicCamera camera;
	private FitViewport viewport;	
	/**
	 * Stays false for the first second after each show(), so render() ignores Back and Escape
	 * until the timer task sets it.
	 */
	private boolean okToExit;
	/**
	 * True while Back or Escape was down on the previous checked frame; a release after a press is
	 * what triggers the exit.
	 */
	private boolean lastExitBtnState;
	
	Image iaBacker;
	Image iaBlade;
	Image iaPombie;
	Image iaBlood;
	/**
	 * Built in setupLogo() but kept off the stage until the splat moment, when doBloodFx()
	 * attaches it to the logo group.
	 */
	ParticleActor bloodFx;
	ParticleEffect particleEffect;
	private PombieZong zombiePaddle;
	/**
	 * Holds the target that the fade runnable in changeMenuTo() switches to once its fade ends.
	 */
	Screen nextMenu;

	
	
	public MainMenu(PombieZong game, boolean introAnim){
		zombiePaddle = game;
		zombiePaddle.assetManager.load("data/ui/pack_common.atlas", TextureAtlas.class);
		zombiePaddle.assetManager.load("data/ui/pack_menu.atlas", TextureAtlas.class);
		zombiePaddle.assetManager.load("data/ui/bgs/mainmenu2.png",Texture.class);
		zombiePaddle.assetManager.load("data/ui/pack_mainmenu.atlas", TextureAtlas.class);
		// finishLoading() blocks until all four queued assets are ready, which show() relies on
		// because it fetches them with get() straight away.
		zombiePaddle.assetManager.finishLoading();
		skin = new Skin();		
		playIntroAnim = introAnim;
		
		stage = new Stage();
		camera =  new OrthographicCamera();
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight);
		camera.update();
	    // Camera and viewport share the virtual screen size, so every actor coordinate below is in
	    // that fixed space, and the FitViewport scales it to the window with letterbox bars.
	    viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight, camera);
	    stage.setViewport(viewport);
	    

		// The overlay is created and shown once per menu instance and stored on the game object,
		// replacing any earlier one.
		zombiePaddle.achievementOverlay = new AchievementOverlay(zombiePaddle);
		zombiePaddle.achievementOverlay.show();
	    
	}

	@Override
	public void render(float delta) {
		// Quit polling starts only after the one-second timer from show() has set okToExit.
		if (okToExit) checkForQuit();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();
        // The no-argument act() reads its own frame time from the graphics module, capped at 1/30
        // s, instead of the delta passed in.
        stage.act();
        stage.draw();
		spriteBatch.end();
	}

	@Override
	public void resize(int width, int height) {
		// Recomputes the letterboxed screen area for the new window size; the camera keeps the
		// position set in the constructor.
		viewport.update(width, height);
	}

	@Override
	public void show() {
		okToExit = false;
		// Shown again on the way back from the stats or upsell screen: the actors are built
		// afresh, and the intro plays only the first time.
		stage.clear();
		zombiePaddle.zHandler.showMenu("mainMenuScreen");
		zombiePaddle.audio.playMusic("data/music/mainmenusong.ogg", 0);
		zombiePaddle.audio.fadeMusicTo(1); 
		// The batch is created on the first show only and reused after that.
		if (spriteBatch == null) spriteBatch = new SpriteBatch();
        // Captured so the stats and upsell listeners can hand this same instance to the screen
        // they open.
        final Screen me = this;
        AssetManager manager = zombiePaddle.assetManager;
        skin.addRegions(manager.get("data/ui/pack_menu.atlas", TextureAtlas.class));
        skin.addRegions(manager.get("data/ui/pack_common.atlas", TextureAtlas.class));
        skin.addRegions(manager.get("data/ui/pack_mainmenu.atlas", TextureAtlas.class));
		// The stage receives all input, so every button listener below fires through it.
		Gdx.input.setInputProcessor(stage);
		
		// Background image
		Texture bgTexture = manager.get("data/ui/bgs/mainmenu2.png");
		bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image bg = new Image(bgTexture);
	    bg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
	    // Starts fully transparent and fades in over a quarter second.
	    bg.setColor(1, 1, 1, 0);
	    bg.addAction(Actions.fadeIn(0.25f));
        stage.addActor(bg);
        
        setupLogo();
        // Intro actions must be added after setupLogo() has created the images they target.
        if (playIntroAnim) introAnimation();
        

        // Background fire particles
        ParticleActor pa = new ParticleActor(
                Gdx.files.internal("data/particles/fire.p"),
                Gdx.files.internal("data/particles"),
                new Vector2(640, 250), false);
        stage.addActor(pa);

        
        // The bottom menu
        Group menuPanelGroup = new Group();
        stage.addActor(menuPanelGroup);
        // Starts 150 units below its rest position and invisible; the action fades it in over 0.3
        // s while it rises to y 5 in 0.35 s and settles back to 0 in 0.1 s, a small overshoot that
        // ends at 0.45 s.
        menuPanelGroup.setPosition(0,-150);
        menuPanelGroup.setColor(0,0,0,0);
        menuPanelGroup.addAction(Actions.parallel(
        		Actions.fadeIn(0.3f),
        		Actions.sequence(
        				Actions.moveTo(0, 5, 0.35f, Interpolation.sineOut),
        				Actions.moveTo(0, 0, 0.1f, Interpolation.sineIn))
        		));

        Button twitter = new Button(skin.getDrawable("btn-social-twitter"), skin.getDrawable("btn-social-twitter-pressed"));
        twitter.addListener(new ClickListener() {
        	public void clicked(InputEvent event, float x, float y){
        		zombiePaddle.zHandler.showTwitterProfile();
        	}
        });
    	twitter.setSize(80, 80);    	
    	twitter.setPosition(30, 610);
    	twitter.setColor(1,1,1,1);
    	stage.addActor(twitter);
    	
        Button facebook = new Button(skin.getDrawable("btn-social-facebook"), skin.getDrawable("btn-social-facebook-pressed"));
        facebook.addListener(new ClickListener() {
        	public void clicked(InputEvent event, float x, float y){
        		zombiePaddle.zHandler.showFacebookProfile();
        	}
        });
    	facebook.setSize(80, 80);    	
    	facebook.setPosition(120, 610);
    	facebook.setColor(1,1,1,1);
    	stage.addActor(facebook);
    	
    	// During the intro the social buttons stay hidden until 1.3 s, about when the logo pops
    	// in, then fade in over 0.7 s and are fully shown at 2.0 s.
    	if (playIntroAnim){
    		twitter.addAction(Actions.sequence(
    				Actions.alpha(0f),
    				Actions.delay(1.3f),
    				Actions.fadeIn(0.7f)));
    		facebook.addAction(Actions.sequence(
    				Actions.alpha(0f),
    				Actions.delay(1.3f),
    				Actions.fadeIn(0.7f)));
    	}
    	
    	// Must run after setupLogo() because in the demo build it moves the logo image.
    	demoVersion();
		
        Image panelLeft = new Image(skin.getDrawable("mainmenu-panel"));
        menuPanelGroup.addActor(panelLeft);

        Image panelRight = new Image(skin.getDrawable("mainmenu-panel"));
        // Mirrored horizontally and anchored at x = screenWidth, so the same panel graphic extends
        // leftward from the right edge as a mirror image of the left panel.
        panelRight.setScaleX(-1);
        panelRight.setPosition(PombieZong.screenWidth, 0);
        menuPanelGroup.addActor(panelRight);
       
        
	    
	    Button btnPlay = new Button(skin.getDrawable("btn-start"), skin.getDrawable("btn-start-pressed"));
	    btnPlay.addListener(new ClickListener(){
		    public void clicked(InputEvent event, float x, float y) {
		    	zombiePaddle.setScreen(new GameModeScreen(zombiePaddle));
		    }
	    });
	    btnPlay.setPosition(160, -3);
	    menuPanelGroup.addActor(btnPlay);

	    Button btnScores;
	    // The middle panel button opens stats in the full build and the upsell screen otherwise;
	    // both variants sit at the same spot.
	    if (PombieZong.FULLVERSION){
			btnScores = new Button(skin.getDrawable("btn-stats"), skin.getDrawable("btn-stats-pressed"));
		    btnScores.addListener(new ClickListener(){
			    public void clicked(InputEvent event, float x, float y) {
			    	zombiePaddle.setScreen(new StatsScreen(zombiePaddle, me));
			    }
		    });
	    }else{
	    	btnScores = new Button(skin.getDrawable("btn-buy"), skin.getDrawable("btn-buy-pressed"));
	    	btnScores.addListener(new ClickListener(){
			    public void clicked(InputEvent event, float x, float y) {
			    	zombiePaddle.setScreen(new UpsellScreen(zombiePaddle, "upsellScreen", me,false));
			    }
		    });	    	
	    }
	    btnScores.setPosition(483, -3);
	    menuPanelGroup.addActor(btnScores);
	    
	    
	    Button btnCredits = new Button(skin.getDrawable("btn-credits"), skin.getDrawable("btn-credits-pressed"));
	    btnCredits.addListener(new ClickListener(){
		    public void clicked(InputEvent event, float x, float y) {
		    	zombiePaddle.setScreen(new CreditsScreen(zombiePaddle));
		    }
	    });
	    btnCredits.setPosition(804, -3);
	    menuPanelGroup.addActor(btnCredits);
	    
	    // The third drawable is the checked look; Button flips its checked state on each click, so
	    // after being seeded from isMuted() below it stays in step with toggleMute().
	    Button btnSound = new Button(skin.getDrawable("btn-sound"), skin.getDrawable("btn-sound-pressed"), skin.getDrawable("btn-sound-off"));
	    btnSound.addListener(new ClickListener(){
		    public void clicked(InputEvent event, float x, float y) {
		    	zombiePaddle.audio.toggleMute();
		    }
	    });
	    btnSound.setName("btnSound");
	    btnSound.setChecked(zombiePaddle.audio.isMuted());
	    btnSound.setSize(120, 78);
	    btnSound.setPosition(1150,610);
	    stage.addActor(btnSound);
	    if (playIntroAnim) btnSound.addAction(Actions.sequence(
				Actions.alpha(0f),
				Actions.delay(1.3f),
				Actions.fadeIn(0.7f)));
	    

	    zombiePaddle.audio.setupButtonSounds(btnPlay);
	    zombiePaddle.audio.setupButtonSounds(btnScores);
	    zombiePaddle.audio.setupButtonSounds(btnCredits);
	    zombiePaddle.audio.setupButtonSounds(btnSound);
	    zombiePaddle.audio.setupButtonSounds(facebook);
	    zombiePaddle.audio.setupButtonSounds(twitter);

		// Full-screen black cover added after the menu actors so it starts on top of them; it
		// fades out over 0.5 s and then removes itself.
		Image fader = new Image(skin.getDrawable("black"));
	    fader.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
	    fader.setColor(0,0,0,1);
	    fader.addAction(Actions.sequence(
	    		Actions.fadeOut(0.5f),
	    		Actions.removeActor()));
	    stage.addActor(fader);
	    
	    // Added last, so the black frame draws above every other actor.
	    setupStageMask();
	    
	    
	    // Avoiding immediate quit on start
	    Timer timer = new Timer();
	    timer.scheduleTask(
	    	new Timer.Task(){
				@Override
				public void run() {
					okToExit = true;
				}
	    	}, 1);
	    timer.start();
	    // Cleared only after everything above has read it, so later show() calls build the menu
	    // without intro actions.
	    playIntroAnim = false;
	}
	
	private void setupLogo(){
		logoGroup = new Group();
		// Child positions below are offsets from the group origin at screen point (640, 410); the
		// backer, for example, is shifted by half its size so its centre lands on that point.
		logoGroup.setPosition(640, 410);
		stage.addActor(logoGroup);
		
		iaBacker = new Image(skin.getDrawable("logo-backer-face"));
		iaBacker.setPosition(-iaBacker.getWidth()/2f, -iaBacker.getHeight()/2f);
		logoGroup.addActor(iaBacker);
		
		iaBlade = new Image(skin.getDrawable("logo-blade"));
		// A centred origin makes the scaling and rotation during the swing pivot around the
		// blade's middle.
		iaBlade.setOrigin(iaBlade.getWidth()/2, iaBlade.getHeight()/2);
		iaBlade.setPosition(-180, 15);
		iaBlade.setScale(0.4f);
		iaBlade.setVisible(false);
		logoGroup.addActor(iaBlade);
		
		iaPombie = new Image(skin.getDrawable("logo-pombie"));
		iaPombie.setOrigin(iaPombie.getWidth()/2, iaPombie.getHeight()/2);
		// x = -originX centres the image horizontally on the group; it starts hidden until the
		// intro makes it visible.
		iaPombie.setPosition(-iaPombie.getOriginX(), -5);
		logoGroup.addActor(iaPombie);
		iaPombie.setVisible(false);
		
		logo = new Image(skin.getDrawable("logo"));
		logo.setOrigin(logo.getWidth()/2f, logo.getHeight()/2f);
		logo.setPosition(-logo.getWidth()/2f, -logo.getHeight()/2f + 14f);
		logoGroup.addActor(logo);

		iaBlood = new Image(skin.getDrawable("logo-bloodsplat"));
		// Pivot at the horizontal centre and 45 units up, so the splat scales and rotates around
		// that point.
		iaBlood.setOrigin(iaBlood.getWidth()/2, 45);
		iaBlood.setPosition(-130, -10);
		iaBlood.setRotation(-135);
		iaBlood.setScale(2.5f);
		iaBlood.setVisible(false);
		logoGroup.addActor(iaBlood);
		
		// Endless pulse between 1.12 and 1.07 scale, 0.5 s each way, around the group's (0,0),
		// which is the logo centre; it runs beside the intro tilt because one changes scale and
		// the other rotation.
		logoGroup.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.12f, 1.12f, 0.5f, Interpolation.sine),
				Actions.scaleTo(1.07f, 1.07f, 0.5f, Interpolation.sine))));
		
	    bloodFx = new ParticleActor(
	            Gdx.files.internal("data/particles/MainMenuBloodSplat.p"),
	            zombiePaddle.assetManager.get("data/ui/pack_mainmenu.atlas",TextureAtlas.class), new Vector2(400, 600), true);
	}
	
	/**
	 * All timelines start at show(): the blade appears at 0.25 s at scale 0.4, jumps to
	 * (-200,-350) and sweeps through (-600,0) and (-340,200) to its rest spot (-180,15) in 0.95 s
	 * while growing to full size, then 0.4 s later vanishes at once. The group snaps to 10° and
	 * eases back over 1.18 s, then jolts 10° again as the logo pops in at 0.25 + 1.03 = 1.28 s.
	 */
	private void introAnimation(){
		// To transparent
		iaBacker.addAction(Actions.sequence(
							Actions.delay(1.3f),
							Actions.alpha(0, 0.05f)
							));

		// Pombie drops in with a punch sound
		iaPombie.addAction(Actions.sequence(
							Actions.alpha(0),
							Actions.delay(0.25f),
							Actions.scaleTo(1.3f, 1.3f),
							Actions.visible(true),
							Actions.moveBy(0, 50),
							Actions.delay(0.25f),
							Actions.parallel(
									Actions.sequence(
											Actions.scaleTo(0.9f,0.9f,0.19f,Interpolation.sineIn),
											Actions.scaleTo(1,1,0.03f,Interpolation.sineOut)
											),
									Actions.alpha(1, 0.2f),
									Actions.moveBy(0, -50, 0.2f, Interpolation.sineIn),
									Actions.run(new Runnable(){
										@Override
										public void run() {
											// Runs as the 0.2 s drop begins at 0.5 s, while the
											// pombie scales 1.3 to 0.9 in 0.19 s then to 1 in 0.03
											// s and falls the 50 units it was raised.
											zombiePaddle.audio.playDelayedSound("punch1.ogg", 0.2f, 1, 0, 0.1f);
										}
									})
									)
							)
						
		);
		
		// Blade swings around, then shrinks and hides
		iaBlade.addAction(Actions.sequence(
							Actions.alpha(0f),
							Actions.visible(true),
							Actions.delay(0.25f),
							Actions.parallel(
								Actions.scaleTo(1,1,0.95f),
								Actions.fadeIn(0.9f),
								Actions.rotateTo(0f,0.95f),
								Actions.sequence(
									Actions.moveTo(-200,-350),
									Actions.moveTo(-600,0,0.4f),
									Actions.moveTo(-340,200,0.3f),
									Actions.moveTo(-180,15,0.25f),
									Actions.delay(0.4f),
									Actions.scaleTo(0.4f,0.4f),
									Actions.alpha(0f),
									Actions.rotateTo(-600f)
								)
							)
						)
		);
		
		// Blood splat with particles and sound
		iaBlood.addAction(Actions.sequence(
				Actions.sequence(
						Actions.visible(true),
						Actions.alpha(0f),
						Actions.delay(0.25f),
						Actions.scaleTo(0.5f,0.5f),
						Actions.delay(0.92f),
						Actions.parallel(
								Actions.run(new Runnable() {
									@Override
									public void run() {
										// Runs at 0.25 + 0.92 = 1.17 s, in step with the splat
										// growing from 0.5 to 2.0 scale in 0.1 s before it fades
										// out over 0.8 s.
										doBloodFx();
										zombiePaddle.audio.playDelayedSound("bloodSplat.ogg", 0.3f, 1, 0, 0);
									}
								}),
								Actions.scaleTo(2.0f,2.0f,0.1f),
								Actions.alpha(1,0.1f)),
						Actions.alpha(0,0.8f)
					)
				));

		
		// Logo appears after the splat
		logo.addAction(Actions.sequence(
							Actions.alpha(0f),
							Actions.delay(0.25f),
							Actions.delay(1.03f),
							Actions.alpha(1,0.02f),
							Actions.delay(0.2f)
					));
		
		// Just a rotation fx
		logoGroup.addAction(Actions.sequence(
						Actions.parallel(
								Actions.sequence(
										Actions.rotateTo(10f),
										Actions.rotateTo(0f, 1.1800001f),
										Actions.rotateTo(10f, 0.07f, Interpolation.sineOut),
										Actions.rotateTo(0f, 0.1f, Interpolation.sineIn),
										Actions.delay(0.2f)
							)
						)
					)
    	);
	
		// Two bounce sounds are scheduled through the audio helper when the intro is set up,
		// alongside the action timelines.
		zombiePaddle.audio.playDelayedSound("ballBounce.ogg", 0.03f, 0.95f, -0.5f, 0.6f);
		zombiePaddle.audio.playDelayedSound("ballBounce.ogg", 0.03f, 1f, 0f, 0.94f);

	}
	
	// Inserting the blood particle actor into the logo group
	private void doBloodFx(){
		// Adding it to the logo group makes the particles follow the group's pulse and tilt. The
		// position (-50, 50) is relative to the logo centre, and toFront() draws it above the logo
		// images.
		logoGroup.addActor(this.bloodFx);
		bloodFx.setFxPosition(-50, 50);
        bloodFx.pfx.start();
        bloodFx.toFront();
	}
	
	private void changeMenuTo(Screen nextScreen){
		this.nextMenu = nextScreen;
	    Image fader = new Image(skin.getDrawable("initial-space"));
	    fader.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
	    fader.setColor(0,0,0,1);
	    fader.addAction(Actions.sequence(
	    		Actions.fadeIn(0.5f),
	    		Actions.run(new Runnable() {
					@Override
					public void run() {
						zombiePaddle.setScreen(nextMenu);
					}
				}),
	    		Actions.removeActor()
	    		));
	}
	
	/**
	 * Four black strips cover everything within 400 units outside the screen rectangle. Top and
	 * bottom span x from -200 to 1480, and left and right span y from -200 to 920. Together they
	 * cover actors that stray past the edges, such as the bottom panel sliding up from y = -150.
	 */
	private void setupStageMask(){
		
		Image top = new Image(skin.getDrawable("black"));
		top.setSize(1680, 400);
		top.setPosition(-200, PombieZong.screenHeight);
		
		Image bottom = new Image(skin.getDrawable("black"));
		bottom.setSize(1680, 400);
		bottom.setPosition(-200, -400);
		
		Image right = new Image(skin.getDrawable("black"));
		right.setSize(400, 1120);
		right.setPosition(PombieZong.screenWidth, -200);
		
		Image left = new Image(skin.getDrawable("black"));
		left.setSize(400, 1120);
		left.setPosition(-400, -200);
		
		stage.addActor(top);
		stage.addActor(bottom);
		stage.addActor(right);
		stage.addActor(left);
	    
	}
	
	/**
	 * Exits on the release edge: a frame with Back or Escape down only sets lastExitBtnState, and
	 * the first later frame with both keys up calls exit. For example, a press seen on frame 1 and
	 * a release on frame 2 exits on frame 2.
	 */
	public void checkForQuit() {
	    if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)){
	    	if (!lastExitBtnState){
	    		lastExitBtnState = true;
	    	}
	    }else{
	    	if (lastExitBtnState){
	    		Gdx.app.exit();
	    	}
	    	lastExitBtnState = false;
	    }
	}
	
    private void demoVersion(){
    	// Demo builds get a badge centred on x = 640 at y 195, and the logo is lifted 40 units;
    	// the intro actions on the logo change only its alpha, so the shift holds.
    	if (!PombieZong.FULLVERSION){
    		Image demoBadge = new Image(skin.getDrawable("demo-badge"));
    		demoBadge.setOrigin(demoBadge.getWidth()/2, demoBadge.getHeight()/2);
    		demoBadge.setPosition(640-demoBadge.getOriginX(), 195);
    		stage.addActor(demoBadge);

    		logo.setPosition(logo.getX(), logo.getY()+40);
    	}
    	
    }
		
	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {
		zombiePaddle.zHandler.showAds(true);		
	}
	
	@Override
	public void dispose() {
		stage.dispose();
		skin.dispose();
		spriteBatch.dispose();
	}
	
	

}
