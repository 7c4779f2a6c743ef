package com.nortarex.pombiezong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Shows the game's version and build date, with a button to the credits page and one back to the
 * main menu.
 */
public class CreditsScreen extends BasicMenu {

	public CreditsScreen(PombieZong z) {
		super(z, "creditsScreen", new MainMenu(z, false));

		addLabel("CREDITS", 0.9f, 630);
		addLabel("VERSION " + PombieZong.BUILD_VERSION, 0.5f, 480);
		addLabel("BUILT " + PombieZong.BUILD_DATE, 0.5f, 420);

		Button btnLink = new Button(skin.getDrawable("btn-link"), skin.getDrawable("btn-link-pressed"));
		btnLink.setPosition(640 - btnLink.getWidth() / 2, 220);
		btnLink.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				zombiePaddle.zHandler.showCredits();
			}
		});
		zombiePaddle.audio.setupButtonSounds(btnLink);
		menuGroup.addActor(btnLink);

		Button btnBack = new Button(skin.getDrawable("btn-back"), skin.getDrawable("btn-back-pressed"));
		btnBack.setPosition(640 - btnBack.getWidth() / 2, 15);
		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				animateMenuOff();
			}
		});
		zombiePaddle.audio.setupButtonSounds(btnBack);
		menuGroup.addActor(btnBack);
	}

	private void addLabel(String text, float scale, float y) {
		Label label = new Label(text, labelStyle);
		label.setFontScale(scale);
		label.setPosition(0, y);
		label.setWidth(1280);
		label.setAlignment(Align.top, Align.center);
		label.setColor(Color.WHITE);
		menuGroup.addActor(label);
	}
}
