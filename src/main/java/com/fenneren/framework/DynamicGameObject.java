package com.fenneren.framework;

import com.fenneren.framework.math.Vec2;

/** A game object that moves by its velocity. */
public class DynamicGameObject extends GameObject {
	/**
	 * Final, so callers change its components in place and never replace it.
	 */
	public final Vec2 velocity;

	public DynamicGameObject(float x, float y, float width, float height) {
		super(x, y, width, height);
		velocity = new Vec2();
	}
}
