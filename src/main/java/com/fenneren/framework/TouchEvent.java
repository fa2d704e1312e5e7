package com.fenneren.framework;

/** One touch on the screen, in screen pixels with y going down. */
public class TouchEvent {
	/**
	 * type holds one of these; a cancelled touch arrives as TOUCH_UP.
	 */
	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	public static final int TOUCH_DRAGGED = 2;

	public int type;
	public int x, y;
}
