/*
 * Menu screen titled "GAME STATS" that links to the local high-score list and the achievements
 * screen. It builds on BasicMenu, passing it a freshly built MainMenu, and adds its buttons and
 * title to the inherited menuGroup using the inherited skin and labelStyle. Each button's listener
 * swaps in the next screen and hands it this screen; the back button calls the inherited
 * animateMenuOff.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class StatsScreen extends BasicMenu {

	Button btnSignIn;
	Button btnLocalHighScores;
	Button btnAchievements;

	boolean goToLeaderboard;
	boolean goToAchievements;

	public StatsScreen(PombieZong z, Screen previous) {
		super(z, "statsMenu", new MainMenu(z, false));

		// These use skin, menuGroup and zombiePaddle from BasicMenu, so they must run after the
		// super constructor.
		setupBackButton();
		setupButtons();

		goToLeaderboard = false;
		goToAchievements = false;

		//Menu title
		Label menuTitle = new Label("GAME STATS", labelStyle);
		menuTitle.setFontScale(0.9f);
		menuTitle.setPosition(0, 630);
		menuTitle.setWrap(false);

		// Full screen width with centered alignment keeps the title centered whatever its text
		// width.
		menuTitle.setWidth(PombieZong.screenWidth);
		menuTitle.setAlignment(Align.top, Align.center);
		menuTitle.setColor(Color.WHITE);

		menuGroup.addActor(menuTitle);

	}

	private void setupButtons() {

		//Local High Scores
		btnLocalHighScores = new Button(skin.getDrawable("btn-highscores2"),
				skin.getDrawable("btn-highscores2-pressed"));
		// Inside the anonymous listeners this names the listener, so the screen is captured in a
		// final local for HighScoreMenu and AchievementsScreen to receive.
		final StatsScreen screen = this;
		btnLocalHighScores.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				zombiePaddle.setScreen(new HighScoreMenu(
						zombiePaddle,
						-1,
						screen));
			}
		});
		// Centered horizontally about x 640 by subtracting half the button's width.
		btnLocalHighScores.setPosition(
				640 - btnLocalHighScores.getWidth()
				/ 2, 385);
		btnLocalHighScores.setOrigin(btnLocalHighScores.getWidth() / 2f,
				btnLocalHighScores.getHeight() / 2f);
		zombiePaddle.audio.setupButtonSounds(btnLocalHighScores);
		menuGroup.addActor(btnLocalHighScores);	

		//Achievements
		btnAchievements = new Button(skin.getDrawable("btn-achievements"),
				skin.getDrawable("btn-achievements-pressed"));
		btnAchievements.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				zombiePaddle.setScreen(new AchievementsScreen(zombiePaddle, screen));
			}
		});
		btnAchievements.setPosition(
				640 - btnAchievements.getWidth() / 2,
				185);
		zombiePaddle.audio.setupButtonSounds(btnAchievements);
		menuGroup.addActor(btnAchievements);

	}

	@Override
	public void show() {
		// Only delegates to BasicMenu.show.
		super.show();
	}

	private void setupBackButton() {
		Button btnBack = new Button(skin.getDrawable("btn-back"),
				skin.getDrawable("btn-back-pressed"));
		btnBack.setName("btnBack");
		btnBack.align(Align.center);
		// Centered horizontally on half the screen width, 15 units above the bottom.
		btnBack.setPosition((PombieZong.screenWidth / 2) - btnBack.getWidth() / 2, 15);
		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Leaves through BasicMenu's own animateMenuOff rather than setting a screen here.
				animateMenuOff();
			}
		});
		menuGroup.addActor(btnBack);

		zombiePaddle.audio.setupButtonSounds(btnBack);

	}

	@Override
	public void resume(){
		super.resume();
	}

}
