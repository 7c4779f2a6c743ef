/*
 * Moves, draws and bounces one blade. It scales in while spawning, moves by velocity each frame
 * while active, and shrinks away when vanishing. GameManager calls hitWall and hitPaddle on
 * collision, and they reflect or redirect the velocity. The image sits in a group that carries the
 * position and the big-ball scale, while the image itself carries the spin and the scale in and
 * out. The optional fire effect and blood trail follow the same position.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The spinning blade. Velocity is in pixels per frame. Code run from GameManager's loops only
 * marks it (readyToRemove, addBall); GameManager drops it from ballList.
 */
public class Ball {

	/**
	 * Only active blades move or leave the screen. A spawning blade spins in place, and a
	 * vanishing one is ignored by update.
	 */
	public enum ballStates { spawning, active, vanishing }

	private static final float RADIUS = 25f;
	private static final float START_SPEED = 7f;
	private static final float SPEEDUP = 1.08f;
	private static final float MAX_SPEED = 20f;
	private static final float BIG_SCALE = 1.6f;
	private static final String FIRE = "data/particles/fire.p";

	public ballStates ballState;
	public Vector2 velocity;
	public Circle collision;
	public boolean readyToRemove, ultra;
	public int lastPaddleHit, combo;

	GameScreen gameScreen;

	private Vector2 position, positionRef;
	private Group group;
	private Image image;
	private ParticleActor fire;
	private float trailTime;
	private boolean big;

	public Ball(GameScreen gs) {
		gameScreen = gs;
		ballState = ballStates.spawning;
		// The start point is mid-screen. 405 is halfway up the play field, whose top and bottom
		// edges are y 130 and 680.
		position = new Vector2(640f, 405f);
		positionRef = new Vector2();
		// The blade starts 7 pixels per frame to the left or right at random, with a slight random
		// slope of up to 2.5 pixels per frame.
		velocity = new Vector2(MathUtils.randomSign() * START_SPEED, MathUtils.random(-2.5f, 2.5f));
		// The circle holds its own coordinates, so update moves it to match position every frame.
		collision = new Circle(position, RADIUS);

		group = new Group();
		group.setPosition(position.x, position.y);
		image = new Image(gs.textureSkin.getDrawable("blade"));
		image.setSize(64f, 64f);
		image.setOrigin(32f, 32f);
		image.setPosition(-32f, -32f);
		image.setScale(0f);
		group.addActor(image);
		gs.stage.addActor(group);
		// The blade becomes active only when the 0.5 second scale-in finishes.
		image.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut),
				Actions.run(new Runnable() {
					public void run() {
						ballState = ballStates.active;
					}
				})));
	}

	public void update() {
		if (ballState == ballStates.vanishing) return;
		setBig(gameScreen.gameManager.powerupManager.getBigBall());
		// The spin follows the speed. At 7 pixels per frame the image turns 14 degrees clockwise
		// each frame.
		image.rotateBy(-velocity.len() * 2f);
		if (ballState != ballStates.active) return;

		position.add(velocity);
		group.setPosition(position.x, position.y);
		collision.setPosition(position);
		if (fire != null) {
			fire.setFxPosition(position.x, position.y);
			fire.toFront();
		}
		group.toFront();
		if (trailTime > 0) bloodTrail();

		// The blade is marked and not removed here. The check over the other balls decides whether
		// a new one is needed: only when every remaining ball is also leaving does GameManager get
		// addBall.
		if (position.x < 0 || position.x > PombieZong.screenWidth) {
			GameManager gm = gameScreen.gameManager;
			// Leaving past the left edge reports side 1, and past the right edge side 2.
			gm.missBall(position.x < 0 ? 1 : 2);
			vanishBall();
			readyToRemove = true;
			boolean others = false;
			for (Ball b : gm.ballList) {
				if (b != this && !b.readyToRemove) others = true;
			}
			if (!others) gm.addBall = true;
		}
	}

	private void setBig(boolean isBig) {
		// Scale and radius change only when the big-ball powerup switches on or off. While it
		// lasts the radius is 25 × 1.6 = 40.
		if (isBig == big) return;
		big = isBig;
		group.setScale(big ? BIG_SCALE : 1f);
		collision.radius = big ? RADIUS * BIG_SCALE : RADIUS;
	}

	public void hitWall() {
		// The bounce happens only while the blade moves away from the centre line at y 405. A
		// blade still overlapping a wall after one flip is therefore not flipped back on the next
		// frame.
		if ((position.y < 405f && velocity.y < 0) || (position.y > 405f && velocity.y > 0)) {
			velocity.y = -velocity.y;
		}
	}

	public void hitPaddle(Paddle p) {
		float half = p.collision.height / 2f;
		// offset is where the blade met the paddle, from -1 at the bottom to 1 at the top.
		// Example: paddle height 100 (half 50) and radius 25, with the blade centre 30 above the
		// paddle centre, gives 30 / 75 = 0.4.
		float offset = MathUtils.clamp((position.y - p.collision.y - half) / (half + collision.radius), -1f, 1f);
		// Each paddle hit speeds the blade up by 8%, capped at 20. Example: 7 becomes 7.56.
		float speed = Math.min(Math.abs(velocity.x) * SPEEDUP, MAX_SPEED);
		// Paddle 1 always sends the blade right and the other paddle left. With offset 0.4 and
		// speed 7.56, the vertical speed is 0.4 × 7.56 × 0.8 ≈ 2.42.
		velocity.set(p.playerNum == 1 ? speed : -speed, offset * speed * 0.8f);
		lastPaddleHit = p.playerNum;
		// The combo count is handed over before it is cleared.
		gameScreen.gameManager.updateCombos(lastPaddleHit, combo);
		combo = 0;
		// The bounce is panned toward the side of the paddle that was hit.
		gameScreen.zombieGame.audio.playSound("ballBounce.ogg", 0.5f, 1f, p.playerNum == 1 ? -0.5f : 0.5f);
	}

	/**
	 * Returns a shared vector, overwritten on the next call. Without centre it is the image's
	 * lower left corner.
	 */
	public Vector2 getPosition(boolean centre) {
		if (centre) return positionRef.set(position);
		// 32 is half the 64-pixel image, scaled by the group. A big blade gives 51.2.
		float s = 32f * group.getScaleX();
		return positionRef.set(position.x - s, position.y - s);
	}

	public int getAttackStrength() {
		return big ? 30 : 10;
	}

	public void startBloodTrail() {
		// bloodTrail adds one drop every frame until these 0.4 seconds have been counted down.
		trailTime = 0.4f;
	}

	private void bloodTrail() {
		trailTime -= Gdx.graphics.getDeltaTime();
		Image drop = new Image(gameScreen.textureSkin.getDrawable("basic"));
		// A drop is 35 pixels across, or 56 for a big blade.
		float size = collision.radius * 1.4f;
		drop.setBounds(position.x - size / 2f, position.y - size / 2f, size, size);
		drop.setColor(0.55f, 0f, 0f, 0.6f);
		drop.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
		gameScreen.stage.addActor(drop);
		// Setting the drop to the group's index puts it there and pushes the blade group up one,
		// so the drop draws just under the blade.
		drop.setZIndex(group.getZIndex());
	}

	public void startUltraFx() {
		ultra = true;
		// ultra is recorded even when no effect is started. The early return keeps a blade from
		// getting a second fire effect.
		if (ballState == ballStates.vanishing || fire != null) return;
		image.setDrawable(gameScreen.textureSkin.getDrawable("blade-ultra"));
		PombieZong game = gameScreen.zombieGame;
		// The effect is loaded synchronously the first time it is needed and then stays in the
		// asset manager.
		if (!game.assetManager.isLoaded(FIRE)) {
			// No images dir given, so the loader takes the effect's image from data/particles/.
			game.assetManager.load(FIRE, ParticleEffect.class);
			game.assetManager.finishLoadingAsset(FIRE);
		}
		// Each blade gets its own copy of the loaded effect, so its emitters move independently of
		// other blades.
		fire = new ParticleActor(new ParticleEffect(game.assetManager.get(FIRE, ParticleEffect.class)), position, true);
		fire.pfx.start();
		gameScreen.stage.addActor(fire);
	}

	public void stopUltraFx() {
		ultra = false;
		image.setDrawable(gameScreen.textureSkin.getDrawable("blade"));
		if (fire != null) {
			// Completion is allowed rather than the effect being cut off. The flames die out, and
			// the actor removes itself once the effect is complete.
			fire.pfx.allowCompletion();
			fire = null;
		}
	}

	public void vanishBall() {
		// The guard makes a second call a no-op, so the shrink action is never restarted.
		if (ballState == ballStates.vanishing) return;
		ballState = ballStates.vanishing;
		if (fire != null) {
			fire.pfx.allowCompletion();
			fire = null;
		}
		// Clearing the actions also cancels a running scale-in, so a blade that vanishes while
		// spawning never turns active.
		image.clearActions();
		// The whole group is removed from the stage when the 0.25 second shrink and fade end.
		image.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0f, 0f, 0.25f), Actions.fadeOut(0.25f)),
				Actions.removeActor(group)));
	}
}
