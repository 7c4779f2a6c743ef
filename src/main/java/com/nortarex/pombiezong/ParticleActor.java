/*
 * Wraps a particle effect as a stage actor. act updates the effect and draw renders it, and moving
 * the actor moves the effect through positionChanged. When the effect completes, act runs an
 * optional one-time callback. If removeWhenDone is set, act also takes the actor off the stage and
 * returns a pooled effect to its pool.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A stage actor that owns one particle effect. The effect follows the actor's position and is
 * drawn in the coordinates of the group the actor sits in. Callers start the effect themselves.
 */
public class ParticleActor extends Actor {

	public ParticleEffect pfx;
	public PooledEffect pooledFx;

	private boolean removeWhenDone;
	private Runnable onComplete;

	public ParticleActor(PooledEffect effect, Vector2 position, boolean removeWhenDone) {
		this((ParticleEffect) effect, position, removeWhenDone);
		// The pooled handle is kept beside pfx so act can free it back to its pool after removal.
		pooledFx = effect;
	}

	public ParticleActor(ParticleEffect effect, Vector2 position, boolean removeWhenDone) {
		pfx = effect;
		this.removeWhenDone = removeWhenDone;
		// pfx is assigned first because setPosition can call positionChanged, which uses it.
		setPosition(position.x, position.y);
	}

	public ParticleActor(FileHandle effectFile, TextureAtlas atlas, Vector2 position, boolean removeWhenDone) {
		this(effectFile, atlas, position, removeWhenDone, null);
	}

	public ParticleActor(FileHandle effectFile, TextureAtlas atlas, Vector2 position, boolean removeWhenDone,
			Runnable onComplete) {
		this(new ParticleEffect(), position, removeWhenDone);
		pfx.load(effectFile, atlas);
		this.onComplete = onComplete;
		// The effect had no emitters when the position was first set, so the position is applied
		// again now that load has created them.
		positionChanged();
	}

	public ParticleActor(FileHandle effectFile, FileHandle imagesDir, Vector2 position, boolean removeWhenDone) {
		this(new ParticleEffect(), position, removeWhenDone);
		pfx.load(effectFile, imagesDir);
		positionChanged();
	}

	public void setFxPosition(float x, float y) {
		setPosition(x, y);
	}

	@Override
	protected void positionChanged() {
		// The effect uses the actor's own coordinates, and the batch is already in the parent
		// group's space while drawing.
		pfx.setPosition(getX(), getY());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		pfx.update(delta);
		if (pfx.isComplete()) {
			if (onComplete != null) {
				// The callback is cleared before it runs. A complete effect keeps reporting
				// complete on later frames, and this keeps the callback from running again.
				Runnable r = onComplete;
				onComplete = null;
				r.run();
			}
			if (removeWhenDone) {
				remove();
				// The pooled effect is freed only after removal and then nulled, so it goes back
				// to its pool once.
				if (pooledFx != null) {
					pooledFx.free();
					pooledFx = null;
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The actor's colour, scale and parentAlpha are not applied. Only the effect's own tint
		// and alpha show.
		pfx.draw(batch);
	}
}
