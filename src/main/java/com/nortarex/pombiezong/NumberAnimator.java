package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.DecimalFormat;

/**
 * Defines a animator that counts up or down to the end figure in the time
 * slices
 * 
 */
public class NumberAnimator {

	private int value;
	private int start;
	private int end;
	private int valueDelta;
	private int timer;
	private int time;
	private float startDelay;
	private float startDelayTimer;
	private Label label;
	private NumberAnimatorManager manager;
	private boolean finished;
	private boolean started;
	private Sound sound;
	private DecimalFormat scoreFormatter = new DecimalFormat("#,###");

	public NumberAnimator(NumberAnimatorManager manager, Label label, int start, int end, int time, float startDelay) {
		this.manager = manager;
		this.label = label;
		this.start = start;
		this.end = end;
		this.startDelay = startDelay;
		this.startDelayTimer = 0;
		this.time = time;
		this.timer = 0;

		// When the gap is no larger than the frame count, the animator steps by 1 and shortens
		// time to the gap. Otherwise the integer division truncates: 0 to 1000 over 60 gives steps
		// of 16, and finish() jumps the remaining distance to end. Time must be positive when
		// start and end differ, or the division throws.
		int valDiff = Math.abs((start - end));
		if (valDiff <= time) {
			valueDelta = 1;
			this.time = valDiff;
			Gdx.app.debug("ZombiePaddle", "diff in values is < time");
		} else
			valueDelta = Math.round((Math.abs((start - end)) / time));

		started = false;
		finished = false;
		value = start;
		if (start == end)
			finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Counting advances once per call, while the start delay is measured in seconds of frame time.
	 */
	public void update() {
		if (!finished) {
			// The strict comparison means the first call only accumulates delay, even when
			// startDelay is 0.
			if (startDelayTimer > startDelay) {
				// Starts the sound fx on the first run through
				if (!started) {
					started = true;
					startSoundFx();
				}
				if (timer <= time) {
					if (value > end) {
						value -= valueDelta;
						if (value <= end) {
							finish();
						} else
							updateLabel();
					} else if (value < end) {
						value += valueDelta;
						if (value >= end) {
							finish();
						} else
							updateLabel();
					} else
						finish();
					timer++;
				} else
					finish();
			} else
				startDelayTimer += Gdx.graphics.getDeltaTime();
		}
	}

	// Stops the animation and ensures that it sets the value correctly.
	private void finish() {
		// Forcing value to end ensures an overshooting step never shows on the label.
		timer = time;
		finished = true;
		value = end;
		updateLabel();

		// Ensures the animation sound fx stops when it is finished
		if (sound != null) {
			sound.stop();
		}
	}

	private void startSoundFx() {
	}

	private void updateLabel() {
		label.setText("" + scoreFormatter.format(value));
	}
}
