/*
 * An Enemy that, when free is called, logs the pool's free count before returning itself to the
 * game screen's enemy pool.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;

public class PooledEnemy extends Enemy {

	public PooledEnemy(GameScreen gameScreen, enemyTypes enemyType,
			float speedMultiplier) {
		super(gameScreen, enemyType, speedMultiplier);
	}

	public void free() {
		Gdx.app.debug("ZombiePaddle", "Freeing enemy, now has "
				+ gameScreen.enemyPool.getFree() + " free");
		gameScreen.enemyPool.free(this);

	}

}
