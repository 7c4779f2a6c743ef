/*
 * Holds one level's settings: its number, spawn rate, enemy sequence string, enemy speed
 * multiplier, and powerup types with their chances.
 */
package com.nortarex.pombiezong;

import java.util.ArrayList;

public class LevelData {
    int levelNumber;
    float spawnRate;
    String enemySequence;
    ArrayList<PowerupManager.types> powerupTypes = new ArrayList<PowerupManager.types>();
    ArrayList<Float> powerupChance = new ArrayList<Float>();
    float enemySpeedMultiplier;


    public LevelData() {

    }

    /**
     * Stores the given lists themselves in place of the default empty ones; the no-argument
     * constructor keeps the empty lists.
     */
    public LevelData(int lNum, float sRate, String eSeq, ArrayList<PowerupManager.types> pTypes, ArrayList<Float> pChance, float eSpeed) {
        this.levelNumber = lNum;
        this.spawnRate = sRate;
        this.enemySequence = eSeq;
        this.enemySpeedMultiplier = eSpeed;
        this.powerupTypes = pTypes;
        this.powerupChance = pChance;
    }
}
