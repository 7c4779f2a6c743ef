package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;

public class EnemyPool extends Pool<PooledEnemy> {
	//holds a reference to the "parent" gamescreen
	GameScreen gameScreen;
	
	//New pool of enemies, with initialCapacity = approx size of pool and max = max enemies
	public EnemyPool(GameScreen gs, int initialCapacity, int max) {
		super(initialCapacity, max);
		gameScreen = gs;
	}

	//Called by the superclass when no free object is available
	@Override
	protected PooledEnemy newObject() {
		Gdx.app.debug("ZombiePaddle","New Zombie!");
		// Objects are built as normal at speed 1.0; obtain() re-initialises them.
		return new PooledEnemy(gameScreen, Enemy.enemyTypes.normal, 1.0f);
	}

	//Obtains an enemy from the pool and initialises it with new values
	public PooledEnemy obtain(Enemy.enemyTypes type, float speedMultiplier) {
		Gdx.app.debug("ZombiePaddle","Trying to obtain a zombie from the pool! Currently has " + this.getFree() + " free");
		PooledEnemy p = super.obtain();
		// Must come before enemyFactory, which reads speedMultiplier for the starting velocity.
		p.speedMultiplier = speedMultiplier;
		p.init(type);
		p.enemyFactory();
		
		return p;
	}
}
