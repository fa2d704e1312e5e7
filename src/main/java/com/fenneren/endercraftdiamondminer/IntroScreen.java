/*
 * Shows a full-screen splash, loads all textures on the second update, then switches to the menu
 * once accumulated frame time passes three seconds.
 */
package com.fenneren.endercraftdiamondminer;

import javax.microedition.khronos.opengles.GL10;

import com.fenneren.framework.Game;
import com.fenneren.framework.impl.GLScreen;
import com.fenneren.framework.gl.Camera2D;
import com.fenneren.framework.gl.SpriteBatcher;

public class IntroScreen extends GLScreen {
	boolean firstFrame, fading;
	SpriteBatcher logoBatch;
	Camera2D camera;
	float elapsed;

	@Override
	public void resume() {
		// 什么都没有
	}

	public IntroScreen(Game game) {
		super(game);
		firstFrame = true;
		fading = false;
		logoBatch = new SpriteBatcher(glGraphics, 5);
		camera = new Camera2D(glGraphics, 480, 320);
		elapsed = 0;
	}

	@Override
	public void pause() {
		// 没有什么
	}

	@Override
	public void update(float deltaTime) {
		// Events are fetched only to consume them; this screen reacts to no input.
		game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		elapsed += deltaTime;

		// The first update only arms fading, so the load waits for the next update; elapsed keeps
		// counting both frames toward the three seconds.
		if (firstFrame) {
			firstFrame = false;
			fading = true;
		} else if (fading) {
			// 加载资源
			Assets.loadAllTextures(glGame);
			fading = false;
		} else {
			if (elapsed > 3) {
				game.setScreen(new MenuScreen(game));
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		camera.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		logoBatch.beginBatch(Assets.splashAtlas);
		// 480 by 320 centered at 240,160 fills the whole camera view.
		logoBatch.drawSprite(240, 160, 480, 320,
				Assets.splashSprite);
		logoBatch.endBatch();
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	@Override
	public void dispose() {
		//没有什么
	}
}
