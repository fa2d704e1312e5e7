/*
 * Drives GameWorld through whole launches to check scoring, walker hits, the launcher's swing and
 * upgrades. Each test builds a level with level(), which swaps in an Effects that logs event names
 * into events and parks every item and walker at (-500, -500). The test then puts one or two
 * objects back near (240, 200), where the straight-down launch reaches them. launchUntilHit and
 * launchDown step the world at 1/60 s until the launcher's state changes, and the asserts read
 * world, launcher and GameProgress fields afterwards.
 */
package com.fenneren.endercraftdiamondminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.fenneren.framework.GameObject;

/** A level's world: landing, walkers and the launcher, on a field cleared but for the case. */
public class GameWorldTest {
	/**
	 * JUnit makes a new instance for each test, so the log starts empty every time; names are
	 * appended in the order the world fires them.
	 */
	final List<String> events = new ArrayList<String>();
	GameWorld world;

	@Before
	public void newInstall() {
		// Runs before each test; one test writes GameProgress's static upgrade arrays, and those
		// outlive a test instance.
		Defaults.progress();
	}

	/** A level with every item and walker moved off the field. */
	GameWorld level(int level) {
		world = new GameWorld(level);
		world.effects = new Effects() {
			public void onGrab() { events.add("grab"); }
			public void onTierCompleted() { events.add("tier"); }
			public void onLand() { events.add("land"); }
			public void onLandSpecial() { events.add("special"); }
			public void onBounce() { events.add("bounce"); }
			public void onBlast() { events.add("blast"); }
			public void onFatalHit() { events.add("fatal"); }
		};
		// (-500, -500) is off the field, so the launch meets only the objects a test places back.
		for (GameObject object : world.items) place(object, -500, -500);
		for (GameObject object : world.walkers) place(object, -500, -500);
		return world;
	}

	static <T extends GameObject> T place(T object, float x, float y) {
		object.position.set(x, y);
		// Bounds are refreshed after the move so that hit checks see the new position.
		object.updateBounds();
		return object;
	}

	/** Launches straight down and runs until the launcher hits something. */
	void launchUntilHit() {
		world.player.angle = 0;
		world.touch();
		// State 2 lasts while the launcher is out; the loop ends on the frame that changes it.
		while (world.player.state == 2) {
			world.update(1 / 60f);
		}
	}

	/** Launches straight down, then runs until the launcher is back swinging. */
	void launchDown() {
		launchUntilHit();
		// Capped at 600 frames, 10 s of game time, so a launcher that never returns to state 1
		// cannot hang the test.
		for (int i = 0; i < 600 && world.player.state != 1; i++) {
			world.update(1 / 60f);
		}
	}

	@Test
	public void landingScoresCountsAndFiresTiers() {
		level(0);
		world.score = 140;
		world.landedInARow = 2;
		UpgradeItem item = place(world.items[0], 240, 200);
		launchDown();
		// 140 plus the item's 10.
		assertEquals(150, world.score);
		assertEquals("the item and the tier it reached", 10 + 30, GameProgress.totalScore);
		assertEquals(1, world.landedCount);
		assertEquals(3, world.landedInARow);
		assertEquals(1, world.landedPerKind[0]);
		assertFalse(item.unlocked);
		assertNull(world.heldItem);
		assertTrue(world.tierCompleted);
		assertEquals(1, world.tiersCompleted);
		assertEquals(Arrays.asList("grab", "land", "tier"), events);

		// Nothing is placed now, so this launch runs to the field's border.
		launchDown();
		assertEquals("the border ends the streak", 0, world.landedInARow);
	}

	@Test
	public void slimeBouncesTheLauncherBackSlowly() {
		level(0);
		Miner slime = place(world.walkers[0], 240, 200);
		launchUntilHit();
		assertEquals(Arrays.asList("bounce"), events);
		assertEquals(1, slime.state);
		assertEquals(1, world.player.hitState);
		assertEquals(4, world.player.state);
		assertEquals(30, world.player.velocity.y, 0.01f);
		launchDown();
		assertEquals("cleared on reset", 0, world.player.hitState);
	}

	@Test
	public void tntLocksTheItemsAroundIt() {
		level(2);
		place(world.walkers[0], 240, 200);
		UpgradeItem near = place(world.items[0], 280, 200);
		UpgradeItem far = place(world.items[1], 400, 200);
		launchUntilHit();
		assertEquals(Arrays.asList("blast"), events);
		assertFalse(near.unlocked);
		assertTrue(far.unlocked);
		assertEquals(4, world.player.state);
		assertEquals(150, world.player.velocity.y, 0.01f);
	}

	@Test
	public void lavaEndsTheGame() {
		level(4);
		place(world.walkers[0], 240, 200);
		launchUntilHit();
		assertEquals(Arrays.asList("fatal"), events);
		assertTrue(world.gameOver);
		assertEquals(2, world.player.hitState);
		assertEquals(300, world.player.velocity.y, 0.01f);
		launchDown();
		// One more frame after the launcher is back lets the world move to state 2.
		world.update(1 / 60f);
		assertEquals(2, world.state);
		world.touch();
		assertEquals("no launch after the end", 1, world.player.state);
	}

	@Test
	public void swingTurnsAtSeventyFiveDegrees() {
		Launcher launcher = level(0).player;
		assertEquals(75, launcher.angle, 0);
		// The swing runs at 150 degrees per second: 75 - 0.9 × 150 = -60.
		launcher.update(0.9f);
		assertEquals(-60, launcher.angle, 0.01f);
		// 0.2 s more would reach -90, so the angle stops at -75 and the direction flips to 1.
		launcher.update(0.2f);
		assertEquals(-75, launcher.angle, 0);
		assertEquals(1, launcher.direction);
		// -75 + 1.1 × 150 = 90, which is clamped to 75, and the direction goes back to -1.
		launcher.update(1.1f);
		assertEquals(75, launcher.angle, 0);
		assertEquals(-1, launcher.direction);
	}

	@Test
	public void upgradesSpeedTheReturnDoubleTheScoreAndAllowRecall() {
		level(0);
		assertEquals(50, world.player.returnSpeed, 0);
		world.touch();
		// A second touch while the launcher is out is the recall; without the upgrade it does
		// nothing.
		world.touch();
		assertEquals("no recall without the upgrade", 2, world.player.state);

		GameProgress.activeUpgrades[0] = true;
		GameProgress.purchasedUpgrades[1] = true;
		GameProgress.activeUpgrades[3] = true;
		// A new world is built so that its launcher reads the flags just set; the first world kept
		// a return speed of 50.
		level(0);
		assertEquals(150, world.player.returnSpeed, 0);
		world.touch();
		world.touch();
		assertEquals(1, world.player.state);
		place(world.items[0], 240, 200);
		launchDown();
		// The same item scored 10 in the landing test; with these flags it gives 20.
		assertEquals(20, world.score);
	}
}
