/*
 * Collects sprite quads into a Java float array and draws them all with one glDrawElements call
 * over an index list built once in the constructor. The call order must be beginBatch, then any
 * number of drawSprite or drawSpriteRotated calls, then endBatch. beginBatch binds the texture,
 * and every quad is drawn with it. A batch holds at most maxSprites sprites, because
 * verticesBuffer and indices are sized for exactly that many.
 */
package com.fenneren.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.fenneren.framework.impl.GLGraphics;
import com.fenneren.framework.math.Vec2;

/**
 * Gathers up to maxSprites quads of one texture and draws them in one call at endBatch. A
 * negative width or height mirrors the sprite.
 */
public class SpriteBatcher {
	final GLGraphics glGraphics;
	/**
	 * Staging copy of the vertex data, four floats per vertex (x, y, u, v) and four vertices per
	 * sprite.
	 */
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	/**
	 * Number of floats written so far; it grows by 16 for each sprite.
	 */
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		// four vertices a sprite, each x, y, u, v
		verticesBuffer = new float[maxSprites * 4 * 4];
		// GL reads vertex data from a direct buffer in native byte order; each float takes 4
		// bytes.
		vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six short indices per sprite, 2 bytes each. The highest index is maxSprites*4-1 and must
		// fit in a short, so maxSprites can be at most 8192.
		indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int j = 0; j < maxSprites * 4; j += 4) {
			// Quad j..j+3 becomes the triangles (j, j+1, j+2) and (j+2, j+3, j). For the second
			// sprite this gives 4, 5, 6, 6, 7, 4.
			indices.put(new short[] { (short) j, (short) (j + 1), (short) (j + 2), (short) (j + 2), (short) (j + 3), (short) j });
		}
		// Puts the position back to 0 so GL reads the indices from the start.
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		// Resetting both counters starts an empty batch; the old floats in verticesBuffer are
		// simply overwritten.
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		GL10 gl = glGraphics.getGL();
		vertices.clear();
		// Copies only the bufferIndex floats this batch filled.
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		// Both pointers read the same interleaved buffer with a 16-byte stride: position 0 gives
		// x, y and position 2 gives u, v.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
		indices.position(0);
		// Draws six indices per sprite, so only the quads added since beginBatch are drawn.
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		addQuad(x - halfWidth, y - halfHeight, x + halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, x - halfWidth, y + halfHeight, region);
	}

	/** Draws the sprite turned about its centre by angle degrees, counter-clockwise. */
	public void drawSpriteRotated(float x, float y, float width, float height, float angle, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		// The corner offsets (±halfWidth, ±halfHeight) are rotated about the centre. At 90
		// degrees, cos is 0 and sin is 1, so the first corner lands at (x + halfHeight, y -
		// halfWidth).
		float cos = (float) Math.cos(angle * Vec2.DEG_TO_RAD);
		float sin = (float) Math.sin(angle * Vec2.DEG_TO_RAD);
		addQuad(x - halfWidth * cos + halfHeight * sin, y - halfWidth * sin - halfHeight * cos,
				x + halfWidth * cos + halfHeight * sin, y + halfWidth * sin - halfHeight * cos,
				x + halfWidth * cos - halfHeight * sin, y + halfWidth * sin + halfHeight * cos,
				x - halfWidth * cos - halfHeight * sin, y - halfWidth * sin + halfHeight * cos, region);
	}

	// corners from bottom left, counter-clockwise; the atlas has v going down
	private void addQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, TextureRegion region) {
		vertex(x1, y1, region.u1, region.v2);
		vertex(x2, y2, region.u2, region.v2);
		vertex(x3, y3, region.u2, region.v1);
		vertex(x4, y4, region.u1, region.v1);
		numSprites++;
	}

	private void vertex(float x, float y, float u, float v) {
		// Writes one vertex in the interleaved x, y, u, v layout that endBatch's pointers expect.
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
