/*
 * Checks Collision's edge rules: boxes that share only an edge do not intersect, while a point on
 * a box's border counts as inside.
 */
package com.fenneren.framework.math;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollisionTest {

	@Test
	public void boxesThatOnlyTouchDoNotIntersect() {
		Box box = new Box(0, 0, 10, 10);
		assertTrue(Collision.intersects(box, new Box(9, 9, 10, 10)));
		// Starting at x = 10, this box shares only the first box's right edge.
		assertFalse(Collision.intersects(box, new Box(10, 0, 10, 10)));
		assertFalse(Collision.intersects(box, new Box(-10, -10, 10, 10)));
	}

	@Test
	public void pointsOnTheBorderAreContained() {
		Box box = new Box(0, 0, 10, 10);
		assertTrue(Collision.contains(box, new Vec2(10, 0)));
		assertTrue(Collision.contains(box, new Vec2(0, 10)));
		assertFalse(Collision.contains(box, new Vec2(10.01f, 5)));
		assertFalse(Collision.contains(box, new Vec2(5, -0.01f)));
	}
}
