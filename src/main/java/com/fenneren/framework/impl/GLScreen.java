package com.fenneren.framework.impl;

import com.fenneren.framework.Game;
import com.fenneren.framework.Screen;

/** A screen drawn with OpenGL ES on a GLGame. */
public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame glGame;

	public GLScreen(Game game) {
		super(game);
		// Works only for a GLGame; any other Game fails this cast.
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}
}
