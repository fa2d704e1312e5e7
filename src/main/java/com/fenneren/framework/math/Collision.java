package com.fenneren.framework.math;

/**
 * Collection of collision methods
 */
public class Collision {

	/** Checks whether two shapes intersect. */
	public static boolean intersects(Box a, Box b) {
		// Edges use strict comparisons, so boxes that only touch along an edge or a corner do not
		// count as intersecting.
		return a.origin.x < b.origin.x + b.width && a.origin.x + a.width > b.origin.x && a.origin.y < b.origin.y + b.height && a.origin.y + a.height > b.origin.y;
	}

	/** Checks whether a point is within a Box. */
	public static boolean contains(Box s, Vec2 v2) {
		// Edges are inclusive here, so a point lying exactly on the border counts as contained.
		return s.origin.x <= v2.x && s.origin.x + s.width >= v2.x && s.origin.y <= v2.y && s.origin.y + s.height >= v2.y;
	}
}
