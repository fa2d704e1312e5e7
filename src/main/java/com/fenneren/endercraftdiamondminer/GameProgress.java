/*
 * Keeps the game's persistent state in static fields: sound and rating-prompt flags, a running
 * score, four upgrades, twelve achievement counters and a 5 by 5 grid of four-tier triggers. save
 * writes every value as one text line to ".endercraft" and load reads them back in exactly the
 * same order, so the two methods must change together. After loading, refreshTiers rebuilds
 * activeTiers, and the checkTier methods test the active trigger of a group and slot, four of them
 * against a passed count, and fire it.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GameProgress {

	public static boolean soundOn = true;

	// true until user rates or dismisses permanently
	public static boolean ratePromptPending = true;

	public static int totalScore = 0;

	/**
	 * Amount the next advanceScore call adds. It starts at 30 and grows by 30 per call, and
	 * MenuScreen compares it with 600 as a progress gate.
	 */
	public static int nextBonus = 30;

	/**
	 * Index 0..3: score multiplier, return speed, time limit, recall (see getters). An upgrade counts as
	 * owned if either flag is set.
	 */
	public static boolean[] activeUpgrades = new boolean[4];
	public static boolean[] purchasedUpgrades = new boolean[4];

	public static final int[] lowCosts = {500, 1000, 500, 1500};
	public static final int[] highCosts = {10000, 20000, 10000, 30000};

	// achievement status
	public static boolean[] achievementDone = new boolean[12];
	// progress values
	public static int[] achievementProgress = new int[12];
	// goal values
	public static final int[] achievementGoals = {100, 100, 100, 100, 100, 100, 100, 15, 50, 50, 50, 100};

	// 5 groups * 5 trigger slots * 4 tiers each
	public static final Trigger[][][] tiers = {
		{
			{new Trigger(150),
			 new Trigger(310),
			 new Trigger(620),
			 new Trigger(999999)},
			{new Trigger (5),
			 new Trigger(10),
			 new Trigger (16),
			 new Trigger(999999)
			},
			{new Trigger(5),
			 new Trigger(10),
			 new Trigger(16),
			 new Trigger(999999)
			},
			{new Trigger(6),
			 new Trigger(5),
			 new Trigger(5),
			 new Trigger(999999)
			},
			{new Trigger(1),
			 new Trigger(2),
			 new Trigger(3),
			 new Trigger(999999)
			}
		},
		{
			{new Trigger(260),
			 new Trigger(520),
			 new Trigger(1040),
			 new Trigger(999999)},
			{new Trigger (5),
			 new Trigger(10),
			 new Trigger (16),
			 new Trigger(999999)
			},
			{new Trigger(5),
			 new Trigger(10),
			 new Trigger(16),
			 new Trigger(999999)
			},
			{new Trigger(6),
			 new Trigger(5),
			 new Trigger(5),
			 new Trigger(999999)
			},
			{new Trigger(1),
			 new Trigger(2),
			 new Trigger(3),
			 new Trigger(999999)
			}
		},
		{
			{new Trigger(420),
			 new Trigger(830),
			 new Trigger(1660),
			 new Trigger(999999)},
			{new Trigger (5),
			 new Trigger(10),
			 new Trigger (16),
			 new Trigger(999999)
			},
			{new Trigger(5),
			 new Trigger(10),
			 new Trigger(16),
			 new Trigger(999999)
			},
			{new Trigger(6),
			 new Trigger(5),
			 new Trigger(5),
			 new Trigger(999999)
			},
			{new Trigger(1),
			 new Trigger(2),
			 new Trigger(3),
			 new Trigger(999999)
			}
		},
		{
			{new Trigger(680),
			 new Trigger(1350),
			 new Trigger(2700),
			 new Trigger(999999)},
			{new Trigger (5),
			 new Trigger(10),
			 new Trigger (16),
			 new Trigger(999999)
			},
			{new Trigger(5),
			 new Trigger(10),
			 new Trigger(16),
			 new Trigger(999999)
			},
			{new Trigger(6),
			 new Trigger(5),
			 new Trigger(5),
			 new Trigger(999999)
			},
			{new Trigger(1),
			 new Trigger(2),
			 new Trigger(3),
			 new Trigger(999999)
			}
		},
		{
			{new Trigger(1090),
			 new Trigger(2180),
			 new Trigger(4360),
			 new Trigger(999999)},
			{new Trigger (5),
			 new Trigger(10),
			 new Trigger (16),
			 new Trigger(999999)
			},
			{new Trigger(5),
			 new Trigger(10),
			 new Trigger(16),
			 new Trigger(999999)
			},
			{new Trigger(6),
			 new Trigger(5),
			 new Trigger(5),
			 new Trigger(999999)
			},
			{new Trigger(1),
			 new Trigger(2),
			 new Trigger(3),
			 new Trigger(999999)
			}
		}
	};

	/**
	 * Holds the current trigger of each group and slot as references into tiers, not copies, which
	 * getTierIndex relies on when it compares with ==. It starts at tier 0 everywhere and
	 * refreshTiers is what moves it forward. Goals of 999999 mark the last tier of each slot, and
	 * no checkTier method fires a trigger with that goal.
	 */
	public static Trigger[][] activeTiers = {
		{tiers[0][0][0],
		 tiers[0][1][0],
		 tiers[0][2][0],
		 tiers[0][3][0],
		 tiers[0][4][0]},
		{tiers[1][0][0],
		 tiers[1][1][0],
		 tiers[1][2][0],
		 tiers[1][3][0],
		 tiers[1][4][0]},
		{tiers[2][0][0],
		 tiers[2][1][0],
		 tiers[2][2][0],
		 tiers[2][3][0],
		 tiers[2][4][0]},
		{tiers[3][0][0],
		 tiers[3][1][0],
		 tiers[3][2][0],
		 tiers[3][3][0],
		 tiers[3][4][0]},
		{tiers[4][0][0],
		 tiers[4][1][0],
		 tiers[4][2][0],
		 tiers[4][3][0],
		 tiers[4][4][0]}
	};

	public GameProgress()
	{

	}

	/**
	 * Adds the current bonus, then raises it by 30. From the defaults, calls add 30, 60, 90 and so
	 * on, so after k calls totalScore is 30*k*(k+1)/2: after 10 calls that is 1650, with nextBonus
	 * at 330.
	 */
	public static void advanceScore()
	{
		totalScore += nextBonus;
		nextBonus += 30;
	}

	/**
	 * An IOException or an unparsable number ends the read silently. Values read before that point
	 * stay applied, the rest keep their current values, and refreshTiers is skipped. A missing
	 * line comes back as null, which makes Integer.parseInt fail but which Boolean.parseBoolean
	 * turns into false.
	 */
	public static void load(FileIO file)
	{
		BufferedReader in = null;

		try
		{
			in = new BufferedReader(new InputStreamReader(file.readFile(".endercraft")));
			soundOn = Boolean.parseBoolean(in.readLine());
			ratePromptPending = Boolean.parseBoolean(in.readLine());
			totalScore = Integer.parseInt(in.readLine());
			nextBonus = Integer.parseInt(in.readLine());
			// Each achievement takes two lines, and the first four iterations also take the
			// matching upgrade's two flags. This loop therefore consumes 4*4 + 8*2 = 32 lines
			// before the 100 trigger lines.
			for (int i = 0; i < 12; i++)
			{
				achievementDone[i] = Boolean.parseBoolean(in.readLine());
				achievementProgress[i] = Integer.parseInt(in.readLine());
				if(i < 4)
				{
					activeUpgrades[i] = Boolean.parseBoolean(in.readLine());
					purchasedUpgrades[i] = Boolean.parseBoolean(in.readLine());
				}
			}

			for (int i = 0; i < 5; i++)
			{
				for (int j = 0; j < 5; j++)
				{
					for (int k = 0; k < 4; k++)
					{
						tiers[i][j][k].fired = Boolean.parseBoolean(in.readLine());
					}
				}
			}
			// Only reached when every value parsed, so activeTiers matches the loaded fired flags.
			refreshTiers();

		} catch (IOException e)
		{
			// :( It's ok if we don't have a prefs file
		} catch (NumberFormatException e)
		{
			// :/ It's ok if parsing of one of the numbers failed
		} finally
		{
			try
			{
				if (in != null) in.close();
			} catch (IOException e)
			{
			}
		}
	}

	public static boolean checkTierFive(int level)
	{
		boolean flag;
		// Needs no score threshold; any unfired tier that is not final is completed.
		if(!activeTiers[level][4].fired 
				&& activeTiers[level][4].goal != 999999)
		{
			activeTiers[level][4].fire();
			flag = true;
		}else
		{
			flag = false;
		}
		return flag;
	}

	/**
	 * level selects the group (0 to 4) and n is compared with slot 0's goal. The trigger fires
	 * once n reaches or passes the goal: group 0 tier 0, with goal 150, fires at n = 150 or at n =
	 * 400. Returns true only when it fires. activeTiers is left unchanged here, so refreshTiers
	 * must run before the next tier becomes active.
	 */
	public static boolean checkTierOne(int level, int n)
	{
		boolean flag = false;
		if(!activeTiers[level][0].fired 
				&& activeTiers[level][0].goal != 999999 
				&& n >= activeTiers[level][0].goal)
		{
			activeTiers[level][0].fire();
			flag = true;
		}
		return flag;
	}

	// index of the active slot-3 trigger among the first three tiers, 2 if none matches
	public static int getTierIndex(int level)
	{
		// Once tiers[level][3][0] has fired and refreshTiers has run, the active trigger is tier 1
		// and this returns 1. When tiers 0 to 2 have all fired, the active one is the 999999 tier,
		// which matches none of them, so this also returns 2.
		int ind = 2;
		for(int i = 0; i < 3; i++)
		{
			if(activeTiers[level][3] == tiers[level][3][i])
			{
				ind = i;
				break;
			}
		}
		return ind;
	}

	// determine active tiers
	public static void refreshTiers()
	{
		// For each group and slot, this picks the lowest tier whose fired flag is false. If all
		// four tiers of a slot are fired, the break never runs and the slot keeps the trigger it
		// had.
		for(int i = 0; i < 5; i++)
		{
			for(int j = 0; j < 5; j++)
			{
				for(int k = 0; k < 4; k++)
				{
					if(!tiers[i][j][k].fired)
					{
						activeTiers[i][j] = tiers[i][j][k];
						break;
					}
				}
			}
		}
	}

	/**
	 * Writes the same 136 lines that load reads, in the same order: four header values, 32
	 * achievement and upgrade lines, then 100 fired flags ordered by group, slot and tier. Write
	 * failures are swallowed. The close in finally flushes the BufferedWriter; without it,
	 * buffered lines would not reach the file.
	 */
	public static void save(FileIO file)
	{
		BufferedWriter out = null;

		try
		{
			out = new BufferedWriter(new OutputStreamWriter(file.writeFile(".endercraft")));
			out.write(Boolean.toString(soundOn) + "\n");
			out.write(Boolean.toString(ratePromptPending) + "\n");
			out.write(Integer.toString(totalScore) + "\n");
			out.write(Integer.toString(nextBonus) + "\n");
			for (int i = 0; i < 12; i++)
			{
				out.write(Boolean.toString(achievementDone[i]) + "\n");
				out.write(Integer.toString(achievementProgress[i]) + "\n");
				if(i < 4)
				{
					out.write(Boolean.toString(activeUpgrades[i]) + "\n");
					out.write(Boolean.toString(purchasedUpgrades[i]) + "\n");
				}
			}
			for (int i = 0; i < 5; i++)
			{
				for (int j = 0; j < 5; j++)
				{
					for (int k = 0; k < 4; k++)
					{
						out.write(Boolean.toString(tiers[i][j][k].fired) + "\n");
					}
				}
			}
		} catch (IOException e)
		{
		} catch (NumberFormatException e)
		{
		} finally
		{
			try
			{
				if (out != null) out.close();
			} catch (IOException e)
			{
			}
		}
	}

	public static boolean checkTierTwo(int level, int n)
	{
		// Returns the same results as checkTierOne, only written with nested branches.
		boolean flag = true;
		if(!activeTiers[level][1].fired 
				&& activeTiers[level][1].goal != 999999)
		{
			if(n >= activeTiers[level][1].goal)
			{
				activeTiers[level][1].fire();
			}else
			{
				flag = false;
			}
		}else
		{
			flag = false;
		}
		return flag;
	}

	public static int getScoreMultiplier()
	{
		// Returns 2 while upgrade 0 is owned. getReturnSpeed, getTimeLimit and canRecall read
		// indices 1 to 3 in the same way.
		return activeUpgrades[0] || purchasedUpgrades[0] ? 2 : 1;
	}

	/**
	 * @param id - achievement type
	 * @return true if achievement is done
	 */
	public static boolean progressAchievement(int id)
	{
		boolean completed = false;

		// Once an achievement is done its progress stops counting, so true is returned only on the
		// call that reaches the goal. For id 7 (goal 15) starting from zero, the fifteenth call
		// returns true and later calls return false.
		if (!achievementDone[id])
		{
			achievementProgress[id]++;

			if (achievementProgress[id] >= achievementGoals[id])
			{
				achievementDone[id] = true;
				completed = true;
			}
		}

		return completed;
	}

	public static boolean checkTierThree(int level, int n)
	{
		boolean flag = false;
		if(!activeTiers[level][2].fired 
				&& activeTiers[level][2].goal != 999999 
				&& n >= activeTiers[level][2].goal)
		{
			activeTiers[level][2].fire();
			flag = true;
		}
		return flag;
	}

	public static float getReturnSpeed()
	{
		return activeUpgrades[1] || purchasedUpgrades[1] ? 150 : 50;
	}

	public static boolean checkTierFour(int level, int n)
	{
		boolean flag;
		// Slot 3 needs an exact match rather than n >= goal: with goal 6, n = 6 fires but n = 7
		// does not.
		if(!activeTiers[level][3].fired 
				&& activeTiers[level][3].goal != 999999 
				&& n == activeTiers[level][3].goal)
		{
			activeTiers[level][3].fire();
			flag = true;
		}else
		{
			flag = false;
		}
		return flag;
	}

	public static int getTimeLimit()
	{
		return activeUpgrades[2] || purchasedUpgrades[2] ? 90 : 45;
	}

	public static boolean canRecall()
	{
		return activeUpgrades[3] || purchasedUpgrades[3];
	}

	// drop upgrades that were activated but not purchased
	public static void clearTemporaryFlags()
	{
		// Afterwards an upgrade with only its active flag set no longer counts as owned in the
		// getters.
		for (int i = 0; i < 4; i++)
		{
			if(!purchasedUpgrades[i])
				activeUpgrades[i] = false;
		}
	}

}
