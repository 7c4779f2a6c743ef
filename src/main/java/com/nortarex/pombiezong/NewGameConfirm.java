/*
 * A confirmation screen that warns the player that a new game overwrites the saved game, then
 * either starts a fresh game or returns to the game-mode screen. The constructor builds the stage,
 * the camera and fit viewport, and a skin from two preloaded atlases. show() assembles the actors
 * onto that stage and routes input to it. The Continue button resets and writes the save, then
 * switches to a LoadingScreen that carries the multiplayer flag. The Back button, or releasing the
 * back or escape key, switches to GameModeScreen through animateMenuOff.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class NewGameConfirm implements Screen {

	// System Variables
	private PombieZong zombiePaddle;
	private Stage stage;
	private FitViewport viewport;
	private OrthographicCamera camera;
	private BitmapFont font;
	private Skin skin;
	private Label.LabelStyle labelStyle;
	private SpriteBatch spriteBatch;
	private Group menuGroup;
	private Image bg;
	private Group buttonGroup;
	/**
	 * True while back or escape was held on the previous frame, so checkForBack can act once, on
	 * release, instead of on every frame the key is down.
	 */
	private boolean lastBackBtnState;
	private boolean isMultiplayer;

	public NewGameConfirm(PombieZong pombieZong, boolean multiplayer) {
		zombiePaddle = pombieZong;
		isMultiplayer = multiplayer;
		stage = new Stage();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight);
		camera.update();

		viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight, camera);
		stage.setViewport(viewport);

		spriteBatch = new SpriteBatch();

		font = zombiePaddle.assetManager.get("data/ui/pombiefont61.fnt", BitmapFont.class);
		// The font comes from the asset manager, so this 5/8 scale changes the shared instance
		// that other users of that asset also see.
		font.getData().setScale(5f / 8f);
		labelStyle = new Label.LabelStyle(font, Color.WHITE);

		skin = new Skin();
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_common.atlas", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_menu.atlas", TextureAtlas.class));
	}

	@Override
	public void show() {
		// menuGroup must exist before the setup methods add to it, and setupStageMask runs last so
		// its black bars sit above every other actor.
		menuGroup = new Group();
		stage.addActor(menuGroup);

		setupBackground();
		setupButtons();
		animateMenuOn();
		setupStageMask();
		Gdx.input.setInputProcessor(stage);

		zombiePaddle.zHandler.showMenu("gameModesScreen");
	}

	private void animateMenuOn() {
		// Needed because setupBackground adds bg straight to the stage after menuGroup, which
		// would otherwise draw the background over the menu.
		menuGroup.toFront();
		menuGroup.addAction(Actions.sequence());
	}

	private void animateMenuOff() {
		menuGroup.addAction(Actions.sequence(Actions.parallel(), Actions.run(new Runnable() {
			public void run() {
				// Runs from inside stage.act(), so the screen switch happens during this screen's
				// own render call.
				zombiePaddle.setScreen(new GameModeScreen(zombiePaddle));
			}
		})));
	}

	// ///////////////////////////////////// BACKGROUND SETUP
	private void setupBackground() {
		bg = new Image(skin.getDrawable("menubg-blurry"));
		bg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		// Only the blurred background goes straight on the stage; everything else joins menuGroup
		// and moves with it.
		stage.addActor(bg);

		Image menuBgGlow = new Image(skin.getDrawable("menupanelbg2"));
		menuBgGlow.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		menuGroup.addActor(menuBgGlow);

		Image drips = new Image(skin.getDrawable("drips"));
		// The negative height draws the drips image flipped vertically.
		drips.setSize(1080, -111);
		drips.setPosition(92, 101);
		drips.setColor(1, 1, 1, 0.2f);
		menuGroup.addActor(drips);

		Image panel = new Image(skin.getDrawable("menuside"));
		panel.setPosition(0, -5);
		menuGroup.addActor(panel);

		Image panelRight = new Image(skin.getDrawable("menuside"));
		// Mirroring around the default origin at the left edge makes the copy extend leftward from
		// screenWidth, lining it up against the right edge.
		panelRight.setScale(-1, 1);
		panelRight.setPosition(PombieZong.screenWidth, -5);
		menuGroup.addActor(panelRight);
		
		Label title = new Label("CAUTION!", labelStyle);
		title.setFontScale(0.9f);
		title.setPosition(0, 550);
		title.setWidth(PombieZong.screenWidth);
		title.setAlignment(Align.top, Align.center);

		menuGroup.addActor(title);
		
		Label desc = new Label("STARTING A NEW GAME WILL\nOVERWRITE YOUR SAVED GAME.\n\nARE YOU SURE YOU WANT\nTO START A NEW GAME? ", labelStyle);
		desc.setFontScale(0.5f);
		desc.setWidth(PombieZong.screenWidth);
		desc.setPosition(0, 250);
		desc.setAlignment(Align.top, Align.center);

		menuGroup.addActor(desc);
	}

	// ///////////////////////////////////// BUTTON SETUP
	private void setupButtons() {
		buttonGroup = new Group();

		Button btnBack = new Button(skin.getDrawable("btn-back"), skin.getDrawable("btn-back-pressed"));
		btnBack.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				animateMenuOff();
			}
		});
		buttonGroup.addActor(btnBack);
		btnBack.align(Align.center);
		btnBack.setPosition(0, 3);

		Button btnContinue = new Button(skin.getDrawable("btn-continue"), skin.getDrawable("btn-continue-pressed"));
		btnContinue.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// setScreen hides this screen, and hide only schedules dispose for later, so the
				// two save calls below still run in this listener.
				zombiePaddle.setScreen(new LoadingScreen(zombiePaddle, isMultiplayer, false));
				zombiePaddle.userPrefs.resetSave();
				zombiePaddle.userPrefs.writePrefs();
			}
		});
		btnContinue.setPosition(btnBack.getWidth() + 50, 0);
		btnContinue.setOrigin(btnContinue.getWidth() / 2, btnContinue.getHeight() / 2);

		zombiePaddle.audio.setupButtonSounds(btnBack);
		zombiePaddle.audio.setupButtonSounds(btnContinue);

		buttonGroup.addActor(btnContinue);
		
		// Centres the two buttons and the 50-unit gap around x 640; for example, two 200-wide
		// buttons span 450 units, giving x = 640 - 225 = 415.
		buttonGroup.setPosition(640 - ((btnBack.getWidth() + 50 + btnContinue.getWidth()) / 2), 120);
		menuGroup.addActor(buttonGroup);
	}

	/**
	 * Each black bar reaches 400 units beyond one edge of the virtual screen, hiding any actor
	 * drawn outside it.
	 */
	private void setupStageMask() {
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

	public void render(float delta) {
		spriteBatch.begin();
		// act() with no argument advances actions by the frame's delta time, which drives the
		// menuGroup action sequence.
		stage.act();
		stage.draw();
		spriteBatch.end();
		checkForBack();
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	//////////////////// CHECK FOR BACK //////////////////////
	public void checkForBack() {
		// While the key is held only the flag is set; the frame after release sees the flag still
		// true and triggers animateMenuOff exactly once.
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)) {
			if (lastBackBtnState != true) {
				lastBackBtnState = true;
			}
		} else {
			if (lastBackBtnState == true) {
				animateMenuOff();
			}
			lastBackBtnState = false;
		}
	}

	public void hide() {
		// Deferring dispose to the next frame keeps the stage and batch alive until the current
		// frame, and any click listener still running on them, has finished.
		Gdx.app.postRunnable(new Runnable() { public void run() { dispose(); } });
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * The font and atlases belong to the asset manager, so only the objects this screen created
	 * itself are disposed here.
	 */
	public void dispose() {
		stage.dispose();
		spriteBatch.dispose();
		skin.dispose();
	}

}
