/*
 * Runs the game as a GLGame starting at IntroScreen: on the first GL surface it loads saved
 * progress and the splash atlas, on later surfaces it reloads the atlases, on pause it saves
 * progress when progressChanged is set, and on destroy it releases the assets.
 */
package com.fenneren.endercraftdiamondminer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.fenneren.framework.Screen;
import com.fenneren.framework.impl.GLGame;

/**
 * App controller. Loads and saves the game progress and the assets around the
 * activity's life cycle.
 */
public class Main extends GLGame {

	boolean firstSurface = true;

	@Override
	public Screen getStartScreen() {
		return new IntroScreen(this);
	}

	@Override
	public void onDestroy() {
		Assets.releaseGraphics();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (progressChanged) {
			GameProgress.save(getFileIO());
		}
		suspendGame();
		super.onPause();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		// Separates the one-time load from later surface recreations.
		if (firstSurface) {
			GameProgress.load(getFileIO());
			Assets.loadSplash(this);
			firstSurface = false;
			suspendGame();
			resumeGame();
		} else {
			Assets.reloadGraphics();
		}
	}

}
