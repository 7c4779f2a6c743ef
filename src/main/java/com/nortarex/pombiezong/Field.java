/*
 * Draws the play field's background image and a full-screen slowdown overlay behind everything
 * else on the game stage. UpdateBackground swaps the background per sector. Update, run each
 * frame, fades the overlay in or out whenever the slowdown powerup switches on or off.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The play area's background, at the back of the game stage (index 0), with the slowdown overlay
 * just above it (index 1).
 */
public class Field {

	private PombieZong zombieGame;
	private Skin skin;
	private Image background, slowDown;
	private boolean slowDownShown;

	public Field(Stage stage, PombieZong zg, Skin skin) {
		zombieGame = zg;
		this.skin = skin;
		background = new Image(skin.getDrawable("field1"));
		background.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		// The overlay texture comes from the asset manager, so it must already be loaded when a
		// Field is built.
		slowDown = new Image(zg.assetManager.get("data/game/bgs/powerupSlowdown.png", Texture.class));
		slowDown.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
		// The overlay starts fully transparent and hidden, so its first fade-in starts from
		// nothing.
		slowDown.setColor(1f, 1f, 1f, 0f);
		slowDown.setVisible(false);
		stage.addActor(background);
		stage.addActor(slowDown);
		// The z indices are set after both actors are added, so the pair stays at the back even if
		// the stage already holds actors.
		background.setZIndex(0);
		slowDown.setZIndex(1);
	}

	/**
	 * After the last sector worldNumber is 7; the sixth background stays.
	 */
	public void UpdateBackground(int worldNumber) {
		// Sector numbers outside 1 to 6 are clamped. Example: 0 shows field1, and 7 shows field6.
		background.setDrawable(skin.getDrawable("field" + MathUtils.clamp(worldNumber, 1, 6)));
	}

	public void Update() {
		GameScreen gs = zombieGame.gameScreen;
		// Outside a game, gameScreen is null and the overlay is treated as off.
		boolean on = gs != null && gs.gameManager.powerupManager.isSlowDown;
		// Actions start only on a change. Without this check the fade would restart every frame
		// and never finish.
		if (on == slowDownShown) return;
		slowDownShown = on;
		slowDown.clearActions();
		// The overlay is made visible before fading in and hidden only after fading out, so a
		// hidden overlay is never drawn.
		slowDown.addAction(on ? Actions.sequence(Actions.visible(true), Actions.fadeIn(0.3f))
				: Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
	}
}
