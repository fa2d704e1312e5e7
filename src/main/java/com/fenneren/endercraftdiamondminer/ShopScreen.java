/*
 * Runs an upgrade shop with two tabs (mode 0 and 1) of four items, priced from
 * GameProgress.lowCosts or highCosts and paid from GameProgress.totalScore. Outside the detail
 * panel a released touch switches tabs, returns to the menu, or opens an item's panel if
 * canPurchase allows. Inside the panel only the buy and cancel boxes respond. tryPurchase deducts
 * the cost, sets that tab's owned flag and saves. present redraws the balance, the tab's items and
 * the open panel from mode, selectedIndex and detailOpen.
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

public class ShopScreen extends GLScreen {
	SpriteBatcher spriteBatch;
	Camera2D camera;
	Vec2 touchPoint;
	Box menuButton, buyButton, cancelButton;
	Box[] modeButtons, itemButtons;
	/**
	 * mode picks the tab; selectedIndex, the item 0 to 3, defaults to 0 and is set when an item
	 * box is touched.
	 */
	int selectedIndex, mode;
	String valueText, digitText;
	boolean detailOpen;

	public ShopScreen(Game game) {
		super(game);
		valueText = new String();
		digitText = new String();
		camera = new Camera2D(glGraphics, 480, 320);
		spriteBatch = new SpriteBatcher(glGraphics, 100);
		touchPoint = new Vec2();
		menuButton = new Box(0, 256, 110, 64);
		modeButtons = new Box[] { new Box(26, 211, 213, 43),
				new Box(239, 211, 213, 43) };
		itemButtons = new Box[] { new Box(57, 76, 72, 72),
				new Box(155, 76, 72, 72), new Box(253, 76, 72, 72),
				new Box(351, 76, 72, 72) };
		buyButton = new Box(130, 10, 110, 48);
		cancelButton = new Box(240, 10, 110, 48);
		detailOpen = false;
		mode = 0;
	}

	// 画金币图标和数字
	private void drawCount(float x, float y, int value) {
		valueText = String.valueOf(value);
		float startX, nextX;
		// Centers coin plus digits on x: 16 for the coin and 14 per digit, halved in integer math.
		// Value 250 at x 427 gives width 58, start 398, coin centered at 406 and digits from 414.
		startX = x - (valueText.length() * 14 + 16) / 2;
		spriteBatch.drawSprite(startX + 8, y, 16, 16, Assets.gameCoinLarge);
		nextX = startX + 16;
		drawNumber(nextX, y, value);
	}

	// 画数字
	private void drawNumber(float x, float y, int value) {
		valueText = String.valueOf(value);
		for (int i = 0; i < valueText.length(); i++) {
			digitText = valueText.substring(i, i + 1);
			// Digits step 14 apart with 16-wide sprites; each character must be 0 to 9 because it
			// indexes shopDigits.
			spriteBatch.drawSprite(x + i * 14 + 8, y, 16, 16,
					Assets.shopDigits[Integer.parseInt(digitText)]);
		}
	}

	// 尝试购买
	private boolean tryPurchase() {
		// Tab 0 sets activeUpgrades and tab 1 purchasedUpgrades, each only when totalScore covers
		// the cost. The cost is then deducted and progress saved at once, so the purchase is
		// written before the screen can change.
		if (mode == 0) {
			if (GameProgress.totalScore >= GameProgress.lowCosts[selectedIndex]) {
				Assets.playSound(Assets.soundBought);
				GameProgress.totalScore -= GameProgress.lowCosts[selectedIndex];
				GameProgress.activeUpgrades[selectedIndex] = true;
				GameProgress.save(game.getFileIO());
				// 成功购买
				return true;
			}
		} else {
			if (GameProgress.totalScore >= GameProgress.highCosts[selectedIndex]) {
				Assets.playSound(Assets.soundBought);
				GameProgress.totalScore -= GameProgress.highCosts[selectedIndex];
				GameProgress.purchasedUpgrades[selectedIndex] = true;
				GameProgress.save(game.getFileIO());
				// 成功购买
				return true;
			}
		}

		// 购买失败
		return false;
	}

	// 能否购买物品
	private boolean canPurchase() {

		// 检查玩家点亮或购买的物品，否则返回true
		if (mode == 0) {
			// A tab-0 item counts as owned if either flag is set, so buying the tab-1 item also
			// blocks its tab-0 counterpart; tab 1 checks only its own flag.
			return !GameProgress.activeUpgrades[selectedIndex]
					&& !GameProgress.purchasedUpgrades[selectedIndex];
		} else {
			return !GameProgress.purchasedUpgrades[selectedIndex];
		}
	}

	// 绘制物品图标
	private void drawItems() {
		int i;
		if (mode == 0) {
			spriteBatch.drawSprite(133, 230, 224, 48,
					Assets.shopTabs[0]);
			spriteBatch.drawSprite(240, 176, 288, 32,
					Assets.shopRows[0]);

			// Owned items get the marker at 57 + i*98 + 36, the same center as the icon at 93 +
			// i*98; the rest show their price at y 46.
			for (i = 0; i < 4; i++) {
				spriteBatch.drawSprite(93 + i * 98, 112, 64, 64,
						Assets.shopIconsA[i]);
				// 已拥有的物品画标记，否则画价格
				if (GameProgress.activeUpgrades[i]
						|| GameProgress.purchasedUpgrades[i])
					spriteBatch.drawSprite(57 + i * 98 + 36, 112, 64, 64,
							Assets.shopItemLarge);
				else
					drawCount(93 + i * 98, 46, GameProgress.lowCosts[i]);
			}
		} else {
			spriteBatch.drawSprite(346, 230, 224, 48,
					Assets.shopTabs[1]);
			spriteBatch.drawSprite(240, 176, 288, 32, Assets.shopRows[1]);

			for (i = 0; i < 4; i++) {
				// Tab 1 ignores activeUpgrades, matching what canPurchase checks for mode 1.
				spriteBatch.drawSprite(93 + i * 98, 112, 64, 64,
						Assets.shopIconsB[i]);
				// 已购买的物品画标记，否则画价格
				if (GameProgress.purchasedUpgrades[i])
					spriteBatch.drawSprite(57 + i * 98 + 36, 112, 64, 64,
							Assets.shopItemLarge);
				else
					drawCount(93 + i * 98, 46, GameProgress.highCosts[i]);
			}
		}
	}

	// 绘制物品的详细面板
	private void drawDetail() {
		spriteBatch.drawSprite(240, 133, 320, 256, Assets.shopPanel);
		if (mode == 0) {
			spriteBatch.drawSprite(240, 235, 288, 32,
					Assets.shopRowsA[selectedIndex]);
			spriteBatch.drawSprite(198, 170, 64, 64,
					Assets.shopIconsA[selectedIndex]);
			drawCount(300, 170, GameProgress.lowCosts[selectedIndex]);
			spriteBatch.drawSprite(240,  94, 288, 48,
					Assets.shopTallRows[selectedIndex]);
			// Shown only when the cost exceeds totalScore, exactly the case where tryPurchase
			// fails.
			if (GameProgress.lowCosts[selectedIndex] > GameProgress.totalScore)
				spriteBatch.drawSprite(186, 38, 96, 32,
						Assets.shopItemWide);
		} else {
			spriteBatch.drawSprite(240, 235, 288, 32,
					Assets.shopRowsB[selectedIndex]);
			spriteBatch.drawSprite(198, 170, 64, 64,
					Assets.shopIconsB[selectedIndex]);
			drawCount(300, 170, GameProgress.highCosts[selectedIndex]);
			spriteBatch.drawSprite(240,  94, 288, 48,
					Assets.shopTallRows[selectedIndex]);
			if (GameProgress.highCosts[selectedIndex] > GameProgress.totalScore)
				spriteBatch.drawSprite(186, 38, 96, 32,
						Assets.shopItemWide);
		}
	}

	@Override
	public void resume() {
		// 什么都不用
	}

	@Override
	public void pause() {
		// Progress is saved here on pause as well as after each purchase.
		GameProgress.save(game.getFileIO());
	}

	@Override
	public void update(float deltaTime) {
		game.getInput().getKeyEvents();

		for (TouchEvent event : game.getInput().getTouchEvents()) {
			touchPoint.set(event.x, event.y);
			camera.touchToWorld(touchPoint);
			if (event.type == TouchEvent.TOUCH_UP) {
				// While the panel is open, releases outside buy and cancel do nothing.
				if (detailOpen) {
					// 详细面板已打开，只处理购买/取消按钮
					if (Collision.contains(buyButton,
							touchPoint)) {
						// On failure the panel stays open and only the error sound plays.
						if (tryPurchase())
							// 成功购买后，详细面板关闭
							detailOpen = false;
						else
							// 购买失败
							Assets.playSound(Assets.soundError);
					} else if (Collision.contains(cancelButton,
							touchPoint)) {
						// 取消按钮关闭面板
						Assets.playSound(Assets.soundClick1);
						detailOpen = false;
					}
				} else {
					if (Collision.contains(menuButton, touchPoint)) {
						// 菜单按钮按下时回到主菜单
						Assets.playSound(Assets.soundClick1);
						game.setScreen(new MenuScreen(game));
					} else if (Collision.contains(modeButtons[0],
							touchPoint)) {
						Assets.playSound(Assets.soundClick1);
						mode = 0;
					} else if (Collision.contains(modeButtons[1],
							touchPoint)) {
						Assets.playSound(Assets.soundClick1);
						mode = 1;
					} else {
						// 用户触摸任何一个物品按钮时打开详细的面板
						for (int i = 0; i < 4; i++) {
							if (Collision.contains(itemButtons[i],
									touchPoint)) {
								// selectedIndex is set even when canPurchase refuses. In that case
								// no panel opens, and the return drops the rest of this frame's
								// events either way.
								selectedIndex = i;
								// 然后检查是否允许购买
								if (canPurchase()) {
									Assets.playSound(Assets.soundClick1);
									detailOpen = true;
								}
								return;
							}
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
		spriteBatch.beginBatch(Assets.shopAtlas);
		spriteBatch.drawSprite(240, 160, 480, 320, Assets.shopBackground);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The balance is redrawn every frame, centered on 427, 284.
		drawCount(427, 284, GameProgress.totalScore);
		drawItems();
		if (detailOpen) {
			// Queued last in the batch so the panel covers the item row.
			drawDetail();
		}
		spriteBatch.endBatch();
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	@Override
	public void dispose() {
		// 什么都不用
	}
}
