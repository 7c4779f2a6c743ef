package com.nortarex.pombiezong;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

/**
 * Manages number animators. Animates various labels counting up and down to
 * number values.
 * 
 */
public class NumberAnimatorManager {

	public ArrayList<NumberAnimator> numberAnimators = new ArrayList<NumberAnimator>();
	private boolean isActive;
	PombieZong zombiePaddle;

	public NumberAnimatorManager(PombieZong pombieZong) {
		zombiePaddle = pombieZong;
	}

	// Add a new number animator to the list to be updated.
	public void addNumberAnimator(Label label, int start, int end, int time, float startDelay) {
		numberAnimators.add(new NumberAnimator(this, label, start, end, time, startDelay));
	}

	public void update() {
		// While inactive, nothing advances, including the start delays.
		if (isActive) {
			for (NumberAnimator na : numberAnimators) {
				na.update();
			}
			// Clean up number animators that have finished
			for (int i = numberAnimators.size() - 1; i >= 0; i--) {
				if (numberAnimators.get(i).isFinished()) {
					numberAnimators.remove(i);
				}
			}
		}
	}

	// Sets whether the number animators are updated or not.
	public void setActive(boolean active) {
		isActive = active;
	}
}
