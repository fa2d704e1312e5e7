/*
 * Loads short sound effects from the app's assets into one shared SoundPool and wraps each one in
 * an AndroidSound that plays it by its pool id.
 */
package com.fenneren.framework.impl;

import java.io.IOException;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fenneren.framework.Audio;
import com.fenneren.framework.Sound;

/** Sound effects from the assets, played through one SoundPool. */
public class AndroidAudio implements Audio {
	final Activity activity;
	final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		this.activity = activity;
		// The hardware volume keys then control the same stream the pool plays on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// At most 20 sounds play at the same time.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Sound newSound(String fileName) {
		try {
			AssetFileDescriptor descriptor = activity.getAssets().openFd(fileName);
			// SoundPool.load works in the background, so a sound played before loading finishes is
			// not heard.
			int soundId = soundPool.load(descriptor, 0);
			descriptor.close();
			return new AndroidSound(soundPool, soundId);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}
}
