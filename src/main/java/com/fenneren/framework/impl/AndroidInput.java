/*
 * Listens for touch and key events on the view, which arrive on the UI thread, and queues them
 * until the GL thread collects them. Locking on this guards both lists, so events added while a
 * frame reads are neither lost nor delivered twice.
 */
package com.fenneren.framework.impl;

import java.util.ArrayList;
import java.util.List;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fenneren.framework.Input;
import com.fenneren.framework.TouchEvent;

/**
 * Gathers the view's touches (in screen pixels) and keys on the UI thread until the game reads
 * them on the GL thread.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
	final List<TouchEvent> touchBuffer = new ArrayList<TouchEvent>();
	final List<KeyEvent> keyBuffer = new ArrayList<KeyEvent>();

	public AndroidInput(View view) {
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// The view must be focusable and focused, or onKey is never called.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchEvent.type = TouchEvent.TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			touchEvent.type = TouchEvent.TOUCH_DRAGGED;
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture counts as a release, so the game never sees a touch that stays down
		// forever.
		case MotionEvent.ACTION_CANCEL:
			touchEvent.type = TouchEvent.TOUCH_UP;
			break;
		default:
			// Other actions, such as extra fingers going down or up, are consumed but not queued.
			return true;
		}
		// Only the first pointer's position is kept, truncated to whole pixels.
		touchEvent.x = (int) event.getX();
		touchEvent.y = (int) event.getY();
		synchronized (this) {
			touchBuffer.add(touchEvent);
		}
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		synchronized (this) {
			keyBuffer.add(event);
		}
		// the system still handles the key, so back leaves the game
		return false;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		// Copying and then clearing hands each event out exactly once; the caller gets its own
		// list, which later touches do not change.
		List<TouchEvent> events = new ArrayList<TouchEvent>(touchBuffer);
		touchBuffer.clear();
		return events;
	}

	@Override
	public synchronized List<KeyEvent> getKeyEvents() {
		List<KeyEvent> events = new ArrayList<KeyEvent>(keyBuffer);
		keyBuffer.clear();
		return events;
	}
}
