package com.fenneren.framework;

/**
 * One screen of the game. The game updates and presents the current screen once a frame, pauses
 * it when the app goes to the background and resumes it when it comes back.
 */
public abstract class Screen {

	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	/**
	 * deltaTime is in seconds since the last frame, or since resumeGame.
	 */
	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
