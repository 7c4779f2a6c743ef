/*
 * Adds a separate eye overlay to normal zombies: it is added to the stage beside the body, copies
 * the zombie's position and rotation on each update, and blinks through a looping action.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class EnemyBlink {
	private Image eyes;
	private Skin gameScreenSkin;
	private Enemy zombie;

	public EnemyBlink(Skin skin, Enemy z, int texInt) {
		gameScreenSkin = skin;
		zombie = z;
		setupTexture(texInt);
	}

	private void setupTexture(int texInt) {
		eyes = new Image(gameScreenSkin.getDrawable("zombie"+texInt+"-eyes"));
	}
	
	public void addToStage() {
		zombie.gameScreen.stage.addActor(eyes);
		eyes.setSize(150, 150);
		eyes.setOrigin(eyes.getWidth()/2f,eyes.getHeight()/2f);
		doBlink();
	}
	
	public void remove() {
		eyes.remove();
	}
	
	public void update() {
		eyes.setPosition(zombie.getPosition().x-eyes.getOriginX(), zombie.getPosition().y-eyes.getOriginY());
		eyes.setRotation(zombie.getRotation());
	}
	
	private void doBlink() {
		// The 3–5 s hidden delay is drawn once when the action is built, so each zombie keeps the
		// same blink rhythm.
		eyes.addAction(Actions.forever(Actions.sequence(Actions.visible(false),Actions.delay((float)Math.random()*2+3f),Actions.visible(true),Actions.delay(0.2f))));
	}
}
