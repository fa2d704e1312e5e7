/*
 * Turns each Effects callback raised by the game world into one sound through Assets.playSound;
 * LevelScreen installs it as the world's effects, and onLand and onLandSpecial share the same
 * sound.
 */
package com.fenneren.endercraftdiamondminer;

class LevelListener implements Effects {
	
	final LevelScreen levelScreen;
	
	LevelListener( LevelScreen screen ) {
		this.levelScreen = screen;
	}

	@Override
	public void onLand() {
		Assets.playSound( Assets.soundEarnedMoney );
	}

	@Override
	public void onTierCompleted() {
		Assets.playSound( Assets.soundExtClick );
	}

	@Override
	public void onGrab() {
		Assets.playSound( Assets.soundHitOre );
	}

	@Override
	public void onLandSpecial() {
		Assets.playSound( Assets.soundEarnedMoney );
	}

	@Override
	public void onBounce() {
		Assets.playSound( Assets.soundSlime );
	}

	@Override
	public void onBlast() {
		Assets.playSound( Assets.soundExplosion );
	}

	@Override
	public void onFatalHit() {
		Assets.playSound( Assets.soundFire );
	}

}
