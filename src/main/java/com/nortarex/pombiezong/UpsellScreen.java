package com.nortarex.pombiezong;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * The demo build's offer of the full game: two screenshots and a BUY button. Only the title's
 * wording depends on whether a game has just ended.
 */
public class UpsellScreen extends BasicMenu {

	public UpsellScreen(PombieZong z, String name, Screen previous, boolean afterGame) {
		super(z, name, previous);

		Label title = new Label(afterGame ? "THANKS FOR PLAYING!" : "GET THE FULL GAME!", labelStyle);
		title.setFontScale(0.9f);
		title.setPosition(0, 630);
		title.setWidth(1280);
		title.setAlignment(Align.top, Align.center);
		title.setColor(Color.WHITE);
		menuGroup.addActor(title);

		addScreenshot("data/ui/upsell/upsell_screenshot1.png", 340);
		addScreenshot("data/ui/upsell/upsell_screenshot2.png", 940);

		Button btnBuy = new Button(skin.getDrawable("btn-buy"), skin.getDrawable("btn-buy-pressed"));
		btnBuy.setPosition(640 - btnBuy.getWidth() / 2, 140);
		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				zombiePaddle.zHandler.getFullVersion();
			}
		});
		zombiePaddle.audio.setupButtonSounds(btnBuy);
		menuGroup.addActor(btnBuy);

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

	private void addScreenshot(String path, float centreX) {
		Image shot = new Image(zombiePaddle.assetManager.get(path, Texture.class));
		shot.setSize(480, 270);
		shot.setPosition(centreX - 240, 300);
		menuGroup.addActor(shot);
	}
}
