package com.fenneren.framework.impl;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

/** The GL context of the current surface, and the size of the view it draws into. */
public class GLGraphics {
	final GLSurfaceView glView;
	/**
	 * Set on the GL thread each time a surface is created; null before the first.
	 */
	GL10 gl;

	GLGraphics(GLSurfaceView glView) {
		this.glView = glView;
	}

	public GL10 getGL() {
		return gl;
	}

	/**
	 * In pixels; 0 until the view has been laid out.
	 */
	public int getWidth() {
		return glView.getWidth();
	}

	public int getHeight() {
		return glView.getHeight();
	}
}
