/*
 * Handles every sound the game makes. playSound loads each effect file once from data/sounds/ and
 * reuses it, and playDelayedSound queues an effect that update later passes to playSound once its
 * delay has run out. playMusic, fadeMusicTo and clearMusic share musicTrack, musicVolume and the
 * fade fields. A fade moves musicVolume one step on each update call. toggleMute flips soundOn,
 * starts or stops the current track and writes the setting to the user preferences.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the sound effects and the one music track, fades the music and keeps the mute setting.
 * update() runs once a frame, so fades and delayed sounds are counted in frames and seconds.
 */
public class Audio {

	private static final String SOUND_FOLDER = "data/sounds/";
	private static final int DEFAULT_FADE_FRAMES = 60;

	public Music musicTrack;

	private PombieZong zombieGame;
	private boolean soundOn;
	private HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	private ArrayList<DelayedSound> delayedSounds = new ArrayList<DelayedSound>();

	private float musicVolume, fadeTarget, fadeStep;
	private int fadeFrames;

	private static class DelayedSound {
		String name;
		float volume, pitch, pan, delay;
	}

	public Audio(PombieZong game, boolean soundOn) {
		zombieGame = game;
		this.soundOn = soundOn;
	}

	public void update() {
		if (fadeFrames > 0) {
			fadeFrames--;
			// On the last fade frame the volume is set to fadeTarget exactly, so float rounding in
			// the added steps cannot leave it slightly off the target.
			musicVolume = fadeFrames == 0 ? fadeTarget : musicVolume + fadeStep;
			if (musicTrack != null) musicTrack.setVolume(musicVolume);
		}
		float delta = Gdx.graphics.getDeltaTime();
		// The list is walked backwards, so remove(i) only shifts entries that were already visited
		// and none is skipped.
		for (int i = delayedSounds.size() - 1; i >= 0; i--) {
			DelayedSound d = delayedSounds.get(i);
			d.delay -= delta;
			if (d.delay <= 0) {
				delayedSounds.remove(i);
				// Muting does not clear the queue. A queued sound that falls due while muted is
				// dropped by the soundOn check in playSound.
				playSound(d.name, d.volume, d.pitch, d.pan);
			}
		}
	}

	public void playSound(String name, float volume, float pitch, float pan) {
		if (!soundOn) return;
		Sound sound = sounds.get(name);
		// The first request for a name loads its file and caches the Sound, and later calls reuse
		// it. A missing file fails here, on first use.
		if (sound == null) {
			sound = Gdx.audio.newSound(Gdx.files.internal(SOUND_FOLDER + name));
			sounds.put(name, sound);
		}
		sound.play(volume, pitch, pan);
	}

	public void playDelayedSound(String name, float volume, float pitch, float pan, float delay) {
		DelayedSound d = new DelayedSound();
		d.name = name;
		d.volume = volume;
		d.pitch = pitch;
		d.pan = pan;
		d.delay = delay;
		delayedSounds.add(d);
	}

	public void playMusic(String path, float volume) {
		// The old track is stopped and disposed, and any running fade is cancelled, before the new
		// track is loaded.
		clearMusic();
		musicTrack = Gdx.audio.newMusic(Gdx.files.internal(path));
		musicTrack.setLooping(true);
		// The volume is recorded even when muted, so a later unmute or fade starts from the right
		// level.
		musicVolume = volume;
		musicTrack.setVolume(volume);
		if (soundOn) musicTrack.play();
	}

	public void fadeMusicTo(float target) {
		fadeMusicTo(target, DEFAULT_FADE_FRAMES);
	}

	public void fadeMusicTo(float target, int frames) {
		fadeTarget = target;
		// A frame count of zero or below is raised to 1, so the division is safe and the fade ends
		// on the next update.
		fadeFrames = Math.max(frames, 1);
		// Example: volume 0.5, target 0.2 and 60 frames give a step of -0.005 per update, reaching
		// 0.2 after 60 updates.
		fadeStep = (target - musicVolume) / fadeFrames;
	}

	public void clearMusic() {
		if (musicTrack != null) {
			musicTrack.stop();
			musicTrack.dispose();
			musicTrack = null;
		}
		// With no track left, a pending fade would only change musicVolume, so it is stopped as
		// well.
		fadeFrames = 0;
	}

	public void menuSlideFx(int direction) {
		// 0 is a menu coming in, 1 a menu going out.
		playSound("menuSlide.ogg", 0.3f, direction == 0 ? 1.1f : 0.9f, 0);
	}

	public void setupButtonSounds(Button button) {
		button.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				playSound("punch1.ogg", 0.3f, 1.2f, 0);
				// The sound plays on press, and the call to super keeps ClickListener's own press
				// and click tracking working.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	public void toggleMute() {
		soundOn = !soundOn;
		if (musicTrack != null) {
			if (soundOn) {
				musicTrack.play();
			} else {
				musicTrack.stop();
			}
		}
		// The new setting is saved at once, so it persists into the next session.
		zombieGame.userPrefs.setSoundPref(soundOn);
		zombieGame.userPrefs.writePrefs();
	}

	public boolean isMuted() {
		return !soundOn;
	}
}
