/*
 * Shows a powerup crate that drops onto a kill spot and waits to be taken. The drop animation
 * enables pickup when it lands. update counts the crate's age, blinks it and breaks it when time
 * runs out, and collect hands its type to PowerupManager. Both ways out set readyToRemove and play
 * a pooled particle burst. The image stays on the stage until removeImage is called.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A crate dropped at a kill. It lands, can then be picked up by the blade or a paddle, and breaks
 * when left too long. GameManager removes it from powerupList once readyToRemove is set.
 */
public class Powerup {

	private static final float LIFETIME = 10f;

	public PowerupManager.types type;
	public Circle collision;
	public boolean readyForPickup, readyToRemove;

	GameScreen gameScreen;

	private Image image;
	private Vector2 position;
	private float age;

	public Powerup(GameScreen gs, PowerupManager.types t, Vector2 pos) {
		gameScreen = gs;
		type = t;
		position = pos;
		// The pickup circle has a radius of 32, matching the 64-pixel crate.
		collision = new Circle(pos, 32f);
		image = new Image(gs.textureSkin.getDrawable("crate-" + t.name()));
		image.setSize(64f, 64f);
		image.setOrigin(32f, 32f);
		// The crate starts 60 pixels above its resting spot at 40% size, then bounces down and
		// grows to full size over 0.5 seconds.
		image.setPosition(pos.x - 32f, pos.y + 28f);
		image.setScale(0.4f);
		image.addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo(pos.x - 32f, pos.y - 32f, 0.5f, Interpolation.bounceOut),
						Actions.scaleTo(1f, 1f, 0.5f)),
				Actions.run(new Runnable() {
					public void run() {
						// A crate that broke or was collected while still falling does not become
						// pickable when it lands.
						readyForPickup = !readyToRemove;
					}
				})));
		gs.stage.addActor(image);
	}

	public void update() {
		// Once removed, the crate stops ageing, so the break effect cannot fire twice.
		if (readyToRemove) return;
		age += Gdx.graphics.getDeltaTime();
		// Blinks through its last two seconds, then breaks.
		if (age > LIFETIME - 2f) image.setVisible((int) (age * 8) % 2 == 0);
		if (age > LIFETIME) {
			// The burst actor frees its pooled effect when it finishes.
			ParticleActor pa = new ParticleActor(gameScreen.powerupBreakParticlePool.obtain(), position, true);
			pa.pooledFx.start();
			gameScreen.stage.addActor(pa);
			readyForPickup = false;
			readyToRemove = true;
		}
	}

	public void collect(int player) {
		// The guard lets a crate be collected only once, and never after it broke.
		if (readyToRemove) return;
		readyForPickup = false;
		readyToRemove = true;
		GameManager gm = gameScreen.gameManager;
		gm.powerupManager.collectPowerup(type, player);
		// The collected count and the achievement are updated only after the guard, so a crate
		// counts once.
		gm.powerupsCollected++;
		gameScreen.zombieGame.achievements.collectPowerup();
		ParticleActor pa = new ParticleActor(gameScreen.powerupCollectParticlePool.obtain(), position, true);
		pa.pooledFx.start();
		gameScreen.stage.addActor(pa);
	}

	public void removeImage() {
		image.remove();
	}
}
