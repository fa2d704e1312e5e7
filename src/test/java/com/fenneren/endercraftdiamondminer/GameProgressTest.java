/*
 * Checks GameProgress's static rules directly, without a device. Every tier check fires once at
 * its goal, adds nextBonus to totalScore and raises nextBonus by 30, so the first four payouts are
 * 30, 60, 90 and 120. A fired tier stays fired until refreshTiers moves each slot on to its first
 * unfired tier. Each test starts from Defaults.progress because all of this state is held in
 * statics shared between tests.
 */
package com.fenneren.endercraftdiamondminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The tiers, achievements and upgrades that every level rests on. */
public class GameProgressTest {

	@Before
	public void newInstall() {
		Defaults.progress();
	}

	@Test
	public void eachTierFiresOnceAtItsGoalAndPaysTheNextBonus() {
		// At 149 the score is just below the first goal of 150.
		assertFalse(GameProgress.checkTierOne(0, 149));
		assertTrue(GameProgress.checkTierOne(0, 150));
		assertEquals(30, GameProgress.totalScore);
		assertEquals(60, GameProgress.nextBonus);
		// A fired tier does not fire again, even far past its goal.
		assertFalse("fired until refreshed", GameProgress.checkTierOne(0, 1000));

		assertFalse(GameProgress.checkTierTwo(0, 4));
		assertTrue(GameProgress.checkTierTwo(0, 5));
		// Tiers two and three both need a count of 5.
		assertFalse(GameProgress.checkTierThree(0, 4));
		assertTrue(GameProgress.checkTierThree(0, 5));
		// Tier five takes no count and fires on its first call.
		assertTrue(GameProgress.checkTierFive(0));
		assertFalse(GameProgress.checkTierFive(0));
		assertEquals(30 + 60 + 90 + 120, GameProgress.totalScore);
	}

	@Test
	public void fourthTierNeedsTheExactCount() {
		// Seven is over the goal of 6 but still fails, so tier four needs the count to match
		// exactly.
		assertFalse(GameProgress.checkTierFour(0, 7));
		assertTrue(GameProgress.checkTierFour(0, 6));
	}

	@Test
	public void finalTierNeverFires() {
		// Level 0's first slot steps through the goals 150, 310 and 620, each reached after a
		// refresh.
		for (int goal : new int[] { 150, 310, 620 }) {
			assertTrue(GameProgress.checkTierOne(0, goal));
			GameProgress.refreshTiers();
		}
		assertEquals(999999, GameProgress.activeTiers[0][0].goal);
		// The last tier of a slot has a goal of 999999 and does not fire even above it.
		assertFalse(GameProgress.checkTierOne(0, 1000000));
		// Level 1's tier five fires three times, once after each refresh, and then stops.
		for (int i = 0; i < 3; i++) {
			assertTrue(GameProgress.checkTierFive(1));
			GameProgress.refreshTiers();
		}
		assertFalse(GameProgress.checkTierFive(1));
	}

	@Test
	public void refreshMovesToTheFirstUnfiredTierAndTheIndexFollows() {
		assertEquals(0, GameProgress.getTierIndex(2));
		// Only the first tier of level 2's slot 3 is marked, so the refresh moves that slot on by
		// one.
		GameProgress.tiers[2][3][0].fired = true;
		GameProgress.refreshTiers();
		assertSame(GameProgress.tiers[2][3][1], GameProgress.activeTiers[2][3]);
		assertEquals(1, GameProgress.getTierIndex(2));
		GameProgress.tiers[2][3][1].fired = true;
		GameProgress.tiers[2][3][2].fired = true;
		GameProgress.refreshTiers();
		assertSame(GameProgress.tiers[2][3][3], GameProgress.activeTiers[2][3]);
		assertEquals("the final tier counts as the last", 2, GameProgress.getTierIndex(2));
	}

	@Test
	public void achievementIsReportedOnceWhenItsGoalIsReached() {
		// Fourteen steps stay below achievement 7's goal of 15.
		for (int i = 0; i < 14; i++) {
			assertFalse(GameProgress.progressAchievement(7));
		}
		assertTrue(GameProgress.progressAchievement(7));
		assertFalse(GameProgress.progressAchievement(7));
		// Sixteen calls leave the count at 15, so progress stops counting once the achievement is
		// done.
		assertEquals(15, GameProgress.achievementProgress[7]);
	}

	@Test
	public void clearingTemporaryUpgradesKeepsPurchasedOnes() {
		GameProgress.activeUpgrades[0] = true;
		// Upgrade 1 is both active and purchased, which is what keeps it active through the clear.
		GameProgress.activeUpgrades[1] = true;
		GameProgress.purchasedUpgrades[1] = true;
		GameProgress.clearTemporaryFlags();
		assertFalse(GameProgress.activeUpgrades[0]);
		assertTrue(GameProgress.activeUpgrades[1]);
	}
}
