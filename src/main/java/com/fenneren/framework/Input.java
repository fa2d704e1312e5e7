package com.fenneren.framework;

import java.util.List;

import android.view.KeyEvent;

/**
 * Touch and key events gathered since the last call, in the order they came.
 */
public interface Input {

	/**
	 * Each call empties the buffer, so read it once a frame.
	 */
	public List<TouchEvent> getTouchEvents();

	public List<KeyEvent> getKeyEvents();
}
