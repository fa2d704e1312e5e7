package com.fenneren.endercraftdiamondminer;

import java.util.Random;

import com.fenneren.framework.GameObject;
import com.fenneren.framework.math.Collision;

/**
 * One level's play state. level indexes BASE_COLUMN and SPAWN_TYPE, so it must be 0..4.
 */
public class GameWorld {
	LevelLayout grid;
	Effects effects;
	Miner[] walkers;
	UpgradeItem[] enemies;
	Launcher player;
	GameObject[] exits;
	Random random;
	int[] columnHits;
	UpgradeItem hero;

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
	int jumpCount, hitStreak, deaths;

	boolean failed, unlocked;

	public GameWorld(int level) {
		random = new Random();
		columnHits = new int[8];
		this.level = level;
		state = 1;
		timeLeft = GameProgress.getSpawnInterval();
		score = 0;
		player = new Launcher(this);
		grid = new LevelLayout();
		// createObjects reads grid, so it must run before grid is set to null.
		createObjects();

		// 物品创建后不再需要网格对象
		grid = null;

		// 创建场地边界
		exits = new GameObject[] {
				new GameObject(-50, 160, 100, 320),
				new GameObject(530, 160, 100, 320),
				new GameObject(240, -50, 480, 100) };
		gameOver = false;

		// 统计
		jumpCount = 0;
		hitStreak = 0;
		deaths = 0;

		// 成就
		failed = false;
		unlocked = false;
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
		// 17 items: 6, 5 and 5 in the first three rows, and one type-7 item at index 16 for the
		// fourth row.
		enemies = new UpgradeItem[] {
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
			enemies[16].unlocked = false;

		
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
		for (UpgradeItem enemy : enemies) {
			// Stops at the first grabbed item, so at most one collision is handled per update.
			if (enemy.unlocked && Collision.intersects(player.bounds, enemy.bounds)) {
				player.attachTo(enemy);
				effects.onGrab();
				return;
			}
		}

		// 检查与巡逻者的碰撞
		for (Miner walker : walkers) {
			if (walker.state == 0
					&& Collision.intersects(player.bounds, walker.bounds)) {
				hitStreak = 0;
				// Walker kinds map to achievement ids from 8 up.
				checkUnlock(walker.kind + 8);
				player.handleEvent(walker);
				walker.activate();
				return;
			}
		}

		// 检查是否碰到场地边界
		for (GameObject exit : exits) {
			if (Collision.intersects(player.bounds, exit.bounds)) { // 如果发生碰撞
				hitStreak = 0; // 重置连续次数
				player.brake();
			}
		}
	}

	// 检查各项关卡条件
	private void checkFailConditions() {

		// 得分
		if (GameProgress.buyTierOne(level, score)) {
			fail();
		}

		// 跳跃次数
		if (GameProgress.buyTierTwo(level, jumpCount)) {
			fail();
		}

		// 连续次数
		if (GameProgress.buyTierThree(level, hitStreak)) {
			fail();
		}

		// 该列的次数
		if (hero.level == GameProgress.getTierIndex(level) + level
				&& GameProgress.buyTierFour(level,
						columnHits[hero.level])) {
			fail();
		}

		// 第四行的物品
		if (hero.level == 7 && GameProgress.buyTierFive(level)) {
				fail();
		}
	}

	private void fail() {
		failed = true;
		deaths++;
		effects.onFail();
	}

	// 结算当前抓住的物品
	public void landed() {
		// 播放效果
		if (hero.level == 7)
			effects.onLandSpecial();
		else
			effects.onLand();

		// 增加分数
		score += hero.price * player.maxStretch;

		// 更新总分
		GameProgress.totalScore += hero.price * player.maxStretch;

		// 统计
		jumpCount++;
		hitStreak++;

		// 该列的次数
		columnHits[hero.level]++;

		// 检查关卡条件
		checkFailConditions();

		// 检查成就
		checkUnlock(hero.level);

		// 禁用该物品
		hero.unlocked = false;

		// Cleared after disabling. Calling landed again before a new grab would dereference null.
		hero = null;
	}

	public void update(float deltaTime) {
		switch (state) {
		case 1:
			timeLeft -= deltaTime;
			// Clamped at 0 and gameOver set, but this case keeps updating the player and walkers.
			if (timeLeft <= 0) {
				timeLeft = 0;

				// 游戏结束
				gameOver = true;
			}

			// 更新玩家发射器
			player.update(deltaTime);
			// Collisions are only tested while the player is in state 2.
			if (player.state == 2)
				handleCollisions();

			for (Miner walker : walkers)
				walker.advanceTimer(deltaTime);

			break;

		// 其他的游戏状态
		}
	}

	public void draw() {
		// The player only launches while playing and before time runs out.
		if (state == 1 && !gameOver) {
			player.launch();
		}
	}
}
