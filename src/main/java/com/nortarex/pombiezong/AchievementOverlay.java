/*
 * Shows a slide-in banner when an achievement unlocks, drawn on its own stage above whatever
 * screen is active. The constructor builds one group holding a panel, an icon, a fixed title and a
 * name label, and parks that group at the top edge. unlockedAchievement swaps in the new name and
 * icon and queues the slide-down, hold and slide-back actions. render must be called each frame
 * for those actions to advance and the banner to draw.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Overlay that shows achievement unlock notifications
 * outside of the menu achievements screen.
 */
public class AchievementOverlay implements Screen {
	protected SpriteBatch spriteBatch;
	protected BitmapFont font;
	protected Label.LabelStyle labelStyle;
	protected Skin skin;
	protected Stage stage;
	protected OrthographicCamera camera;
	protected FitViewport viewport;
	protected Group menuGroup;
	private PombieZong pombieZong;
	Image panel;
	Image icon;
	Label titleLabel;
	Label nameLabel;
	Label descLabel;
	
	public AchievementOverlay(PombieZong zombiePaddle) {
		this.pombieZong = zombiePaddle;		
		spriteBatch = new SpriteBatch();
		
		// The font, the atlases and the icon names used later all come from the game's asset
		// manager, so those assets must already be loaded when this is constructed.
		font = zombiePaddle.assetManager.get("data/ui/pombiefont61.fnt", BitmapFont.class);
		font.getData().setScale(0.625f);
		labelStyle = new Label.LabelStyle(font, Color.WHITE);
		
		skin = new Skin();
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_common.atlas", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_menu.atlas", TextureAtlas.class));
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_achievements.atlas", TextureAtlas.class));
		
		stage = new Stage();
		
		camera = new OrthographicCamera();
		// The camera and the FitViewport use the game's fixed virtual size, so every position
		// below is in that space and resize only rescales it.
		camera.setToOrtho(false, PombieZong.screenWidth, PombieZong.screenHeight);
		camera.update();
		
		viewport = new FitViewport(PombieZong.screenWidth, PombieZong.screenHeight, camera);
		stage.setViewport(viewport);
		
		menuGroup = new Group();
		stage.addActor(menuGroup);
		
		panel = new Image(skin.getDrawable("achievement-panel"));
		panel.setSize(733, 161);
		panel.setPosition(-15, -25);
		menuGroup.addActor(panel);
		
		icon = new Image(skin.getDrawable("achievement-placeholder"));
		icon.setSize(80, 80);
		icon.setPosition(40, 7);
		menuGroup.addActor(icon);
		
		titleLabel = new Label("ACHIEVEMENT UNLOCKED!", labelStyle);
		titleLabel.setFontScale(0.42f);
		// Text sits 10 units right of the icon, at x = 40 + 80 + 10 = 130, with the title at y 39
		// and the name at y 4 inside the group.
		titleLabel.setPosition(icon.getX() + icon.getWidth() + 10, icon.getY() + 32);
		menuGroup.addActor(titleLabel);
		
		nameLabel = new Label("NAME", labelStyle);
		nameLabel.setFontScale(0.3f);
		nameLabel.setPosition(icon.getX() + icon.getWidth() + 10, icon.getY() - 3);
		menuGroup.addActor(nameLabel);
			
		menuGroup.setPosition(240, 740);
	}
	
	public void unlockedAchievement(String name, String desc, String iconFile) {
		menuGroup.toFront();
		// Clearing pending actions lets a second unlock restart the animation instead of queuing
		// behind the first one.
		menuGroup.clearActions();
		nameLabel.setText("\"" + name.toUpperCase() + "\"");
		
		// The old icon image is removed, and a new one is built from the skin region named by
		// iconFile at the same size and place.
		icon.remove();
		icon = new Image(skin.getDrawable(iconFile));
		icon.setSize(80, 80);
		icon.setPosition(40, 7);
		menuGroup.addActor(icon);
		
		// The banner snaps to x 290, y 740, slides down 125 to y 615 in 0.3 s, bounces up 5 to
		// 620, holds for 2.5 s, then slides back up and hides, about 3.12 s in all.
		menuGroup.addAction(Actions.sequence(Actions.visible(true), 
				Actions.moveTo(290, 740),
				Actions.moveBy(0, -125f, 0.3f, Interpolation.sineOut), Actions.moveBy(0, 5f, 0.02f),
				Actions.delay(2.5f),
				Actions.moveTo(290, 740, 0.3f, Interpolation.sineIn), 
				Actions.visible(false)));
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
		viewport.update(width,  height);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
	}
}
