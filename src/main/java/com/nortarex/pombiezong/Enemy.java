/*
 * Drives one zombie on the stage, from its appearance through movement to its death. The
 * constructor, and any reuse through init then enemyFactory, picks textures, stats and a random
 * start heading. update is then called each frame and advances a state machine: prespawn adds the
 * actors and starts a half-second scale-in, alive and attacking move the body, turn it to face its
 * velocity and swing the arms, and leaving the screen kills it. takeDamage, attack, kill and
 * destroy are driven from outside and switch the state. readyToRemove tells the owner the enemy
 * can be dropped.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class Enemy {
	public enum enemyTypes { empty, normal, big } 
	/**
	 * States normally run prespawn, spawning, alive, then attacking and back to alive, then dying;
	 * only destroy sets dead.
	 */
	public enum enemyStates { prespawn, spawning, alive, attacking, dying, dead }
	
	private enemyTypes type;
	public enemyStates enemyState;

	/**
	 * Scratch vector reused by getPosition, so every caller gets the same instance, and each later
	 * call overwrites it.
	 */
	private Vector2 positionRef;
	public Vector2 velocity;
	public Circle collision;
	
	private Group imageGroup;
	private Image image, image_shadow, image_arms;
	private float imageRotation;
	
	private ParticleActor zapParticles;

	public boolean readyToRemove,touchingBall;

	boolean hasAttacked;
	public boolean touchingPaddle;
	float attackAge;

	EnemyBlink eyes;
	
	GameScreen gameScreen; //reference to the gameScreen, retrieve fx objects etc from here
	private int pointValue;
	
	protected float speedMultiplier, lifespan;
	protected int lastPaddleHit;
	
	private int health;
	int attackStrength;
	private float targetRotation, rotationOpposite;
	float attackArmSwingFreq, attackArmSwingAmp, swingAmp, swingFreq, armSwingAmp;
	private float attackSlowdown;
	private float bloodSplatScale;
	private boolean straightLiner, startCentered;

	private static final float ATTACK_ANIM_DURATION = 1;
	private static final float DEATH_ANIM_DURATION = 0.35f;
	private static final float ROTATIONSPEED = 4;
	private static final int TEXTURES = 5;
	/**
	 * Shared by all enemies so that two normal zombies spawned in a row get different head
	 * textures.
	 */
	public static int lastTexture = 1;
	private static int lastSpawnSound = 1;
	
	/**
	 * gameScreen and speedMultiplier are set before init and enemyFactory because enemyFactory
	 * reads both.
	 */
	public Enemy(GameScreen gs, enemyTypes t, float speedMul) {
		gameScreen = gs;
		speedMultiplier = speedMul;
		init(t);
		enemyFactory();
	}
	
	/**
	 * Clears the per-life flags; a reused enemy needs this before enemyFactory, or it would keep a
	 * dead zombie's state.
	 */
	public void init(enemyTypes t) {
		type = t;
		positionRef = new Vector2();
		readyToRemove = false;
		attackAge = 0;
		hasAttacked = false;
		touchingBall = false;
		touchingPaddle = false;
		lifespan = 0;
		enemyState = enemyStates.prespawn;
		lastPaddleHit = -1;
	}
	
	/**
	 * Sets the defaults first, then lets the type override them, so the empty type keeps the
	 * normal stats with the zombie1 art.
	 */
	protected void enemyFactory() {
		String texture_head = "zombie1-head", texture_arms = "zombie1-arms", texture_shadow = "zombie-shadow";
		int size = 150, radius = 50;
		health = 10;
		attackStrength = 1;
		pointValue = 100;
		//properties for making arms swing
		swingFreq = 1f/12f; swingAmp = -5; armSwingAmp = 10.0f; attackArmSwingFreq = 1f/2.4f; attackArmSwingAmp = 60.0f;
		straightLiner = false;
		startCentered = false;
		bloodSplatScale = 0.75f;
		float baseSpeed = 60f;
		switch (type) {
		case empty:
			break;
		case normal:
			// pick a random texture variant, avoiding the one used last
			int rand = (int)Math.round(Math.random()*(TEXTURES-1)+1);
			if (rand == lastTexture) {
				if (rand == TEXTURES) {
					rand -= 1;
				} else {
					rand += 1;
				}
			}
			lastTexture = rand;
			texture_head = "zombie"+rand+"-head";
			texture_arms = "zombie"+rand+"-arms";
			eyes = new EnemyBlink(gameScreen.textureSkin, this, rand);
			break;
		case big:
			texture_head = "bigzombie-head";
			texture_arms = "bigzombie-arms";
			size = 240; radius = 75;
			attackStrength = 1;
			health = 30;
			baseSpeed = 45f;
			pointValue = 400;
			bloodSplatScale = 1.4f;
			// Big zombies get no eye overlay, so every eyes call below is null-guarded.
			eyes = null;
			break;
		default:
			break;
		}
			
		// Order matters: setupPhysics reads image, and the positioning step needs imageGroup and
		// image_shadow to exist.
		setupImages(texture_head,texture_arms,texture_shadow,size);
		setupPhysics(radius);
		
		setInitialPositionAndSpeed(baseSpeed);
	}
	
	public void setPosition(float x, float y, boolean atOrigin) {
		if (atOrigin) {
			imageGroup.setPosition(x, y);
		} else {
			imageGroup.setPosition(x, y);
		}
	}
	
	public Vector2 getPosition() {
		return positionRef.set(imageGroup.getX(),imageGroup.getY());
	}
	
	public float getRotation() {
		return imageGroup.getRotation();
	}
	
	public int getPointValue() {
		return pointValue;
	}
	
	private void spawnDirt() {
		ParticleActor pa = new ParticleActor(gameScreen.spawnDirtParticlePool.obtain(), getPosition(), true);
		pa.pooledFx.start();
		gameScreen.stage.addActor(pa);
	}
	public int getLastPaddleHit() {
		return lastPaddleHit;
	}

	public void setLastPaddleHit(int paddleNum) {
		lastPaddleHit = paddleNum;
	}

	private void setupImages(String texture_head, String texture_arms, String texture_shadow, int size) {
		imageGroup = new Group();
		image = new Image(gameScreen.textureSkin.getDrawable(texture_head));
		image.setSize(size, size);
		image.setOrigin(image.getWidth()/2f,image.getHeight()/2f);
		image.setPosition(0, 0, Align.center);
		image.setRotation(90);
		image_arms = new Image(gameScreen.textureSkin.getDrawable(texture_arms));
		image_arms.setSize(size, size);
		image_arms.setOrigin(image.getWidth()/2f,image.getHeight()/2f);
		image_arms.setPosition(0, 0, Align.center);
		image_arms.setRotation(90);
		image_shadow = new Image(gameScreen.textureSkin.getDrawable(texture_shadow));
		image_shadow.setSize(size, size);
		image_shadow.setOrigin(image_shadow.getWidth()/2f,image_shadow.getHeight()/2f);
		image_shadow.setColor(1f, 1f, 1f, 0.25f);
		image_shadow.setPosition(0, 0, Align.center);
	}
	
	private void setupPhysics(float radius) {
		// This centre is only a placeholder; updatePosition moves the circle onto the group's
		// position every frame.
		collision = new Circle(image.getX(), image.getY(), radius);
	}
	
	private void setInitialPositionAndSpeed(float baseSpeed) {
		float yvar;
		if (startCentered) { yvar = 50; } else { yvar = 300; }
		// startCentered is false here, so yvar is 300 and ypos falls in [210, 510) around the
		// vertical middle.
		float ypos = 360f + (float)Math.random()*yvar-yvar/2;
		
		setPosition(640f,ypos,true);
		updateShadow();
		// With baseSpeed 60 and multiplier 1, velocity is (±60, ±9); for a big zombie it is (±45,
		// ±6.75).
		float xDirection = (float)Math.random()>=0.5 ? 1 : -1;
		float yDirection = 0;
		if (!straightLiner) {
			yDirection = ((float)Math.random()>=0.5 ? 1 : -1)*0.15f;	
		}
		xDirection = xDirection * baseSpeed * speedMultiplier;
		yDirection = yDirection * baseSpeed * speedMultiplier;
		// A slowdown in force is applied once, on the first update.
		velocity = new Vector2(xDirection,yDirection);
		// Turns the group to face its heading before the first frame draws it.
		updateRotation(Gdx.graphics.getDeltaTime());
	}
	
	private void updateShadow() {
		// shadow is offset outwards the further the enemy is from the centre
		float shift = (imageGroup.getX()-640f)*40/640f;
		image_shadow.setPosition(imageGroup.getX()+shift, imageGroup.getY(), Align.center);
		image_shadow.setRotation(imageGroup.getRotation());
	}
	
	public void update(float delta) {
		// An empty enemy is torn down at once; destroy sets the state to dead, so the switch below
		// takes the default branch.
		if (type == enemyTypes.empty) { destroy(); }
		if (zapParticles != null) zapParticles.setPosition(image.getX()+image.getOriginX(), image.getY()+image.getOriginY());
		switch(enemyState) {
		case prespawn:
			// Runs for a single frame: it adds the actors at zero scale and alpha, then moves
			// straight on to spawning.
			gameScreen.stage.addActor(imageGroup);
			gameScreen.stage.addActor(image_shadow);
			image_shadow.setScale(1,1);
			imageGroup.addActor(image_arms);
			image_arms.setColor(0f,0f,0f,0f);
			image_arms.setScale(0.0f,0.0f);
			imageGroup.addActor(image);
			image.setColor(0f,0f,0f,0f);
			image.setScale(0.0f,0.0f);
			// Only this action's end sets the state to alive, 0.5 s after spawn, so goal checks
			// and eye updates wait until the zombie is fully grown.
			image.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1,1,0.5f),Actions.run(new Runnable() {
											public void run() {
												enemyState = enemyStates.alive;
											}
			})),Actions.color(Color.WHITE,0.5f)));
			image_arms.addAction(Actions.parallel(Actions.scaleTo(1,1,0.5f), Actions.color(Color.WHITE,0.5f)));
			image_shadow.addAction(Actions.parallel(Actions.scaleTo(1f,1f,0.5f)));
			spawnSoundFx();
			spawnDirt();
			enemyState = enemyStates.spawning;
			// A slowdown that is active at spawn time cuts this enemy's speed to a quarter, for
			// example 60 down to 15.
			if (gameScreen.gameManager.powerupManager.getSlowDown()) {
				velocity.scl(1/4f);
			}
			if (eyes != null) eyes.addToStage();
			break;
		case spawning:
			updatePosition(delta);
			lifespan += Gdx.graphics.getDeltaTime();
			updateRotation(delta);
			updateShadow();
			break;
		case alive:
			lifespan += Gdx.graphics.getDeltaTime();
			updatePosition(delta);
			updateRotation(delta);
			updateShadow();
			// A zombie that escapes while alive counts as a miss, and kill(false) keeps it from
			// dropping a powerup.
			if (crossedGoal()) {
				gameScreen.gameManager.missEnemy();
				kill(false);
			}
			if (eyes != null) eyes.update();
			break;
		case attacking:
			updatePosition(delta);
			attackTimer();
			updateRotation(delta);
			updateShadow();
			// Leaving the screen mid-attack kills the zombie without reporting a miss.
			if (crossedGoal()) {
				kill(false);
			}
			if (eyes != null) eyes.update();
			break;
		case dying:
			// kill has already set readyToRemove; the group's death animation removes itself.
			readyToRemove=true;
			break;
		default:
			break;			
		}
		
	}

	private void updatePosition(float delta) {
		imageGroup.setPosition(imageGroup.getX()+velocity.x*delta,imageGroup.getY()+velocity.y*delta);
		collision.set(imageGroup.getX(),imageGroup.getY(),collision.radius);
	}
	
	private void spawnSoundFx() {
		float soundChance = 0;
		// Moans are thinned out only at fast spawn rates: the skip chance is level*0.75/30, so at
		// level 10 the chance is 0.25 and about three spawns in four still moan.
		if (gameScreen.gameManager.level.getSpawnRate() < 3.4f) {
			int curLevel = gameScreen.gameManager.level.getLevelNumber();
			int maxLevel = 30;
			float maxLevelChance = 0.75f;
			soundChance = curLevel*maxLevelChance/maxLevel;	
		} else {
			soundChance = 0;
		}
		if (Math.random()>soundChance) {
			// pick one of the two moans not played last time
			int soundIndex;
			if (lastSpawnSound == 1) {
				if (Math.random() > 0.5) {
					soundIndex = 2;
				} else {
					soundIndex = 3;
				}
			} else if (lastSpawnSound == 2) {
				if (Math.random() > 0.5) {
					soundIndex = 1;
				} else {
					soundIndex = 3;
				}
			} else {
				if (Math.random() > 0.5) {
					soundIndex = 1;
				} else {
					soundIndex = 2;
				}
			}
			lastSpawnSound = soundIndex;
			// pitch lies in (-0.125, 0.125], so playback runs between about 0.875 and 1.125 of
			// normal speed.
			float pitch = 0.25f*(0.5f-(float)Math.random());
			
			gameScreen.zombieGame.audio.playSound("zombiemoan"+soundIndex+".ogg",0.2f,1f+pitch,0f);
		}
	}
	
	public void bloodSplat(Vector2 damageDirection) {
		// libGDX Vector2.rotate changes the vector in place, so the caller's damageDirection is
		// altered too.
		float angle = damageDirection.rotate(-90f).angle();
		// Rounding 3*random gives 0 to 3, and 3 is folded into 2, so variant 2 comes up half the
		// time, 1 a third and 0 a sixth.
		int variant = (int)Math.round((3.0*Math.random()));
		
		if (variant >= 3) { 
				variant = 2;
		}
		Image bloodSplat = new Image(gameScreen.textureSkin.getDrawable("bloodSplat"+variant));
		bloodSplat.setSize(156, 256);
		bloodSplat.setOrigin(87, 70);
		bloodSplat.setPosition(imageGroup.getX()-bloodSplat.getOriginX(), imageGroup.getY()-bloodSplat.getOriginY());
		bloodSplat.setScale(0.25f,0.25f);
		bloodSplat.setRotation(angle);
		bloodSplat.addAction(Actions.sequence(Actions.scaleTo(bloodSplatScale,bloodSplatScale,0.25f),Actions.fadeOut(4f),Actions.removeActor()));
		gameScreen.stage.addActor(bloodSplat);
		// toBack followed by setZIndex(2) keeps the splat above the two lowest stage actors but
		// beneath the zombies.
		bloodSplat.toBack();
		bloodSplat.setZIndex(2);
	}

	private void updateRotation(float delta) {
		// atan2(vx, -vy) measures the heading for a sprite that faces down: moving right at (60,
		// 0) gives 90°, and moving left gives -90°.
		targetRotation = (float) Math.atan2(velocity.x, -velocity.y)*MathUtils.radDeg;
		imageGroup.setRotation(targetRotation);
		swingBodyAndArms();
		
	}

	private void swingBodyAndArms() {
		// The swing phase grows with speed times age; at about 60.7 px/s with swingFreq 1/12 it
		// advances about 5 radians per second.
		image.setRotation((float) Math.sin(velocity.len()*lifespan*swingFreq)*swingAmp);
		if (enemyState == enemyStates.attacking) {
			// Falls from about 1 to 0 over the one-second attack, so the 60° punch swing dies away
			// before the return to alive.
			attackSlowdown = (1.0001f - attackAge)/ATTACK_ANIM_DURATION;
			image_arms.setRotation((float) Math.sin(velocity.len()*attackAge*attackArmSwingFreq)*attackArmSwingAmp*attackSlowdown);
		} else {
			image_arms.setRotation((float) Math.sin(velocity.len()*lifespan*swingFreq)*armSwingAmp);
		}
	}
	
	private Boolean crossedGoal() {
		// The test uses the centre, so the zombie is half off-screen before it counts as crossed.
		if ((getPosition().x < 0f) || (getPosition().x > PombieZong.screenWidth) ) {
			return true;
		} else {
			return false; 
		}
	}
	
	private void attackTimer() {
		// attackAge is reset by attack(); once it reaches one second the enemy resumes normal
		// walking.
		if (attackAge < ATTACK_ANIM_DURATION) {
			attackAge += Gdx.graphics.getDeltaTime(); 
		} else {
			enemyState = enemyStates.alive;
		}
	}
	
	public void takeDamage(float damage, boolean byBall, Vector2 damageDirection) {
		touchingBall = true;
		// health is an int, so the compound assignment truncates: health 10 minus damage 2.5
		// leaves 7.
		health -= damage;
		if (health <= 0) {
			if (byBall) { bloodSplat(damageDirection); }
			kill(byBall);
		} else {
			if (type == enemyTypes.big) { changeBigZombieArt(); }
			bloodParticles();
			flashDamageFx();	
		}
	}
	
	private void changeBigZombieArt() {
		String texture_head = "bigzombie-head";
		// Only reached with health between 1 and 29 after damage: 20 to 29 shows damage1, and
		// below 20 shows damage2.
		if (health >= 30) {
			texture_head = "bigzombie-head";
		} else if (health >= 20 && health < 30) {
			texture_head = "bigzombie-head-damage1";
		} else if (health < 20) {
			texture_head = "bigzombie-head-damage2";
		}
		image.setDrawable(gameScreen.textureSkin.getDrawable(texture_head));
		
	}
	private void flashDamageFx() {
		// Three red flashes of 0.02 s each, about 0.12 s in all, that always end on white.
		image_arms.addAction(Actions.sequence(Actions.delay(0.02f),Actions.color(new Color(1,0,0,1f)),
												Actions.delay(0.02f),Actions.color(new Color(1,1,1,1f)),
												Actions.delay(0.02f),Actions.color(new Color(1,0,0,1f)),
												Actions.delay(0.02f),Actions.color(new Color(1,1,1,1f)),
												Actions.delay(0.02f),Actions.color(new Color(1,0,0,1f)),
												Actions.delay(0.02f),Actions.color(new Color(1,1,1,1f))
		));
		image.addAction(Actions.sequence(Actions.delay(0.02f),Actions.color(new Color(1,0,0,1f)),
				Actions.delay(0.02f),Actions.color(new Color(1,1,1,1f)),
				Actions.delay(0.02f),Actions.color(new Color(1,0,0,1f)),
				Actions.delay(0.02f),Actions.color(new Color(1,1,1,1f)),
				Actions.delay(0.02f),Actions.color(new Color(1,0,0,1f)),
				Actions.delay(0.02f),Actions.color(new Color(1,1,1,1f))
		));
	}

	
	/**
	 * Immediate removal with no animation, unlike kill; it clears the group's children so nothing
	 * of the zombie stays drawn.
	 */
	public void destroy() {
		if (eyes != null) eyes.remove();
		enemyState = enemyStates.dead;
		imageGroup.clearChildren();
		imageGroup.remove();
		image_shadow.remove();
		readyToRemove = true;
	}
	
	public void kill(Boolean canDropPowerup) {
		gameScreen.zombieGame.achievements.killZombie();
		if (eyes != null) eyes.remove();
		// Picks a random direction for the 120° death spin.
		int spin = Math.random() > .5 ? -120 : 120;
		image.setColor(Color.RED);
		enemyState = enemyStates.dying;
		// A powerup drops only on a ball kill, and only 80 px or more from either edge, so a drop
		// never lands at the screen edge.
		if ((canDropPowerup) && (imageGroup.getX()>80) && (imageGroup.getX()<1200)) {
			gameScreen.gameManager.level.dropPowerup(getPosition());
		}
		image.addAction(Actions.sequence(Actions.color(Color.RED,DEATH_ANIM_DURATION/2.0f)));
		image_arms.remove();
		image_shadow.remove();
		// Hops up 10 px in 0.1 s, then falls 20 px while halving in size, spinning and fading over
		// 0.35 s, and finally removes itself from the stage.
		imageGroup.addAction(Actions.sequence(Actions.moveBy(0, 10, DEATH_ANIM_DURATION/3.5f, Interpolation.sineOut),
												Actions.parallel(Actions.moveBy(0, -20, DEATH_ANIM_DURATION, Interpolation.sineIn),Actions.scaleTo(0.5f, 0.5f, DEATH_ANIM_DURATION),Actions.rotateBy(spin, DEATH_ANIM_DURATION),Actions.fadeOut(DEATH_ANIM_DURATION)),
											   Actions.removeActor()));
		bloodParticles();
		// Set at once so the owner can drop the enemy while the animation plays on.
		readyToRemove = true;
	}

	public void bloodParticles() {
		ParticleActor pa = new ParticleActor(gameScreen.bloodSplatParticlePool.obtain(), getPosition(), true);
		pa.pooledFx.start();
		gameScreen.stage.addActor(pa);
	}
	
	public void attack() {
		// Restarts the arm-swing timer; attackTimer returns the state to alive after one second.
		enemyState = enemyStates.attacking;
		attackAge = 0;
		hasAttacked = true;
		gameScreen.zombieGame.audio.playDelayedSound("menuSlide.ogg",0.4f,1.5f,0.0f,0.0f);
		gameScreen.zombieGame.audio.playDelayedSound("punch2.ogg",0.6f,1.0f,0.0f,0.0f);
	}
	
	public void zapFx() {
		gameScreen.zombieGame.audio.playSound("electric-zap.ogg",0.4f,1.0f,0.0f);
		ParticleActor pa = new ParticleActor(gameScreen.zapFxParticlePool.obtain(), getPosition(),true);
		pa.pooledFx.start();
		pa.toFront();
		gameScreen.stage.addActor(pa);
	}
	
	public void flipDirection(boolean flipX, boolean flipY) {
		// Only the velocity sign changes; the facing follows on the next updateRotation.
		if (flipX) this.velocity.x = this.velocity.x * -1;
		if (flipY) this.velocity.y = this.velocity.y * -1;
	}
	
}
