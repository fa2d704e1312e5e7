package com.fenneren.framework.impl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;

import com.fenneren.framework.Audio;
import com.fenneren.framework.FileIO;
import com.fenneren.framework.Game;
import com.fenneren.framework.Input;
import com.fenneren.framework.Screen;

/**
 * Activity that runs the game on an OpenGL ES surface. The GL thread updates and presents the
 * current screen once a frame; the start screen is made when the first surface exists.
 */
public abstract class GLGame extends Activity implements Game, Renderer {
	GLSurfaceView glView;
	GLGraphics glGraphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	Screen screen;
	boolean running;
	long startTime;

	/** Whether the progress needs to be saved when the app pauses. */
	public boolean progressChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		// setRenderer must come before the view is attached; it starts the GL thread.
		glView.setRenderer(this);
		setContentView(glView);

		// Its GL stays null until the first onSurfaceCreated.
		glGraphics = new GLGraphics(glView);
		fileIO = new AndroidFileIO(this);
		audio = new AndroidAudio(this);
		input = new AndroidInput(glView);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface brings a new GL context; textures made on the old one are gone.
		glGraphics.gl = gl;
		synchronized (this) {
			// Only the first surface makes the start screen; later ones keep the current screen.
			if (screen == null) {
				screen = getStartScreen();
			}
		}
		resumeGame();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			// Frames still come while stopped; they do nothing.
			if (!running) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			// Frames 16 ms apart give a deltaTime of 0.016.
			float deltaTime = (now - startTime) / 1000.0f;
			startTime = now;

			screen.update(deltaTime);
			// update may have switched screens; the new one is presented
			screen.present(deltaTime);
		}
	}

	@Override
	public void onPause() {
		// Pausing the view releases the GL context, so the next surface needs its textures
		// reloaded.
		glView.onPause();
		super.onPause();
	}

	/** Pauses the current screen and stops the frames until resumeGame. */
	public synchronized void suspendGame() {
		running = false;
		if (screen != null) {
			screen.pause();
		}
	}

	/** Resumes the current screen; frame time counts from now. */
	public synchronized void resumeGame() {
		// screen must be set, which it is once the first surface exists.
		screen.resume();
		startTime = SystemClock.uptimeMillis();
		running = true;
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public synchronized void setScreen(Screen newScreen) {
		if (newScreen == null) {
			throw new IllegalArgumentException("Screen must not be null");
		}
		// The old screen is paused and disposed before the new one resumes, so two never run at
		// once.
		screen.pause();
		screen.dispose();
		newScreen.resume();
		screen = newScreen;
	}

	@Override
	public synchronized Screen getCurrentScreen() {
		return screen;
	}
}
