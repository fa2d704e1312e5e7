/*
 * Plays one sound loaded into the shared SoundPool, identified by its pool id.
 */
package com.fenneren.framework.impl;

import android.media.SoundPool;

import com.fenneren.framework.Sound;

public class AndroidSound implements Sound {
	final SoundPool soundPool;
	final int soundId;

	AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		// Same volume on both channels, priority 0, no looping, normal speed.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void dispose() {
		soundPool.unload(soundId);
	}
}
