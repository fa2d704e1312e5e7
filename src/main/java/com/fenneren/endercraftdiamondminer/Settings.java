/*
 * Holds the game's saved progress and shop state as static fields, and saves and loads it line by
 * line through FileIO. Bought potions and books switch on four boosts that the getters read, with
 * a potion lasting only until resetTemp. Each of five levels has five challenge types, each a
 * chain of steps, and activeChallenges points at the current step of each. The checkIfClear
 * methods only mark the current step done; updateActiveChallenges must be called afterwards to
 * move on, and load calls it after restoring the flags.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings {
	
	/**
	 * Trophy indices into hasTrophy, trophyCount and TROPHY_GOAL, which all hold 12 entries.
	 */
	public static final int TROPHY_COAL = 0;
	public static final int TROPHY_IRON = 1;
	public static final int TROPHY_LAPISLAZULI = 2;
	public static final int TROPHY_REDSTONE = 3;
	public static final int TROPHY_EMERALD = 4;
	public static final int TROPHY_GOLD = 5;
	public static final int TROPHY_DIAMOND = 6;
	public static final int TROPHY_TREASURE = 7;
	public static final int TROPHY_SLIME = 8;
	public static final int TROPHY_TNT = 9;
	public static final int TROPHY_LAVA = 10;
	public static final int TROPHY_TIMESPLAYED = 11;
	
	/**
	 * Name passed to FileIO for both reading and writing, so load reads back what save wrote.
	 */
	public static final String file =  ".endercraft";
	public static boolean soundEnabled = true;
	public static boolean showRatePopUp = true;
	public static int money = 0;
	/**
	 * Potion and book flags share indices 0 to 3 with POTION_PRICE and BOOK_PRICE, and each index
	 * is one boost read by the four getters below.
	 */
	public static boolean hasPotion[] = new boolean[4];
	public static boolean hasBook[] = new boolean[4];
	public static final int[] POTION_PRICE = { 500, 1000, 500, 1500 };
	public static final int[] BOOK_PRICE = { 10000, 20000, 10000, 30000 };
	public static boolean hasTrophy[] = new boolean[12];
	public static int trophyCount[] = new int[12];
	/**
	 * Count needed per trophy, in trophy index order; for example, TROPHY_TREASURE needs 15.
	 */
	public static final int[] TROPHY_GOAL = { 100, 100, 100, 100, 100, 100,
												100, 15, 50, 50, 50, 100, };
	public static int nextBonus = 50;
	// Indexed by level, then challenge type, then step; the last step of each type is never reached
	public static final Challenge[][][] levelChallenges = {
			
			{
				{	new Challenge(90),
					new Challenge(180),
					new Challenge(360),
					new Challenge(999999)
				},
				{	new Challenge(5), 
					new Challenge(10),
					new Challenge(16),
					new Challenge(999999)
				},
				{	new Challenge(5),
					new Challenge(10), 
					new Challenge(16), 
					new Challenge(999999)
				},
				{	new Challenge(6), 
					new Challenge(5), 
					new Challenge(5), 
					new Challenge(999999)
				},
				{	new Challenge(1), 
					new Challenge(2), 
					new Challenge(3), 
					new Challenge(999999)
				},
			},
			{
				{ new Challenge(180),
				  new Challenge(360), 
				  new Challenge(720),
				  new Challenge(999999)
				},
				{ new Challenge(5),
				  new Challenge(10),
				  new Challenge(16), 
				  new Challenge(999999)
				},
				{ new Challenge(5),
				  new Challenge(10),
				  new Challenge(16), 
				  new Challenge(999999)
				},
				{ new Challenge(6),
				  new Challenge(5), 
				  new Challenge(5), 
				  new Challenge(999999)
				},
				{ new Challenge(1), 
				  new Challenge(2),
				  new Challenge(3), 
				  new Challenge(999999)
				},
			},
			{
				{ new Challenge(360),
				  new Challenge(720),
				  new Challenge(1440), 
				  new Challenge(999999)
				},
				{ new Challenge(5), 
				  new Challenge(10),
				  new Challenge(16), 
				  new Challenge(999999)
				},
				{ new Challenge(5),
				  new Challenge(10),
				  new Challenge(16), 
				  new Challenge(999999)
				},
				{ new Challenge(6), 
				  new Challenge(5),
				  new Challenge(5), 
				  new Challenge(999999)
				},
				{ new Challenge(1), 
				  new Challenge(2),
				  new Challenge(3), 
				  new Challenge(999999)
				},
			},
			{
				{ new Challenge(720),
				  new Challenge(1440),
				  new Challenge(2880), 
				  new Challenge(999999)
				},
				{ new Challenge(5),
				  new Challenge(10),
				  new Challenge(16), 
				  new Challenge(999999)
				},
				{ new Challenge(5), 
				  new Challenge(10),
				  new Challenge(16), 
				  new Challenge(999999)
				},
				{ new Challenge(6),
				  new Challenge(5),
				  new Challenge(5), 
				  new Challenge(999999)
				},
				{ new Challenge(1), 
				  new Challenge(2),
				  new Challenge(3), 
				  new Challenge(999999)
				},
			},
			{
				{ new Challenge(1440),
				  new Challenge(2880), 
				  new Challenge(5760), 
				  new Challenge(999999)
				},
				{ new Challenge(5), 
				  new Challenge(10),
				  new Challenge(16), 
				  new Challenge(999999)
				},
				{ new Challenge(5),
				  new Challenge(10), 
				  new Challenge(16), 
				  new Challenge(999999)
				},
				{ new Challenge(6), 
				  new Challenge(5), 
				  new Challenge(5), 
				  new Challenge(999999)
				},
				{ new Challenge(1), 
				  new Challenge(2), 
				  new Challenge(3), 
				  new Challenge(999999)
				},
			},
			 
	};
	/**
	 * For each level and type, picks the first step in order whose flag is unset, so after steps 0
	 * and 1 are done the active entry becomes step 2. If all four steps are done, the active entry
	 * keeps its current value.
	 */
	public static void updateActiveChallenges(){
		for(int i = 0; i < 5; i++){
			for(int j = 0; j < 5; j++){
				for(int k = 0; k < 4; k++){
					if(!levelChallenges[i][j][k].isCompleted){
						activeChallenges[i][j] = levelChallenges[i][j][k];
						break;
					}
				}
			}
		}
	}
	/**
	 * Starts at step 0 of every chain. This must stay below levelChallenges, because static fields
	 * are set in the order written and an earlier position would read a null array.
	 */
	public static Challenge[][] activeChallenges = {
														{ levelChallenges[0][0][0], 
														  levelChallenges[0][1][0], 
														  levelChallenges[0][2][0],
														  levelChallenges[0][3][0],
														  levelChallenges[0][4][0] },
														
														{ levelChallenges[1][0][0], 
														  levelChallenges[1][1][0], 
														  levelChallenges[1][2][0],
														  levelChallenges[1][3][0],
														  levelChallenges[1][4][0] },
														
														{ levelChallenges[2][0][0], 
														  levelChallenges[2][1][0], 
														  levelChallenges[2][2][0],
														  levelChallenges[2][3][0],
														  levelChallenges[2][4][0] },
														
														{ levelChallenges[3][0][0],
														  levelChallenges[3][1][0], 
														  levelChallenges[3][2][0],
														  levelChallenges[3][3][0],
														  levelChallenges[3][4][0] },
														
														{ levelChallenges[4][0][0],
														  levelChallenges[4][1][0], 
														  levelChallenges[4][2][0],
														  levelChallenges[4][3][0],
														  levelChallenges[4][4][0] },
														
													};

	
	/**
	 * Boost 0 doubles the returned multiplier, from 1 to 2.
	 */
	public static int getFortuneModifier() {
		if (hasPotion[0] || hasBook[0])
			return 2;
		else
			return 1;
	}

	
	/**
	 * Boost 1 triples the returned speed, from 50 to 150.
	 */
	public static float getGrabSpeed() {
		if (hasPotion[1] || hasBook[1])
			return 150.0f;
		else
			return 50.0f;
	}
	
	/**
	 * Boost 2 doubles the returned time, from 45 to 90.
	 */
	public static int getTime() {
		if (hasPotion[2] || hasBook[2])
			return 90;
		else
			return 45;
	}
	
	public static boolean canCancel() {
		if (hasPotion[3] || hasBook[3])
			return true;
		else
			return false;
	}

	/**
	 * Drops each potion whose matching book is not owned; book flags are never changed here, and a
	 * potion paired with an owned book stays set.
	 */
	public static void resetTemp() {
		for (int i = 0; i < 4; i++) {
			if (!hasBook[i])
				hasPotion[i] = false;
		}
	}
	
	/**
	 * Clears challenge type 0 of the given level when the amount earned reaches the active goal;
	 * at level 0 step 0, 90 clears it and 89 does not. Returns true only on the call that
	 * completes it, and level must be 0 to 4.
	 */
	public static boolean checkIfClearChallenge1(int level ,int moneyEarned) {
		boolean cleared = false;
		if (!activeChallenges[level][0].isCompleted && moneyEarned >= activeChallenges[level][0].goal) {
			activeChallenges[level][0].complete();
			cleared = true;
		}
		return cleared;
	}

	/**
	 * Clears type 1 once the ore count from a game reaches the active goal, such as 5 at step 0.
	 */
	public static boolean checkIfClearChallenge2(int level ,int oresInAGame) {
		boolean cleared = false;
		if (!activeChallenges[level][1].isCompleted) {
			if (oresInAGame >= activeChallenges[level][1].goal) {
				activeChallenges[level][1].complete();
				cleared = true;
			}
		}
		return cleared;
	}

	/**
	 * Clears type 2 once the run of ores reaches the active goal, using the same reach-or-exceed
	 * test as types 0 and 1.
	 */
	public static boolean checkIfClearChallenge3(int level ,int oresInARow) {
		boolean cleared = false;
		if (!activeChallenges[level][2].isCompleted && oresInARow >= activeChallenges[level][2].goal) {
			activeChallenges[level][2].complete();
			cleared = true;
		}
		return cleared;
	}
	
	/**
	 * Unlike the other types, this needs an exact match: with a goal of 6, a count of 6 clears it,
	 * but 7 does not.
	 */
	public static boolean checkIfClearChallenge4(int level ,int numOres) {
		boolean cleared = false;
		if (!activeChallenges[level][3].isCompleted && numOres == activeChallenges[level][3].goal) {
			activeChallenges[level][3].complete();
			cleared = true;
		}
		return cleared;
	}
	
	/**
	 * Has no goal test, so the first call for a level completes its active type 4 step.
	 */
	public static boolean checkIfClearChallenge5(int level) {
		boolean cleared = false;
		if (!activeChallenges[level][4].isCompleted) {
			activeChallenges[level][4].complete();
			cleared = true;
		}
		return cleared;
	}

	/**
	 * Compares by identity to find which of the first three type 3 steps is active. Any other
	 * step, such as the last one, falls through to 2.
	 */
	public static int getOreTypeChallengeIndex(int level) {
		for(int i = 0; i < 3; i++){
			if(activeChallenges[level][3] == levelChallenges[level][3][i]) return i;
		}
		return 2;
	}
	
	/**
	 * Adds one to the trophy's count and returns true only on the call where the count reaches its
	 * goal. Once won, further calls do nothing, so the count stops at the goal, for example 15 for
	 * treasure.
	 */
	public static boolean checkIfWonTrophy(int index){
		boolean won = false;
		
		if(!hasTrophy[index]){
			trophyCount[index] += 1;
			
			if(trophyCount[index] >= TROPHY_GOAL[index]){
				hasTrophy[index] = true;
				won = true;
			}
		}
		
		return won;
	}
	
	/**
	 * Reads values in exactly the order save writes them: four single values, then per trophy its
	 * flag and count, with that index's potion and book flags after it for the first four. Then it
	 * reads 100 challenge flags in level, type, step order, which makes 136 lines in all.
	 */
	public static void load(FileIO files) {
		BufferedReader in = null;

		// A read or parse error is caught silently. Fields read before the failure keep their new
		// values, the rest keep their current ones, and updateActiveChallenges is skipped.
		try {
			in = new BufferedReader(new InputStreamReader(
					files.readFile(file)));
			
			soundEnabled = Boolean.parseBoolean(in.readLine());
			showRatePopUp = Boolean.parseBoolean(in.readLine());
			money = Integer.parseInt(in.readLine());
			nextBonus = Integer.parseInt(in.readLine());
			for(int i = 0; i < 12; i++){
				hasTrophy[i] = Boolean.parseBoolean(in.readLine());
				trophyCount[i] = Integer.parseInt(in.readLine());
				
				if(i < 4){
					hasPotion[i] = Boolean.parseBoolean(in.readLine());
					hasBook[i] = Boolean.parseBoolean(in.readLine());
				}
				
			}
			
			for(int i = 0; i < 5; i++){
				for(int j = 0; j < 5; j++){
					for(int k = 0; k < 4; k++){
						levelChallenges[i][j][k].isCompleted = Boolean.parseBoolean(in.readLine());
					}
				}
			}
			
			// Needed because activeChallenges still points at step 0 and the loaded flags alone do
			// not move it.
			updateActiveChallenges();
		
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Writes one value per line in the same order load reads them; any change to this order must
	 * be mirrored there.
	 */
	public static void save(FileIO files) {
		BufferedWriter out = null;

		try {
			out = new BufferedWriter(new OutputStreamWriter(
					files.writeFile(file)));
			
			out.write(Boolean.toString(soundEnabled) + "\n");
			out.write(Boolean.toString(showRatePopUp) + "\n");
			out.write(Integer.toString(money) + "\n");
			out.write(Integer.toString(nextBonus) + "\n");
			
			for(int i = 0; i < 12; i++){
				out.write(Boolean.toString(hasTrophy[i]) + "\n");
				out.write(Integer.toString(trophyCount[i]) + "\n");
				if(i < 4){
					out.write(Boolean.toString(hasPotion[i]) + "\n");
					out.write(Boolean.toString(hasBook[i]) + "\n");
				}
			}
			
			for(int i = 0; i < 5; i++){
				for(int j = 0; j < 5; j++){
					
					for(int k = 0; k < 4; k++){
						out.write(Boolean.toString(levelChallenges[i][j][k].isCompleted) + "\n");
					}
				}
			}
		

		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
