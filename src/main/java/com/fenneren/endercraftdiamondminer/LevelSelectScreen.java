/*
 * Shows achievement trophies as a 3 by 4 grid, each icon picked from done or not-done art by
 * GameProgress.achievementDone. A release on a trophy opens a detail panel with its rows, a large
 * icon and a progress-over-goal count, and any later release closes it. The back box returns to
 * the menu. update only changes detailOpen and selected, which present reads every frame.
 */
package com.fenneren.endercraftdiamondminer;

import javax.microedition.khronos.opengles.GL10;

import com.fenneren.framework.Game;
import com.fenneren.framework.TouchEvent;
import com.fenneren.framework.impl.GLScreen;
import com.fenneren.framework.gl.Camera2D;
import com.fenneren.framework.gl.SpriteBatcher;
import com.fenneren.framework.math.Box;
import com.fenneren.framework.math.Collision;
import com.fenneren.framework.math.Vec2;

public class LevelSelectScreen extends GLScreen {
	SpriteBatcher spriteBatch;
	Camera2D camera;
	Vec2 touchPoint;
	Box backButton;
	Box[] trophyButtons;
	boolean detailOpen;
	int selected;
	String progressText, goalText, digitText;

	public LevelSelectScreen(Game game) {
		super(game);
		progressText = new String();
		goalText = new String();
		digitText = new String();
		spriteBatch = new SpriteBatcher(glGraphics, 100);
		camera = new Camera2D(glGraphics, 480, 320);
		touchPoint = new Vec2();
		backButton = new Box(0, 256, 80, 64);

		// present centers each icon at x+24, y+32, so x,y act as the lower-left corner: row 1,
		// column 2 gives a box at 266,109 and an icon at 290,141. Spacing of 100 and 85 exceeds
		// the 48 by 64 size, so no two boxes overlap.
		trophyButtons = new Box[12];

		// 初始化位置
		for (int row = 0; row < 3; row++)
			for (int column = 0; column < 4; column++)
				trophyButtons[row * 4 + column] = new Box(66
						+ column * 100, 194 - row * 85, 48, 64);
		detailOpen = false;
		selected = 0;
	}

	@Override
	public void resume() {
		//　什么都没有
	}

	// 画选定项的进度数字
	private void drawTrophyProgress(int trophyIndex) {
		// Lays out gem, progress digits, coin, goal digits and a closing gem on one line at y 45,
		// digits 14 apart, starting point centered on 240 in integer math. Progress 3 and goal 10
		// give (2*14 - 3 + 57)/2 = 41, start 199: gem at 207, digit 3 at 227, coin at 241, digits
		// 1 and 0 at 255 and 269, last gem at 289.
		float nextX;
		progressText = String
				.valueOf(GameProgress.achievementProgress[trophyIndex]);
		goalText = String.valueOf(GameProgress.achievementGoals[trophyIndex]);
		nextX = 240 - ((progressText.length() + goalText.length()) * 14 - 3 + 57) / 2;
		spriteBatch.drawSprite(nextX + 8, 45, 16, 16, Assets.trophyGem);
		nextX += 20;
		for (int i = 0; i < progressText.length(); i++) {
			digitText = progressText.substring(i, i + 1);
			spriteBatch.drawSprite(nextX + 8, 45, 16, 16,
					Assets.trophyDigits[Integer.parseInt(digitText)]);
			nextX += 14;
		}
		spriteBatch.drawSprite(nextX + 8, 45, 16, 16, Assets.trophyCoin);
		nextX += 14;
		for (int i = 0; i < goalText.length(); i++) {
			digitText = goalText.substring(i, i + 1);
			spriteBatch.drawSprite(nextX + 8, 45, 16, 16,
					Assets.trophyDigits[Integer.parseInt(digitText)]);
			nextX += 14;
		}
		// Placed 6 past the last digit's slot and drawn with width -16.
		spriteBatch.drawSprite(nextX + 8 + 6, 45, -16, 16,
				Assets.trophyGem);
	}

	@Override
	public void pause() {
		//没有什么
	}

	@Override
	public void update(float deltaTime) {
		game.getInput().getKeyEvents();
		for (TouchEvent event : game.getInput().getTouchEvents()) {
			touchPoint.set(event.x, event.y);
			camera.touchToWorld(touchPoint);
			// Only releases act; other touch types are ignored.
			if (event.type == TouchEvent.TOUCH_UP) {
				if (detailOpen) {
					// 详细面板打开时，点击任意处关闭
					Assets.playSound(Assets.soundClick1);
					// Closing consumes the release, so it cannot also hit a trophy or the back
					// box.
					detailOpen = false;
				} else {
					if (Collision.contains(backButton, touchPoint)) {
						// 菜单按钮按下时回到主菜单
						Assets.playSound(Assets.soundClick1);
						game.setScreen(new MenuScreen(game));
						// Stops handling this frame's remaining events once the screen is
						// switched.
						break;
					}

					// 检查是否触摸任何一个按钮在3乘4的网格
					for (int index = 0; index < 12; index++) {
						// No break is needed: with non-overlapping boxes at most one index
						// matches.
						if (Collision.contains(trophyButtons[index], touchPoint)) {
							// 打开详细面板
							Assets.playSound(Assets.soundClick1);
							detailOpen = true;
							selected = index;
						}
					}
				}
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();

		camera.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		spriteBatch.beginBatch(Assets.trophyAtlas);
		spriteBatch.drawSprite(240, 160, 480, 320,
				Assets.trophyBackground);

		// 三行四列
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		for (int row = 0; row < 3; row++)
			// 此网格实际的绘图
			for (int column = 0; column < 4; column++)
				spriteBatch
						.drawSprite(66 + column * 100 + 24, 194
								- row * 85 + 32, 48, 64,
								GameProgress.achievementDone[row * 4
										+ column] ? Assets.trophyIconsA[row * 4
										+ column]
										: Assets.trophyIconsB[row * 4
												+ column]);

		// 绘制详细面板
		if (detailOpen) {
			// Queued after the grid in the same batch, so the panel covers the icons.
			spriteBatch.drawSprite(240, 136, 288, 240,
					Assets.trophyPanel);
			spriteBatch.drawSprite(240, 231, 256, 32,
					Assets.trophyRowsA[selected]);
			spriteBatch.drawSprite(240, 156, 96, 128,
					GameProgress.achievementDone[selected] ? Assets.trophyIconsA[selected]
							: Assets.trophyIconsB[selected]);
			spriteBatch.drawSprite(240, 79, 240, 32,
					Assets.trophyRowsB[selected]);
			// Must stay before endBatch, since it only queues sprites on spriteBatch.
			drawTrophyProgress(selected);
		}

		spriteBatch.endBatch();
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	@Override
	public void dispose() {
		//没有什么
	}
}
