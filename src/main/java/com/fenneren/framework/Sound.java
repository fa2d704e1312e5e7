package com.fenneren.framework;

public interface Sound {

	/** Plays the sound at a volume from 0 to 1. */
	public void play(float volume);

	/**
	 * Frees the loaded sample; the Sound is not played afterwards.
	 */
	public void dispose();
}
