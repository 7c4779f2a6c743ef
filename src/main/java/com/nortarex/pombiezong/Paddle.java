/*
 * One player's paddle on the scene2d stage: a Group holding shadow, normal, damaged and wide
 * images, paired with a Rectangle that callers use for collisions. The constructor builds the
 * images and particle actors, then respawn slides the group in from off screen and switches the
 * state to active when that animation ends. Each frame, update moves the group and Rectangle to
 * the player's touch and, once active, applies any pending widen or narrow request. takeDamage
 * swaps to the damaged image on a survivable hit, and at zero hp plays the break effect and
 * respawns; hitFx and zapFx only add visuals.
 */
package com.nortarex.pombiezong;

import static com.badlogic.gdx.math.Interpolation.exp10Out;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Paddle {

	/**
	 * update does nothing while dead; respawn sets spawning and its final action sets active.
	 */
	public enum paddleStates {
		active, dead, spawning
	}

	// paddle placement
	private static float X1_POS = 140f;
	private static float X2_POS = 1080f;
	private static float START_Y_POS = 410F;

	/**
	 * Distance the group jumps on a hit, negated for player 1 so both paddles recoil away from the
	 * centre.
	 */
	private static final float KNOCKBACK = 20f;

	private final static Color GLOWCOLOR = new Color(1f,0.6f,0.25f,0.6f);

	/**
	 * Vertical limits of the play area in stage units; fixYPos keeps the whole paddle between
	 * them, and ydiff (540) is computed once from the initial values for the shadow offset.
	 */
	private float ymin = 135;
	private float ymax = 675;
	private float ydiff = ymax-ymin;

	private float paddleHeight;

	/**
	 * Reused by getPosition, so each call overwrites the vector returned by the previous one.
	 */
	private Vector2 positionRef;
	private Vector2 tempVector;

	private float hitFxXOffset, hitFxKnockBack, hitFxMaxY, hitFxMinY,
			hitFxFinalY;

	/**
	 * Base hit box size; the wide height is 140 × 1.7 = 238.
	 */
	private float START_HEIGHT = 140f;
	private float START_WIDTH = 32f;
	private float WIDE_MULTIPLIER = 1.7f;

	public paddleStates paddleState;

	/**
	 * With maxHp 2, one point of damage shows the damaged image and a second breaks the paddle.
	 */
	private int maxHp, hp;
	/**
	 * While true, takeDamage ignores all damage; makeWide sets it to match the wide state.
	 */
	public boolean invincible;
	private boolean isWide;
	/**
	 * Requests read by update, which applies and clears each one only while active and once the
	 * paddle image has no running actions.
	 */
	public boolean setWide, setNormal;

	public int playerNum;

	GameScreen gameScreen;
	World world;

	/**
	 * Stage-space hit box; dragPaddle moves it each frame, while makeWide and heal reset it.
	 */
	public Rectangle collision;

	private Group imageGroup;
	private Image image, imageShadow, imageDamaged, glow, imageWide;
	private ParticleActor hitParticles, breakParticles, zapParticles;

	/**
	 * Last stage x of pointers 0 and 1, used to pick which side a touch belongs to; touch0 and
	 * touch1 keep raw screen coordinates.
	 */
	private float xTouch0, xTouch1;
	private Vector2 touch0, touch1;

	private float shadowYPos;

	public Paddle(GameScreen gameScreen, int _playerNum) {
		this.gameScreen = gameScreen;
		this.playerNum = _playerNum;
		paddleHeight = START_HEIGHT;

		positionRef = new Vector2();
		tempVector = new Vector2();

		// create elements
		imageGroup = new Group();

		// Children are added in draw order, so the damaged and wide images draw over the shadow
		// and the normal image.
		imageShadow = new Image(gameScreen.textureSkin.getDrawable("zombie-shadow"));
		imageShadow.setColor(new Color(0,0,0,0.3f));
		float setXPos = 0;
		if (playerNum == 1) {
			setXPos = -25;
		}
		imageShadow.setSize(90f,250f);
		imageShadow.setPosition(setXPos, 8);
		imageShadow.setOrigin(imageShadow.getWidth()/2,imageShadow.getHeight()/2);
		imageShadow.setVisible(true);
		imageGroup.addActor(imageShadow);
		image = new Image(gameScreen.textureSkin.getDrawable("paddle"));

		image.setOrigin( image.getWidth()/2, image.getHeight()/2);
		image.setVisible(true);
		imageGroup.addActor(image);
		imageDamaged = new Image(gameScreen.textureSkin.getDrawable("paddle-damage"));
		imageDamaged.setOrigin(imageDamaged.getWidth()/2, imageDamaged.getHeight()/2);
		imageDamaged.setVisible(false);
		imageGroup.addActor(imageDamaged);
		imageWide = new Image(gameScreen.textureSkin.getDrawable("paddle-wide"));
		imageWide.setOrigin(imageWide.getWidth()/2, imageWide.getHeight()/2);
		imageWide.setVisible(false);
		imageGroup.addActor(imageWide);
		imageGroup.setPosition(playerNum == 1 ? X1_POS : X2_POS,
				START_Y_POS);
		 gameScreen.stage.addActor(imageGroup);

		// The glow is not put on the stage here; hitFx adds it for each hit and its action removes
		// it again.
		glow = new Image(gameScreen.textureSkin.getDrawable("basic"));
		glow.setSize(180f, 280f);
		glow.setOrigin(glow.getWidth() / 2, glow.getHeight() / 2);


		breakParticles = new ParticleActor(
				Gdx.files.internal("data/particles/paddleBreak.p"),
				gameScreen.zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class),
				new Vector2(640,330), false, null);
		gameScreen.stage.addActor(breakParticles);
		breakParticles.pfx.allowCompletion();



		setupHitFx();
		setupPhysics();

		maxHp = 2;
		hp = maxHp;
		invincible = false;
		isWide = false;
		setWide = false;
		setNormal = false;

		touch0 = new Vector2();
		touch1 = new Vector2();

		respawn();
	}

	/**
	 * Built from the image's local coordinates; dragPaddle replaces x and y with stage positions
	 * on the next update.
	 */
	private void setupPhysics() {
		collision = new Rectangle(image.getX() + 10f, image.getY(),
				START_WIDTH, START_HEIGHT);
	}

	/**
	 * With atOrigin, (x, y) is the paddle centre: the group corner is offset by the image origin
	 * and the wide image is shifted so its origin sits on the same point.
	 */
	public void setPosition(float x, float y, boolean atOrigin) {
		if (atOrigin) {
			imageGroup.setPosition(x - image.getOriginX(), y
					- image.getOriginY());
			// The wide image is in the group, so it is placed against the paddle image.
			imageWide.setPosition(image.getOriginX() - imageWide.getOriginX(),
					image.getOriginY() - imageWide.getOriginY());
		} else {
			imageGroup.setPosition(x, y);
			imageWide.setPosition(image.getX(), image.getY());
		}
	}

	/**
	 * With atOrigin the result is the paddle centre in stage coordinates; the returned vector is
	 * the shared positionRef.
	 */
	public Vector2 getPosition(Boolean atOrigin) {
		if (atOrigin) {
			return positionRef.set(imageGroup.getX() + image.getOriginX(),
					imageGroup.getY() + image.getOriginY());
		} else {
			return positionRef.set(imageGroup.getX(), imageGroup.getY());
		}
	}

	/**
	 * Resets hp, then plays: jump 200 units off screen at y 280 fully transparent, wait 1 s, swing
	 * back to the resting x over 0.75 s while fading to half alpha, wait 0.75 s, fade to full over
	 * 0.2 s, then set active, about 2.7 s in all.
	 */
	private void respawn() {
		paddleState = paddleStates.spawning;
		hp = maxHp;

		final float moveOffscreenX;
		if (playerNum == 1) {
			moveOffscreenX = X1_POS - 200;
		} else {
			moveOffscreenX = X2_POS + 200;
		}
		final float finalX;
		if (playerNum == 1) {
			finalX = X1_POS;
		} else {
			finalX = X2_POS;
		}

		image.setVisible(!isWide);
		imageDamaged.setVisible(false);
		imageWide.setVisible(isWide);
		imageGroup.addAction(sequence(
				parallel(moveTo(moveOffscreenX,
						START_Y_POS - 130), alpha(0)),
				delay(1f),
				parallel(moveTo(finalX,
						START_Y_POS - 130, 0.75f,
						swingOut), alpha(0.5f, 0.75f)),
				delay(0.75f), alpha(1, 0.2f), run(new Runnable() {
					@Override
					public void run() {
						paddleState = paddleStates.active;
					}
				})));

	}

	/**
	 * Example with maxHp 2: a first hit of 1 leaves hp 1 and swaps to the damaged image with a
	 * shake; the second leaves hp 0, plays the break effect at the paddle centre and respawns,
	 * which restores hp to 2.
	 */
	public void takeDamage(int damage) {
		if (invincible) {
			return;
		}
		hp -= damage;
		if (hp > 0) {
			// do visual hurt
			image.setVisible(false);
			imageDamaged.setVisible(true);
			// Rotations of +10, −20, +20, −20 and +10 sum to zero, so the 0.25 s shake ends at the
			// starting angle.
			imageDamaged.addAction(sequence(rotateBy(10f, 0.05f),
					rotateBy(-20f, 0.05f), rotateBy(20f, 0.05f),
					rotateBy(-20f, 0.05f), rotateBy(10, 0.05f)));
		} else {
			Vector2 pos = getPosition(true);
			breakFx(pos);
			respawn();
		}

	}

	/**
	 * Re-adding the actor moves it to the end of the stage's children, so the break effect draws
	 * above actors added since.
	 */
	private void breakFx(Vector2 pos) {
		breakParticles.setPosition(pos.x, pos.y);
		breakParticles.pfx.start();
		gameScreen.stage.addActor(breakParticles);

	}

	/**
	 * Called each frame; spawning allows dragging but holds width changes until the state is
	 * active.
	 */
	public void update() {
		switch (paddleState) {
		case active:
			dragPaddle();
			updateShadowPosition();
			if (setWide) {
				// Waiting until the image has no actions keeps a new resize from starting on top
				// of a running one.
				if (image.getActions().size == 0) {
					makeWide(true);
					setWide = false;
				}
			}
			if (setNormal) {
				if (image.getActions().size == 0) {
					makeWide(false);
					setNormal = false;
				}
			}
			break;
		case spawning:
			dragPaddle();
			updateShadowPosition();
			break;
		case dead:
			return;
		}

	}

	private void dragPaddle() {

		// The x is converted on a copy because screenToStageCoordinates overwrites its argument,
		// and touch0 must stay in screen space for fixYPos.
		if (Gdx.input.isTouched(0)) {
			touch0.set(Gdx.input.getX(0), Gdx.input.getY(0));
			xTouch0 = gameScreen.stage.screenToStageCoordinates(touch0.cpy()).x;
		}
		if (Gdx.input.isTouched(1)) {
			touch1.set(Gdx.input.getX(1), Gdx.input.getY(1));
			xTouch1 = gameScreen.stage.screenToStageCoordinates(touch1.cpy()).x;
		}

		// Player 1 follows touches left of stage x 300, the other player touches right of 980;
		// when both pointers qualify, pointer 0 wins.
		if (playerNum == 1) {
			if (Gdx.input.isTouched(0) && xTouch0 < 300) {
				imageGroup.setY(fixYPos(touch0.y) - image.getOriginY());
			} else if (Gdx.input.isTouched(1) && xTouch1 < 300) {
				imageGroup.setY(fixYPos(touch1.y) - image.getOriginY());
			}
		} else {
			if (Gdx.input.isTouched(0) && xTouch0 > 980) {
				imageGroup.setY(fixYPos(touch0.y) - image.getOriginY());
			} else if (Gdx.input.isTouched(1) && xTouch1 > 980) {
				imageGroup.setY(fixYPos(touch1.y) - image.getOriginY());
			}
		}
		collision.setX(imageGroup.getX() + 10f);
		collision.setY(imageGroup.getY() + image.getOriginY()
				- collision.height / 2);
	}

	/**
	 * Maps group y linearly to a shadow offset: y 270 gives 60 × 270 / 540 − 30 = 0, and y 540
	 * gives 30.
	 */
	private void updateShadowPosition() {
		shadowYPos = 60f*imageGroup.getY()/ydiff - 30f;
		imageShadow.setY(shadowYPos);
	}

	/**
	 * Loads the left or right spark effect by player; a z-index of 10000 places the actor last
	 * among the stage's children.
	 */
	private void setupHitFx() {
		String particlePath = "data/particles/PaddleSpark-"
				+ (playerNum == 1 ? "left" : "right") + ".p";
		ParticleEffect fx = new ParticleEffect();
		fx.load(Gdx.files.internal(particlePath),
				gameScreen.zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class));
		hitParticles = new ParticleActor(fx, Vector2.Zero, false);
		hitParticles.pfx.allowCompletion();
		gameScreen.stage.addActor(hitParticles);
		hitParticles.setZIndex(10000);

	}

	/**
	 * Recoils 20 units outward in 0.075 s and swings back over 0.25 s, for no net movement.
	 */
	public void hitFx(Vector2 ballPos) {
		hitFxKnockBack = playerNum == 1 ? -KNOCKBACK : KNOCKBACK;
		imageGroup.addAction(sequence(
				moveBy(hitFxKnockBack, 0, 0.075f, exp10Out),
				moveBy(-hitFxKnockBack, 0, 0.25f, swingOut)));

		// The spark y is clamped to the paddle's span: with collision.y 300 and normal height, a
		// ball at y 460 gives 440 and one at 250 gives 300.
		hitFxMaxY = isWide ? START_HEIGHT * WIDE_MULTIPLIER : START_HEIGHT;
		hitFxMaxY += collision.y;
		hitFxMinY = collision.y;

		if (ballPos.y > hitFxMaxY) {
			hitFxFinalY = hitFxMaxY;
		} else if (ballPos.y < hitFxMinY) {
			hitFxFinalY = hitFxMinY;
		} else {
			hitFxFinalY = ballPos.y;
		}

		// Player 1's facing edge is the right side of the hit box, so the spark sits at x plus
		// width; the other player's is at x.
		hitFxXOffset = playerNum == 1 ? collision.getWidth() : 0;
		hitParticles.toFront();

		hitParticles.setFxPosition(collision.x + hitFxXOffset, hitFxFinalY);
		hitParticles.pfx.start();

		glow.setPosition(collision.x + hitFxXOffset - glow.getOriginX(),
				hitFxFinalY - glow.getOriginY());
		// Clearing first restarts the tint and 0.7 s fade if the glow is still fading from an
		// earlier hit.
		glow.clearActions();
		
		glow.addAction(sequence(color(GLOWCOLOR), fadeOut(0.7f),
				removeActor()));
		gameScreen.stage.addActor(glow);
		if (imageGroup.getZIndex() > 2) {
			glow.setZIndex(imageGroup.getZIndex() - 1);
		}

	}

	/**
	 * Converts a screen y to stage y and clamps it so the paddle centre stays half a paddle height
	 * inside the limits: [205, 605] for height 140, [254, 556] for the wide 238.
	 */
	private float fixYPos(float touchY) {

		tempVector.set(0, touchY);
		tempVector.set(gameScreen.stage.screenToStageCoordinates(tempVector));

		if (tempVector.y < ymin + getPaddleHeight() / 2) {
			tempVector.y = ymin + getPaddleHeight() / 2;
		} else if (tempVector.y > ymax - getPaddleHeight() / 2) {
			tempVector.y = ymax - getPaddleHeight() / 2;
		}

		return tempVector.y;
	}

	private float getPaddleHeight() {
		return isWide ? (paddleHeight) * WIDE_MULTIPLIER : paddleHeight;
	}

	/**
	 * The damaged or normal image, whichever is current, stretches and fades out while the wide
	 * image grows from 0.6 to full height and fades in; narrowing runs the reverse. The hit box
	 * becomes 238 or 140 tall.
	 */
	public void makeWide(boolean _wide) {

		invincible = _wide;
		isWide = _wide;
		float height_multiplier = _wide ? WIDE_MULTIPLIER : 1f;
		Image currentImage;
		if (hp < maxHp) {
			currentImage = imageDamaged;
		} else {
			currentImage = image;
		}


		if (_wide) {
			imageShadow.addAction(parallel(scaleTo(1, 1.5f, 0.15f)));
			currentImage.addAction(parallel(scaleTo(1, 1.5f, 0.15f),
					fadeOut(0.15f), visible(false)));
						imageWide.addAction(sequence(visible(true),
					scaleTo(1, 0.6f), parallel(scaleTo(1, 1f, 0.15f),
							fadeIn(0.15f))));
		} else {
			imageShadow.addAction(parallel(scaleTo(1, 1, 0.25f)));
			imageWide.addAction(parallel(scaleTo(1, 0.6f, 0.25f),
					fadeOut(0.25f), visible(false)));
			currentImage.addAction(sequence(
					visible(true),
					scaleTo(1, 1.5f),
					parallel(scaleTo(1, 1f, 0.15f),
							fadeIn(0.15f))));

		}


		collision.set(image.getX(), image.getY(), START_WIDTH, START_HEIGHT
				* height_multiplier);
	}

	/**
	 * Does nothing at full hp; otherwise restores hp and the normal image, keeping the hit box
	 * size.
	 */
	public void heal() {
		if (hp < maxHp) {
			hp = maxHp;
			image.setVisible(true);
			imageDamaged.setVisible(false);
			collision.set(image.getX(), image.getY(), collision.width,
					collision.height);
		}
	}

	/**
	 * Each call creates and adds a new particle actor at the paddle centre, in front of the
	 * stage's other actors.
	 */
	public void zapFx() {
		zapParticles = new ParticleActor(Gdx.files.internal("data/particles/ZombieZap.p"),
				gameScreen.zombieGame.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class), getPosition(true), true, null);
		gameScreen.stage.addActor(zapParticles);
		zapParticles.toFront();
		zapParticles.pfx.start();

	}

}
