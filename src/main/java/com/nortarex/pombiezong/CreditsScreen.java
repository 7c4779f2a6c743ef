/*
 * Builds the credits menu on BasicMenu: a title, the version and build date labels, a button that
 * opens the credits through zHandler, and a back button.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shows the game's version and build date, with a button to the credits page and one back to the
 * main menu.
 */
public class CreditsScreen extends BasicMenu {

	public CreditsScreen(PombieZong z) {
		// The screen the back button leads to is created here, as a new MainMenu.
		super(z, "creditsScreen", new MainMenu(z, false));

		addCentredLabel("CREDITS", 0.9f, 630);
		addCentredLabel("VERSION " + PombieZong.BUILD_VERSION, 0.5f, 480);
		addCentredLabel("BUILT " + PombieZong.BUILD_DATE, 0.5f, 420);

		// The link button is centred at height 220, below the version and build date lines.
		addCentredButton("btn-link", 220, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				zombiePaddle.zHandler.showCredits();
			}
		});
		addBackButton();
	}
}
