package com.fenneren.endercraftdiamondminer;

/**
 * Events of a level that the screen turns into sounds: GameWorld and Launcher call them, and
 * LevelScreen hands its LevelListener to the world.
 */
public interface Effects {

	/** An item is grabbed. */
	public void onGrab();

	/** A level goal (tier) is reached. */
	public void onTierCompleted();

	/** An item is carried back. */
	public void onLand();

	/** The special item (level 7) is carried back. */
	public void onLandSpecial();

	/** A slime walker bounces the launcher back. */
	public void onBounce();

	/** A TNT walker blasts the items around it. */
	public void onBlast();

	/** A lava walker ends the level. */
	public void onFatalHit();
}
