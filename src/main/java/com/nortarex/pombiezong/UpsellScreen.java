/*
 * Lays the offer out on BasicMenu's menu group: a title, two screenshots, a BUY button that hands
 * the request to zHandler, and the back button.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The demo build's offer of the full game: two screenshots and a BUY button. Only the title's
 * wording depends on whether a game has just ended.
 */
public class UpsellScreen extends BasicMenu {

	public UpsellScreen(PombieZong z, String name, Screen previous, boolean afterGame) {
		super(z, name, previous);

		addCentredLabel(afterGame ? "THANKS FOR PLAYING!" : "GET THE FULL GAME!", 0.9f, 630);

		addScreenshot("data/ui/upsell/upsell_screenshot1.png", 340);
		addScreenshot("data/ui/upsell/upsell_screenshot2.png", 940);

		addCentredButton("btn-buy", 140, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				zombiePaddle.zHandler.getFullVersion();
			}
		});
		addBackButton();
	}

	private void addScreenshot(String path, float centreX) {
		Image shot = new Image(zombiePaddle.assetManager.get(path, Texture.class));
		shot.setSize(480, 270);
		// Subtracting half the 480 width centres each shot on centreX; at 340 and 940 the shots
		// span 100–580 and 700–1180, 120 apart, with their bottoms at y 300.
		shot.setPosition(centreX - 240, 300);
		menuGroup.addActor(shot);
	}
}
