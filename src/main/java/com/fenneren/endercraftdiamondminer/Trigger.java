package com.fenneren.endercraftdiamondminer;

public class Trigger {

	int delay;
	boolean fired;

	public Trigger(int delay) {
		this.delay = delay;
		fired = false;
	}

	/**
	 * Each call advances the score, including repeat calls after fired is already true.
	 */
	public void fire() {
		fired = true;
		GameProgress.advanceScore();
	}

}
