package com.fenneren.framework;

import com.fenneren.framework.math.Box;
import com.fenneren.framework.math.Vec2;

/**
 * An object in the world: its position is the centre of its bounds.
 */
public class GameObject {
	/**
	 * Both are final: move an object by setting position, then calling updateBounds.
	 */
	public final Vec2 position;
	public final Box bounds;

	public GameObject(float x, float y, float width, float height) {
		this.position = new Vec2(x, y);
		// The origin is the lower-left corner: 2 wide at x 5 spans 4 to 6.
		this.bounds = new Box(x - width / 2, y - height / 2, width, height);
	}

	/** Moves the bounds back around the position after the position changed. */
	public void updateBounds() {
		bounds.origin.set(position.x - bounds.width / 2, position.y - bounds.height / 2);
	}
}
