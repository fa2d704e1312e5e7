/*
 * Tracks a goal; completing it pays the shared bonus into money, then raises the bonus by 50.
 */
package com.fenneren.endercraftdiamondminer;

public class Challenge {
	
	int goal;
	boolean isCompleted;
	
	public Challenge(int goal){
		this.goal = goal;
		isCompleted = false;
	}
	public void complete(){
		isCompleted = true;
		Settings.money += Settings.nextBonus;
		// Raised after paying, so each later completion earns 50 more than the one before.
		Settings.nextBonus += 50;

	}
}
