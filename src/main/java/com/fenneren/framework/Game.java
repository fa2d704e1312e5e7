package com.fenneren.framework;

/**
 * What a screen sees of the running game: its input, files, audio and the screen switch.
 */
public interface Game {

	public Input getInput();

	public FileIO getFileIO();

	public Audio getAudio();

	/**
	 * GLGame pauses and disposes the old screen, then resumes the new.
	 */
	public void setScreen(Screen screen);

	public Screen getCurrentScreen();

	public Screen getStartScreen();
}
