package com.fenneren.framework.math;

/**
 * Class for representing points in 2-dimensional space. It uses float values
 * and provides basic vector utility methods. The chainable methods modify
 * this vector and return it.
 */
public class Vec2 {

	/**
	 * Converts degrees to radians by multiplication, for example 90 * DEG_TO_RAD is about 1.5708.
	 */
	public static float DEG_TO_RAD = 0.017453294f;

	/**
	 * Converts radians to degrees by multiplication, for example 1.5708 * RAD_TO_DEG is about 90.
	 */
	public static float RAD_TO_DEG = 57.295776f;

	/** The X and Y values */
	public float x, y;

	/**
	 * Starts at the origin (0, 0) because float fields default to zero.
	 */
	public Vec2() {
	}

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Sets this Vec2 to a new X and Y value. */
	public Vec2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/** Sets the X and Y value of this vector to the X and Y value of another. */
	public Vec2 set(Vec2 other) {
		// Copies the values rather than the reference, so later changes to other do not affect
		// this vector.
		this.x = other.x;
		this.y = other.y;
		return this;
	}

	/** Adds a new X and Y to this vector. */
	public Vec2 add(float xx, float yy) {
		this.x += xx;
		this.y += yy;
		return this;
	}

	/** Adds another vector Vec2 to this vector. */
	public Vec2 add(Vec2 other) {
		this.x += other.x;
		this.y += other.y;
		return this;
	}

	/**
	 * Returns the scalar difference between two 2-dimensional points.
	 * Effectively the hypotenuse using the pythagorean theorem.
	 */
	// Also effectively the magnitude of the point difference vector
	public float distance(Vec2 other) {
		// Example: from (3, 4) to (0, 0) gives dx 3 and dy 4, so the distance is 5.
		float dx = this.x - other.x;
		float dy = this.y - other.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** Subtracts a new X and Y from this vector. */
	public Vec2 subtract(float xx, float yy) {
		this.x -= xx;
		this.y -= yy;
		return this;
	}

}
