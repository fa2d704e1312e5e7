package com.fenneren.endercraftdiamondminer;

import java.util.Arrays;

/** Puts the progress back as a new install has it; the tests share GameProgress's statics. */
class Defaults {
	static void progress() {
		GameProgress.soundOn = true;
		GameProgress.ratePromptPending = true;
		GameProgress.totalScore = 0;
		GameProgress.nextBonus = 30;
		Arrays.fill(GameProgress.activeUpgrades, false);
		Arrays.fill(GameProgress.purchasedUpgrades, false);
		Arrays.fill(GameProgress.achievementDone, false);
		Arrays.fill(GameProgress.achievementProgress, 0);
		// Fired flags are cleared first, so refreshTiers points each slot at its first tier.
		for (Trigger[][] level : GameProgress.tiers)
			for (Trigger[] slot : level)
				for (Trigger tier : slot)
					tier.fired = false;
		GameProgress.refreshTiers();
		// Counts level starts, which the rate prompt rests on.
		AdManager.levelStarts = 0;
	}
}
