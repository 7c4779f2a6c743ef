/*
 * Builds a scrollable menu listing every achievement in the manager's data, with each row showing
 * its icon, name, description and, for counted achievements, its progress. Unearned rows show a
 * placeholder icon at 0.4 alpha. The constructor places the title, back button and background,
 * fills the scroll group through setupIcons, then sizes that group and wraps it in a vertical
 * scroll pane. Rows are built once, so they show the data as it was at construction.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class AchievementsScreen extends BasicMenu {

	float rowH = 110f;
	float rowSpacing = 5f;
	float topBottomPadding = 50f; // padding at top and bottom of scroll pane
	Group scrollGroup;	
	
	public AchievementsScreen(PombieZong zombiePaddle, Screen fromScreen) {
		super(zombiePaddle, "achievementsScreen", fromScreen);
		
		// Adds the achievement atlas to the inherited skin so that the icon and placeholder region
		// names used below resolve.
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_achievements.atlas", TextureAtlas.class));

		// Title
		Label menuTitle = new Label("ACHIEVEMENTS", labelStyle);
		menuTitle.setFontScale(0.9f);
		menuTitle.setPosition(0, 640);
		menuTitle.setWrap(false);
		menuTitle.setWidth(PombieZong.screenWidth);
		// Top for the label, with the text centered across the 1280 width.
		menuTitle.setAlignment(Align.top, Align.center);
		menuTitle.setColor(Color.WHITE);
		menuGroup.addActor(menuTitle);
		
		setupBackButton();
		
		// Background Panel
		Image scrollBg = new Image(skin.getDrawable("menupanelbg2"));
		scrollBg.setSize(860, 420);
		scrollBg.setPosition(210, 170);
		scrollBg.setColor(.5f,.5f,.5f,.5f);
		menuGroup.addActor(scrollBg);
		
		scrollGroup = new Group();
		scrollGroup.setPosition(225, 0);
		menuGroup.addActor(scrollGroup);
				
		setupIcons();
		
		ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
		scrollStyle.vScrollKnob = skin.getDrawable("scrollBar2");
		ScrollPane scroller = new ScrollPane(scrollGroup, scrollStyle);
		// With 14 achievements the content is 110 * 14 + 50 = 1590 high, which leaves 25 units of
		// padding above and below the rows.
		int numRows = zombiePaddle.achievements.achievements.data.size();
		// The scrolled group holds every row; the visible pane matches the 420-high background panel.
		scrollGroup.setHeight(rowH * numRows + topBottomPadding);
		scroller.setWidth(500);
		scroller.layout();
		scroller.setBounds(210, 170, 855, 420);
		// Only horizontal scrolling is disabled, so the rows move vertically only.
		scroller.setScrollingDisabled(true, false);
		menuGroup.addActor(scroller);
		
		// Top divider - static so added to menugroup instead of add to scrollgroup
		Image topDivider = new Image(skin.getDrawable("highScoreDivider"));
		topDivider.setSize(1034, 16);
		topDivider.setPosition(133, 578);
		menuGroup.addActor(topDivider);
		
		Image botDivider = new Image(skin.getDrawable("highScoreDivider"));
		botDivider.setSize(1034, 16);
		botDivider.setPosition(133, 158);
		menuGroup.addActor(botDivider);		
	}
	
	private void setupBackButton() {
		final Button btnBack = new Button(skin.getDrawable("btn-back"), skin.getDrawable("btn-back-pressed"));
		btnBack.setName("btnBack");
		btnBack.align(Align.center);
		// Centers the button horizontally, at half the screen width minus half the button's own
		// width, 15 units above the bottom.
		btnBack.setPosition(PombieZong.screenWidth/2 - btnBack.getWidth()/2, 15);

		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				animateMenuOff();
			}
		});
		menuGroup.addActor(btnBack);
		zombiePaddle.audio.setupButtonSounds(btnBack);
	}
	
	private void setupIcons() {
		// Counting index down from the last position gives the first achievement the highest y.
		// Because y points up, the list reads top to bottom in data order.
		int index = zombiePaddle.achievements.achievements.data.size() - 1;
		
		for (AchievementData a: zombiePaddle.achievements.achievements.data) {
			
			// Each row is rowH high and offset by half the padding: with 14 entries the first row
			// sits at 13 * 110 + 25 = 1455 and the last at 25.
			float rowYPos = index*rowH  + topBottomPadding/2;
			String iconFile = a.earned ? a.icon : "achievement-placeholder";
			
			Image icon = new Image(skin.getDrawable(iconFile));
			icon.setSize(rowH, rowH);
			icon.setPosition(30, rowYPos);
			scrollGroup.addActor(icon);
			
			// Counted achievements lift the name and description by 6 to leave room for a third
			// progress line, while one-off achievements drop them by 8 so the two lines sit lower
			// in the row.
			float yOffset = a.stepsToUnlock != -1 ? 6 : -8;
			Label name = new Label(a.name.toUpperCase(), labelStyle);
			name.setFontScale(0.47f);
			name.setPosition(icon.getX() + icon.getWidth() + 20, icon.getY() + 55 + yOffset);
			scrollGroup.addActor(name);
			
			Label desc = new Label(a.description.toUpperCase(), labelStyle);
			desc.setFontScale(0.28f);
			desc.setPosition(icon.getX() + icon.getWidth() + 20, icon.getY() + 20 + yOffset);
			scrollGroup.addActor(desc);
			
			float alpha = a.earned ? 1.0f : 0.4f;
			
			if (a.stepsToUnlock != -1) {
				// Progress shows steps over the target through the inherited formatter. Steps are
				// not clamped, so the count can read above the target.
				Label progress = new Label(scoreFormatter.format(a.steps) + " / " + scoreFormatter.format(a.stepsToUnlock), labelStyle);
				progress.setFontScale(0.28f);
				progress.setPosition(icon.getX() + icon.getWidth() + 20, icon.getY() - 7 + yOffset);
				scrollGroup.addActor(progress);
				progress.setColor(1,1,1, alpha);
			}
			
			icon.setColor(1,1,1, alpha);
			name.setColor(1,1,1, alpha);
			desc.setColor(1,1,1, alpha);
			
			index--;
		}
	}
}
