package com.fenneren.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import com.fenneren.framework.impl.GLGraphics;
import com.fenneren.framework.math.Vec2;

/**
 * Shows a world of frustumWidth by frustumHeight units, y up, on the whole view.
 */
public class Camera2D {
	final GLGraphics glGraphics;
	final float frustumWidth, frustumHeight;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Near 1 and far -1 keep z 0 inside the clip volume; world (0,0) is the lower-left corner.
		gl.glOrthof(0, frustumWidth, 0, frustumHeight, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/** Turns a point in screen pixels (y down) into world units (y up). */
	public void touchToWorld(Vec2 touch) {
		// On an 800 by 480 view with a 480 by 320 frustum, pixel (600,120) becomes (600/800*480,
		// (1-120/480)*320) = (360,240).
		touch.set(touch.x / glGraphics.getWidth() * frustumWidth,
				(1 - touch.y / glGraphics.getHeight()) * frustumHeight);
	}
}
