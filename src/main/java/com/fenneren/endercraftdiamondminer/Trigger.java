/*
 * Holds a goal value; fire marks it fired and advances the GameProgress score.
 */
package com.fenneren.endercraftdiamondminer;

public class Trigger {

	int goal;
	boolean fired;

	public Trigger(int goal) {
		this.goal = goal;
		fired = false;
	}

	public void fire() {
		fired = true;
		GameProgress.advanceScore();
	}

}
