/*
 * Holds one level's play state. The constructor builds the launcher, places seventeen grabbable
 * items and six walkers from a layout grid, and sets up three boundary objects. Each update counts
 * the time limit down and moves the launcher; while the launcher's state is 2, it tests the
 * launcher against items, then walkers, then walls. landed() banks the held item's score, bumps
 * the counters that checkTiers compares with GameProgress goals, and switches the item off.
 */
package com.fenneren.endercraftdiamondminer;

import java.util.Random;

import com.fenneren.framework.GameObject;
import com.fenneren.framework.math.Collision;

public class GameWorld {
	LevelLayout grid;
	Effects effects;
	Miner[] walkers;
	UpgradeItem[] items;
	Launcher player;
	GameObject[] walls;
	Random random;
	/**
	 * Landings per item kind; eight slots cover kinds 0 to 6 from BASE_COLUMN plus the fourth-row
	 * kind 7.
	 */
	int[] landedPerKind;
	UpgradeItem heldItem;

	// 各关卡每行可抓物品的类型
	public static final int[][] BASE_COLUMN = new int[][] { { 0, 1, 2 },
			{ 1, 2, 3 }, { 2, 3, 4 }, { 3, 4, 5 }, { 4, 5, 6 } };
	// 各关卡每行巡逻者的类型
	public static final int[][] SPAWN_TYPE = new int[][] { { 0, 3 },
			{ 0, 0 }, { 1, 1 }, { 1, 2 }, { 2, 2 }};

	// 游戏状态和游戏时间
	int state, level, score;
	float timeLeft;

	// 时间用完时为真
	public boolean gameOver;

	// 关卡统计
	int landedCount, landedInARow, tiersCompleted;

	/**
	 * Both start false and are only ever set true in this class.
	 */
	boolean tierCompleted, unlocked;

	public GameWorld(int level) {
		random = new Random();
		landedPerKind = new int[8];
		this.level = level;
		state = 1;
		timeLeft = GameProgress.getTimeLimit();
		score = 0;
		player = new Launcher(this);
		grid = new LevelLayout();
		// Must run while grid is set, since it reads both of grid's layouts.
		createObjects();

		// 物品创建后不再需要网格对象
		grid = null;

		// 创建场地边界
		walls = new GameObject[] {
				new GameObject(-50, 160, 100, 320),
				new GameObject(530, 160, 100, 320),
				new GameObject(240, -50, 480, 100) };
		gameOver = false;

		// 统计
		landedCount = 0;
		landedInARow = 0;
		tiersCompleted = 0;

		// 成就
		tierCompleted = false;
		unlocked = false;
		// Achievement 11 is progressed once for every world created.
		checkUnlock(11);
	}

	// 检查成就
	private void checkUnlock(int achievement) {
		// 返回真时表示有新的成就要展示
		if (GameProgress.progressAchievement(achievement))
			unlocked = true;
	}

	// 创建所有的可抓住的物品
	private void createObjects() {
		// Rows hold 6, 5, 5 and 1 items, each offset +16 in x and -16 in y from its grid cell;
		// level 2 gives row kinds 2, 3 and 4. level must be 0 to 4 to index BASE_COLUMN.
		// nextInt(10) > 2 holds for 3 to 9, so the lone kind-7 item at index 16 is switched off 7
		// times in 10.
		items = new UpgradeItem[] {
				// 第一行
				new UpgradeItem(BASE_COLUMN[level][0], grid.primaryLayout[0][0].x
						+ 16, grid.primaryLayout[0][0].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][0], grid.primaryLayout[0][1].x
						+ 16, grid.primaryLayout[0][1].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][0], grid.primaryLayout[0][2].x
						+ 16, grid.primaryLayout[0][2].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][0], grid.primaryLayout[0][3].x
						+ 16, grid.primaryLayout[0][3].y
						- 16),		
				new UpgradeItem(BASE_COLUMN[level][0], grid.primaryLayout[0][4].x
						+ 16, grid.primaryLayout[0][4].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][0], grid.primaryLayout[0][5].x
						+ 16, grid.primaryLayout[0][5].y
						- 16),

				// 第二行
				new UpgradeItem(BASE_COLUMN[level][1], grid.primaryLayout[1][0].x
						+ 16, grid.primaryLayout[1][0].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][1], grid.primaryLayout[1][1].x
						+ 16, grid.primaryLayout[1][1].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][1], grid.primaryLayout[1][2].x
						+ 16, grid.primaryLayout[1][2].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][1], grid.primaryLayout[1][3].x
						+ 16, grid.primaryLayout[1][3].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][1], grid.primaryLayout[1][4].x
						+ 16, grid.primaryLayout[1][4].y
						- 16), 
					
				// 第三行
				new UpgradeItem(BASE_COLUMN[level][2], grid.primaryLayout[2][0].x
						+ 16, grid.primaryLayout[2][0].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][2], grid.primaryLayout[2][1].x
						+ 16, grid.primaryLayout[2][1].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][2], grid.primaryLayout[2][2].x
						+ 16, grid.primaryLayout[2][2].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][2], grid.primaryLayout[2][3].x
						+ 16, grid.primaryLayout[2][3].y
						- 16),
				new UpgradeItem(BASE_COLUMN[level][2], grid.primaryLayout[2][4].x
						+ 16, grid.primaryLayout[2][4].y
						- 16),
					
				//第四行
				new UpgradeItem(7, grid.primaryLayout[3][0].x
						+ 16, grid.primaryLayout[3][0].y
						- 16), };

		// 随机禁用第四行的物品
		if (random.nextInt(10) > 2)
			items[16].unlocked = false;

		
		// Two rows of three walkers; level 0 gives kind 0 on the first row and kind 3 on the
		// second.
		walkers = new Miner[] {
				new Miner(SPAWN_TYPE[level][0],
						grid.secondaryLayout[0][0].x + 16,
						grid.secondaryLayout[0][0].y - 16),
				new Miner(SPAWN_TYPE[level][0],
						grid.secondaryLayout[0][1].x + 16,
						grid.secondaryLayout[0][1].y - 16),
				new Miner(SPAWN_TYPE[level][0],
						grid.secondaryLayout[0][2].x + 16,
						grid.secondaryLayout[0][2].y - 16),
				new Miner(SPAWN_TYPE[level][1],
						grid.secondaryLayout[1][0].x + 16,
						grid.secondaryLayout[1][0].y - 16),
				new Miner(SPAWN_TYPE[level][1],
						grid.secondaryLayout[1][1].x + 16,
						grid.secondaryLayout[1][1].y - 16),
				new Miner(SPAWN_TYPE[level][1],
						grid.secondaryLayout[1][2].x + 16,
						grid.secondaryLayout[1][2].y - 16), };
	}

	// 处理玩家与各对象之间的碰撞
	private void handleCollisions() {
		// 检查与可抓物品的碰撞
		for (UpgradeItem item : items) {
			// The first unlocked item hit wins and returns, so a grab skips the walker and wall
			// tests this frame; landed items have unlocked false and are passed over.
			if (item.unlocked && Collision.intersects(player.bounds, item.bounds)) {
				player.attachTo(item);
				effects.onGrab();
				return;
			}
		}

		// 检查与巡逻者的碰撞
		for (Miner walker : walkers) {
			if (walker.state == 0
					&& Collision.intersects(player.bounds, walker.bounds)) {
				// An idle walker (state 0) breaks the streak and progresses achievement kind + 8,
				// so kinds 0 to 3 map to achievements 8 to 11.
				landedInARow = 0;
				checkUnlock(walker.kind + 8);
				player.handleEvent(walker);
				walker.activate();
				return;
			}
		}

		// 检查是否碰到场地边界
		for (GameObject wall : walls) {
			// Reached only when nothing was grabbed or hit; with no return, touching two walls
			// brakes twice.
			if (Collision.intersects(player.bounds, wall.bounds)) { // 如果发生碰撞
				landedInARow = 0; // 重置连续次数
				player.brake();
			}
		}
	}

	// 检查各项关卡条件
	private void checkTiers() {

		// 得分
		if (GameProgress.checkTierOne(level, score)) {
			// The tests are independent, so one landing can complete several tiers at once.
			completeTier();
		}

		// 跳跃次数
		if (GameProgress.checkTierTwo(level, landedCount)) {
			completeTier();
		}

		// 连续次数
		if (GameProgress.checkTierThree(level, landedInARow)) {
			completeTier();
		}

		// 该列的次数
		if (heldItem.level == GameProgress.getTierIndex(level) + level
				&& GameProgress.checkTierFour(level,
						landedPerKind[heldItem.level])) {
			// Only the kind at getTierIndex(level) + level counts; level 1 with tier index 2
			// checks landedPerKind[3].
			completeTier();
		}

		// 第四行的物品
		if (heldItem.level == 7 && GameProgress.checkTierFive(level)) {
				completeTier();
		}
	}

	private void completeTier() {
		tierCompleted = true;
		tiersCompleted++;
		effects.onTierCompleted();
	}

	// 结算当前抓住的物品
	public void landed() {
		// 播放效果
		if (heldItem.level == 7)
			effects.onLandSpecial();
		else
			effects.onLand();

		// 增加分数
		score += heldItem.price * player.scoreMultiplier;

		// 更新总分
		GameProgress.totalScore += heldItem.price * player.scoreMultiplier;

		// 统计
		landedCount++;
		// Counters rise before checkTiers so the goals include this landing. Price 5 with
		// multiplier 2 adds 10 to both scores.
		landedInARow++;

		// 该列的次数
		landedPerKind[heldItem.level]++;

		// 检查关卡条件
		checkTiers();

		// 检查成就
		checkUnlock(heldItem.level);

		// 禁用该物品
		heldItem.unlocked = false;

		// Cleared last because checkTiers and checkUnlock read it; landed needs heldItem to be
		// non-null.
		heldItem = null;
	}

	public void update(float deltaTime) {
		switch (state) {
		case 1:
			timeLeft -= deltaTime;
			// Time clamps at 0, yet the launcher and walkers keep updating; only touch() stops new
			// launches.
			if (timeLeft <= 0) {
				timeLeft = 0;

				// 游戏结束
				gameOver = true;
			}

			// 更新玩家发射器
			player.update(deltaTime);
			if (player.state == 2)
				handleCollisions();

			for (Miner walker : walkers)
				walker.advanceTimer(deltaTime);

			break;

		// 其他的游戏状态
		}
	}

	public void touch() {
		if (state == 1 && !gameOver) {
			player.launch();
		}
	}
}
