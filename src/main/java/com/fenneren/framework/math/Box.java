package com.fenneren.framework.math;

/**
 * Class for representing rectangle bounding areas. It uses a origin Vec2 for
 * the starting position, and treats the rectangle as a building block for
 * simple collisions.
 */
public class Box {

	/**
	 * The origin reference is final but its coordinates stay mutable, so moving a box means
	 * changing origin.x and origin.y.
	 */
	public final Vec2 origin;
	public float width, height;

	public Box(float x, float y, float width, float height) {
		this.origin = new Vec2(x, y);
		this.width = width;
		this.height = height;
	}
}
