/*
 * Loads an image asset through FileIO, decodes it to a Bitmap, uploads it to a new GL texture with
 * linear filtering, and records its pixel size. TextureRegion divides by that size, so a texture
 * must be loaded before any region is made from it. Every GL call goes through glGraphics.getGL(),
 * so loading needs a current context on the GL thread.
 */
package com.fenneren.framework.gl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.fenneren.framework.FileIO;
import com.fenneren.framework.impl.GLGame;
import com.fenneren.framework.impl.GLGraphics;

/**
 * An image asset uploaded as a GL texture. A new GL context has lost it: reload uploads it again.
 */
public class Texture {
	final GLGraphics glGraphics;
	final FileIO fileIO;
	final String fileName;
	/**
	 * Name given by glGenTextures; after reload it holds a new name.
	 */
	int textureId;
	int width, height;

	public Texture(GLGame glGame, String fileName) {
		this.glGraphics = glGame.getGLGraphics();
		this.fileIO = glGame.getFileIO();
		this.fileName = fileName;
		load();
	}

	private void load() {
		GL10 gl = glGraphics.getGL();
		int[] textureIds = new int[1];
		// Each load, the first one included, asks GL for a new texture name, which is why a reload
		// adds one glGenTextures call per texture.
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];

		InputStream in = null;
		try {
			in = fileIO.readAsset(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// Unbinding keeps later texture calls from changing this texture by accident.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			// The sizes are in pixels; TextureRegion turns atlas pixel rectangles into 0 to 1
			// coordinates with them.
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// GL holds its own copy after texImage2D, so the bitmap's memory can be freed.
			bitmap.recycle();
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception, which stops the
			// caller.
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		} finally {
			try {
				// Errors while closing are ignored because the texture has already been uploaded
				// or has already failed.
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}

	public void reload() {
		load();
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void dispose() {
		glGraphics.getGL().glDeleteTextures(1, new int[] { textureId }, 0);
	}
}
