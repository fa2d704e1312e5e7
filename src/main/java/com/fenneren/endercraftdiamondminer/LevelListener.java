package com.fenneren.endercraftdiamondminer;

/**
 * Maps world effect events to sound effects. The stored screen is not used by these handlers.
 */
class LevelListener implements Effects {
	
	final LevelScreen levelScreen;
	
	LevelListener( LevelScreen screen ) {
		this.levelScreen = screen;
	}

	@Override
	public void onPlay() {
		Assets.playSound( Assets.soundEarnedMoney );
	}

	@Override
	public void onMenu() {
		Assets.playSound( Assets.soundExtClick );
	}

	@Override
	public void onRetry() {
		Assets.playSound( Assets.soundHitOre );
	}

	@Override
	public void onNext() {
		Assets.playSound( Assets.soundEarnedMoney );
	}

	@Override
	public void onBuy() {
		Assets.playSound( Assets.soundSlime );
	}

	@Override
	public void onHelp() {
		Assets.playSound( Assets.soundExplosion );
	}

	@Override
	public void onQuit() {
		Assets.playSound( Assets.soundFire );
	}

}
