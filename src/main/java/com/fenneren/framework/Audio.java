package com.fenneren.framework;

/**
 * What Game.getAudio hands to screens to load their sound effects.
 */
public interface Audio {

	/** Loads a short sound effect from the assets. */
	public Sound newSound(String fileName);
}
