/*
 * Base for the game's menu screens, built on libGDX's Screen and scene2d. The constructor builds a
 * Stage on a FitViewport sized to the game's logical screen, loads a shared font and skin from the
 * game's asset manager, and adds a background and black border images. Subclasses place their
 * widgets in menuGroup through the addCentred helpers. show() plays the slide-in and routes input
 * to the stage. A back button or a released Back/Escape key plays the slide-out, then sets
 * previousMenu as the screen and disposes this menu on a later frame.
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
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.text.DecimalFormat;

public abstract class BasicMenu implements Screen {	
	
	protected PombieZong zombiePaddle;
	protected OrthographicCamera camera;
	protected FitViewport viewport;
	protected SpriteBatch spriteBatch;
	protected BitmapFont font;
	protected Label.LabelStyle labelStyle;
	protected Stage stage;
	/**
	 * Screen that animateMenuOff switches to. When null, checkForBack ignores the Back and Escape
	 * keys.
	 */
	protected Screen previousMenu;
	protected Skin skin;
	protected Group menuGroup;
	
	private String screenName;
	
	/**
	 * Groups digits by thousands, e.g. 1234567 becomes "1,234,567" in a locale that uses commas.
	 */
	protected DecimalFormat scoreFormatter = new DecimalFormat("#,###"); 
	
	protected Image bg;
	
	public BasicMenu (final PombieZong z, String name, Screen previous)
	{	
		zombiePaddle = z;
		screenName = name;
		previousMenu = previous;
		
		spriteBatch = new SpriteBatch();
		
		font = zombiePaddle.assetManager.get("data/ui/pombiefont61.fnt" , BitmapFont.class);
		// The scale is set on the font's shared data, so it affects every label using this font,
		// and Label.setFontScale multiplies on top of it.
		font.getData().setScale(0.625f);
		labelStyle = new Label.LabelStyle(font , Color.WHITE);
		
		skin = new Skin();
		// Regions from both atlases are added, so getDrawable can look up names from either one.
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_common.atlas", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_menu.atlas", TextureAtlas.class));
		
		stage = new Stage();
		
		camera = new OrthographicCamera();
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight);
		camera.update();
		// FitViewport keeps the aspect ratio, so stage coordinates stay in logical screen units at
		// any window size.
		viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight, camera);
		stage.setViewport(viewport);
		menuGroup = new Group();
		stage.addActor(menuGroup);
		
		// The background image is added to the stage after menuGroup, so it would draw over the
		// group until animateMenuOn calls toFront. The mask is added last, above both.
		setupBackground();
		setupStageMask();
	}
	
	@Override
	public void render(float delta) 
	{
		spriteBatch.begin();
		// act() with no argument advances the actions by the frame's delta time, which drives the
		// slide animations.
		stage.act();
		stage.draw();	
		spriteBatch.end();
		// Runs after drawing, so a back press starts the slide-out on the next frame's act.
		checkForBack();
	}

	@Override
	public void resize(int width, int height) 
	{	
		viewport.update(width, height);
	}

	@Override
	public void show() 
	{
		animateMenuOn();
		zombiePaddle.zHandler.showAds(false);
		// Routes input to the stage so button listeners receive clicks.
		Gdx.input.setInputProcessor(stage);	
		zombiePaddle.zHandler.showMenu(screenName);
	}

	@Override
	public void hide() 
	{
		
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume() 
	{
		
	}

	@Override
	public void dispose() 
	{	
		Gdx.app.log("BasicMenu", "Disposing of " + screenName);
		stage.dispose();
		font.dispose();
		spriteBatch.dispose();
		skin.dispose();
	}
	
	// The background is the same in any menu. This method adds it
	// to the stage.
	protected void setupBackground()
	{
		bg = new Image(skin.getDrawable("menubg-blurry"));
		bg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		// Starts fully transparent; animateMenuOn fades it in.
		bg.setColor(1,1,1,0);
		stage.addActor(bg);
		
		Image menuBgGlow = new Image(skin.getDrawable("menupanelbg2"));
		menuBgGlow.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		menuGroup.addActor(menuBgGlow);
		
		Image drips = new Image(skin.getDrawable("drips"));
		// A negative height draws the image flipped vertically, covering y from -10 up to 101.
		drips.setSize(1080, -111);
		drips.setPosition(92 , 101);
		drips.setColor(1,1,1,0.20f);
		menuGroup.addActor(drips);
		
		Image panel = new Image(skin.getDrawable("menuside"));
		panel.setPosition(0, -5);
		menuGroup.addActor(panel);
		
		Image panelRight = new Image(skin.getDrawable("menuside"));
		// Mirrors horizontally around its left edge, so a copy placed at x = screenWidth extends
		// leftward from the right edge.
		panelRight.setScale(-1, 1);
		panelRight.setPosition(PombieZong.screenWidth, -5);
		menuGroup.addActor(panelRight);
	}
	
	// A button centred across the screen at the given height, with its press sound.
	protected Button addCentredButton(String drawable, float y, ClickListener listener) {
		// Requires regions named drawable and drawable + "-pressed"; Skin.getDrawable throws if
		// either is missing.
		Button button = new Button(skin.getDrawable(drawable), skin.getDrawable(drawable + "-pressed"));
		// 640 is the horizontal centre of the 1280-wide area.
		button.setPosition(640 - button.getWidth() / 2, y);
		button.addListener(listener);
		zombiePaddle.audio.setupButtonSounds(button);
		menuGroup.addActor(button);
		return button;
	}

	// A line of text centred across the screen, its top at the given height.
	protected void addCentredLabel(String text, float scale, float y) {
		Label label = new Label(text, labelStyle);
		label.setFontScale(scale);
		label.setPosition(0, y);
		label.setWidth(PombieZong.screenWidth);
		// The label spans the full width and centres its text, so x needs no adjustment for text
		// length.
		label.setAlignment(Align.top, Align.center);
		menuGroup.addActor(label);
	}

	protected void addBackButton() {
		addCentredButton("btn-back", 15, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				animateMenuOff();
			}
		});
	}

	// Black borders around the 1280x720 area hide anything drawn outside it.
	private void setupStageMask() {
		Image top = new Image(skin.getDrawable("black"));
		// With x from -200 to 1480, the top and bottom bars overlap the 400-wide side bars, which
		// span y from -200 to 920.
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
	
	// This plays a little animation when the menu enters.
	protected void animateMenuOn()
	{
		zombiePaddle.audio.menuSlideFx(0);
		// Resetting alpha to 0 first lets the fade replay each time the screen is shown.
		bg.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.35f)));
		menuGroup.toFront();
		// The group is snapped offscreen below, rises to y = 5 over 0.35s, then settles to 0 in
		// 0.01s, while it fades in over 0.1s.
		menuGroup.addAction(Actions.sequence(
				Actions.alpha(0) ,
				Actions.moveTo(0, -PombieZong.screenHeight), 
				Actions.parallel(
					Actions.fadeIn(0.1f),
					Actions.sequence(
						Actions.moveTo(0, 5, 0.35f, Interpolation.sineOut),
						Actions.moveTo(0, 0, 0.01f, Interpolation.sine)
					)
				)
		));
	}
	
	// This performs a little animation then disposes of the menu
	// and returns to the previous menu
	protected void animateMenuOff()
	{
		zombiePaddle.audio.menuSlideFx(1);	
		// Needed because inside the anonymous Runnable below, this refers to the Runnable rather
		// than the menu.
		final BasicMenu menu = this;
		
		bg.addAction(Actions.sequence(Actions.fadeOut(0.35f)));
		// After the slide-off finishes, the screen switches; this menu is disposed once the frame
		// that is drawing it ends, so this instance must not be shown again afterwards.
		menuGroup.addAction(Actions.sequence(
			Actions.parallel(
				Actions.fadeOut(0.5f),
				Actions.sequence(
					Actions.moveTo(0, 15, 0.01f, Interpolation.sine),
					Actions.moveTo(0, -PombieZong.screenHeight, 0.35f, Interpolation.sineIn)
				)
			), 
			Actions.run(new Runnable() {
				@Override
				public void run() 
				{
					zombiePaddle.setScreen(previousMenu);
					Gdx.app.postRunnable(new Runnable() { public void run() { menu.dispose(); } });
				}
			})
		));
	}
	
	/**
	 * True while Back or Escape was held on the previous frame.
	 */
	protected boolean lastBackBtnState;
	/**
	 * Fires on release rather than on press: a frame with a key down sets the flag, and the first
	 * later frame with both keys up calls animateMenuOff and clears it. Holding a key therefore
	 * triggers it only once.
	 */
	public void checkForBack() 
	{	
		if(previousMenu != null)
		{
			if(!Gdx.input.isKeyPressed(Keys.BACK) && !Gdx.input.isKeyPressed(Keys.ESCAPE))
			{		
				if(lastBackBtnState)
				{
					animateMenuOff();
				}
				lastBackBtnState = false;
			}
			else if(!lastBackBtnState)
			{
				lastBackBtnState = true;
			}		
		}	
	}
}
