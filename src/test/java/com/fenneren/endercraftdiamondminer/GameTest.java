/*
 * Runs the whole app on Device under Robolectric. The tests tap at screen pixels, advance time
 * with run, and read back the current screen's name, the lines of the saved progress file, opened
 * links and counts of GL calls. Because game state lives in statics that outlive a Device, every
 * test starts from Defaults.progress and a fresh Device. The helpers chain together: menu leaves
 * the app on the menu, chooseLevel goes from the menu into a new level, and quitLevel goes from
 * that level back to the menu.
 */
package com.fenneren.endercraftdiamondminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenneren.device.Device;
import com.fenneren.framework.GameObject;
import com.fenneren.framework.Sound;
import com.fenneren.framework.gl.Camera2D;
import com.fenneren.framework.math.Vec2;

/** Each job of the game, played through the stand-in phone as a player does. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	Device phone;
	/**
	 * Names of the sounds played through ear, in the order they were played.
	 */
	final List<String> heard = new ArrayList<String>();

	@Before
	public void newInstall() {
		// The statics are reset before the Device exists, so the app starts from default values.
		Defaults.progress();
		phone = new Device();
	}

	void menu() {
		phone.start();
		// Four seconds is past the intro's three, so the menu is showing.
		phone.run(4);
		assertEquals("MenuScreen", phone.screen());
	}

	void tap(int x, int y) {
		phone.tap(x, y);
	}

	/** From the menu: Play, then next level n times, the level, yes. */
	void chooseLevel(int next) {
		tap(613, 264);
		for (int i = 0; i < next; i++) {
			// Each tap moves on one level, so next is the index of the level that starts.
			tap(725, 282);
		}
		tap(400, 282);
		tap(400, 270);
	}

	/** From a new level: start it, pause, quit. */
	void quitLevel() {
		tap(400, 100);
		// This tap hits the pause button; the tap after it quits to the menu.
		tap(758, 38);
		tap(400, 360);
	}

	LevelScreen level() {
		// The cast only holds while a level is the current screen.
		return (LevelScreen) phone.main.getCurrentScreen();
	}

	Sound ear(final String name) {
		// A Sound that records its name instead of playing, so a test can check which effects
		// happened and in what order.
		return new Sound() {
			public void play(float volume) {
				heard.add(name);
			}

			public void dispose() {
			}
		};
	}

	static void park(GameObject... objects) {
		for (GameObject object : objects) {
			// Far outside the field, so these objects cannot be hit.
			object.position.set(-500, -500);
			// Bounds are kept apart from position, so without this call collisions would still use
			// the old place.
			object.updateBounds();
		}
	}

	@Test
	public void introLoadsArtAndSoundThenMenuFollowsAfterThreeSeconds() {
		// Clearing these first means the non-null checks prove the intro loaded them.
		Assets.gameAtlas = null;
		Assets.soundFire = null;
		phone.start();
		phone.run(2.9f);
		assertEquals("IntroScreen", phone.screen());
		assertNotNull(Assets.gameAtlas);
		assertNotNull(Assets.soundFire);
		phone.run(0.2f);
		assertEquals("MenuScreen", phone.screen());
	}

	@Test
	public void menuTogglesSoundAndOpensEachScreen() {
		menu();
		tap(53, 432);
		assertFalse(GameProgress.soundOn);
		tap(53, 432);
		assertTrue(GameProgress.soundOn);
		tap(613, 264);
		assertEquals("UpgradeScreen", phone.screen());
		tap(75, 54);
		tap(613, 342);
		assertEquals("ShopScreen", phone.screen());
		tap(92, 48);
		tap(613, 420);
		assertEquals("LevelSelectScreen", phone.screen());
		tap(67, 48);
		assertEquals("MenuScreen", phone.screen());
	}

	@Test
	public void levelsCostTheirFeeAndTooLittleScoreStartsNothing() {
		menu();
		// Level 0 is free, so the score stays at 150.
		GameProgress.totalScore = 150;
		chooseLevel(0);
		assertEquals(0, level().model.level);
		assertEquals(150, GameProgress.totalScore);
		quitLevel();

		// The same taps as chooseLevel(1), split up so the details panel can be checked before
		// confirming.
		tap(613, 264);
		tap(725, 282);
		tap(400, 282);
		UpgradeScreen upgrade = (UpgradeScreen) phone.main.getCurrentScreen();
		tap(400, 368);
		assertTrue(upgrade.detailsShown);
		tap(700, 50);
		assertFalse(upgrade.detailsShown);
		tap(400, 270);
		assertEquals(1, level().model.level);
		// Level 1 costs 100: 150 - 100 = 50.
		assertEquals(50, GameProgress.totalScore);
		quitLevel();

		chooseLevel(2);
		// With 50 left, level 2's fee is too high, so the game stays on UpgradeScreen and nothing
		// is charged.
		assertEquals("UpgradeScreen", phone.screen());
		assertEquals(50, GameProgress.totalScore);
	}

	@Test
	public void aGrabbedItemScoresAndTheLevelEndsThroughItsPopups() throws Exception {
		menu();
		// One step short of achievement 7's goal of 15.
		GameProgress.achievementProgress[7] = 14;
		chooseLevel(0);
		GameWorld world = level().model;
		park(world.items);
		park(world.walkers);
		// The one item left in play, placed where the shot will reach it.
		UpgradeItem special = world.items[16];
		special.unlocked = true;
		special.position.set(240, 200);
		special.updateBounds();
		// The sounds are replaced after the level loads, so only this shot's sounds are recorded.
		Assets.soundHitOre = ear("grab");
		Assets.soundEarnedMoney = ear("money");
		Assets.soundExtClick = ear("tier");

		tap(400, 100);
		// Sets the aim after the start tap and before the firing tap, so the shot is the same on
		// every run.
		world.player.angle = 0;
		tap(400, 300);
		phone.run(1);
		assertEquals(500, world.score);
		// the score and the special item reach two tiers, each paying the next bonus
		assertEquals(500 + 30 + 60, GameProgress.totalScore);
		assertEquals(Arrays.asList("grab", "money", "tier", "tier"), heard);

		// Running 45 seconds uses up the level's time and ends it in state 3.
		phone.run(45);
		assertEquals(3, level().state);
		assertEquals("590", phone.saved().get(2));
		int[] popups = { 1, 2, 2, 3 };
		for (int popup : popups) {
			// Each tap in the centre moves to the next popup; the values seen are 1, 2, 2 and then
			// 3.
			tap(400, 200);
			assertEquals(popup, level().subState);
		}
		assertEquals(1, world.tiersCompleted);
		tap(400, 200);
		assertEquals("MenuScreen", phone.screen());
	}

	@Test
	public void pauseMenuResumesHelpsTogglesSoundAndQuitSaves() throws Exception {
		menu();
		chooseLevel(0);
		tap(400, 100);
		tap(758, 38);
		// State 2 is the pause menu and state 1 is play.
		assertEquals(2, level().state);
		tap(400, 210);
		assertTrue(level().helpShown);
		tap(400, 210);
		assertFalse(level().helpShown);
		tap(400, 285);
		assertFalse(GameProgress.soundOn);
		tap(400, 135);
		assertEquals(1, level().state);
		tap(758, 38);
		// Pausing and toggling settings write nothing; only quitting saves.
		assertTrue(phone.saved().isEmpty());
		tap(400, 360);
		assertEquals("MenuScreen", phone.screen());
		assertEquals("false", phone.saved().get(0));
	}

	@Test
	public void pausedAppComesBackPausedAndReloadsTextures() {
		menu();
		chooseLevel(0);
		tap(400, 100);
		float timeLeft = level().model.timeLeft;
		// glGenTextures calls before the app goes to the background.
		int uploads = phone.renderer.count("glGenTextures");
		phone.pause();
		phone.run(1);
		assertEquals(2, level().state);
		// The level comes back paused with its time unchanged, so no time passed while the app was
		// away.
		assertEquals(timeLeft, level().model.timeLeft, 0);
		// Each Texture.load makes one glGenTextures call, so six more calls means six textures
		// were reloaded.
		assertEquals(uploads + 6, phone.renderer.count("glGenTextures"));
	}

	@Test
	public void shopSellsTemporaryAndPermanentUpgrades() throws Exception {
		menu();
		GameProgress.totalScore = 10500;
		tap(613, 342);
		ShopScreen shop = (ShopScreen) phone.main.getCurrentScreen();
		tap(155, 312);
		tap(308, 429);
		assertTrue(GameProgress.activeUpgrades[0]);
		assertEquals("10000", phone.saved().get(2));
		assertEquals("true", phone.saved().get(6));
		tap(155, 312);
		assertFalse("an owned item does not open", shop.detailOpen);

		// After this tap the same slots sell permanent upgrades, as the purchasedUpgrades checks
		// below show.
		tap(576, 131);
		tap(318, 312);
		tap(308, 429);
		// Item 1 costs more than 10000, so buying fails and the panel stays open.
		assertTrue("too little score keeps the panel", shop.detailOpen);
		assertFalse(GameProgress.purchasedUpgrades[1]);
		assertEquals(10000, GameProgress.totalScore);
		tap(492, 429);
		assertFalse(shop.detailOpen);

		tap(155, 312);
		tap(308, 429);
		assertTrue(GameProgress.purchasedUpgrades[0]);
		assertEquals("0", phone.saved().get(2));
		assertEquals("true", phone.saved().get(7));
	}

	@Test
	public void trophyPanelOpensAndCloses() {
		menu();
		tap(613, 420);
		LevelSelectScreen trophies = (LevelSelectScreen) phone.main.getCurrentScreen();
		tap(650, 396);
		assertTrue(trophies.detailOpen);
		// The slot at 650,396 is number 11.
		assertEquals(11, trophies.selected);
		// The spot that leaves the screen first closes an open panel instead.
		tap(67, 48);
		assertFalse(trophies.detailOpen);
		assertEquals("LevelSelectScreen", phone.screen());
	}

	@Test
	public void progressIsSavedAndLoadedAgainAfterARestart() throws Exception {
		menu();
		GameProgress.soundOn = false;
		GameProgress.totalScore = 777;
		GameProgress.purchasedUpgrades[2] = true;
		GameProgress.achievementProgress[3] = 5;
		GameProgress.tiers[1][0][0].fired = true;
		tap(613, 342);
		// Entering and leaving the shop is what saves the progress before the stop.
		tap(92, 48);
		phone.stop();

		// After this reset, any value that differs from the defaults must have come from the file.
		Defaults.progress();
		phone = new Device();
		phone.start();
		assertFalse(GameProgress.soundOn);
		assertEquals(777, GameProgress.totalScore);
		assertTrue(GameProgress.purchasedUpgrades[2]);
		assertEquals(5, GameProgress.achievementProgress[3]);
		// Tier 0 of level 1's slot 0 was saved as fired, so after loading the slot's active tier
		// is tier 1.
		assertSame(GameProgress.tiers[1][0][1], GameProgress.activeTiers[1][0]);
	}

	@Test
	public void missingOrBrokenProgressFileLeavesTheDefaults() throws Exception {
		menu();
		// On a first start there is no progress file, so the defaults stay.
		assertEquals(0, GameProgress.totalScore);
		assertEquals(30, GameProgress.nextBonus);
		assertTrue(GameProgress.soundOn);
		phone.stop();

		phone = new Device();
		// The stored lines are read at the next start; the third one is not a number.
		phone.holdProgress(Arrays.asList("false", "true", "lots", "60"));
		menu();
		// the lines before the broken one are read, the rest keep their values
		assertFalse(GameProgress.soundOn);
		assertEquals(0, GameProgress.totalScore);
		assertEquals(30, GameProgress.nextBonus);
	}

	@Test
	public void ratePromptFollowsTheFourthLevelStartAndOpensTheStorePage() throws Exception {
		menu();
		GameProgress.nextBonus = 630;
		for (int i = 0; i < 4; i++) {
			// The prompt stays hidden until four levels have been started.
			assertFalse(((MenuScreen) phone.main.getCurrentScreen()).showRatePrompt);
			chooseLevel(0);
			quitLevel();
		}
		assertTrue(((MenuScreen) phone.main.getCurrentScreen()).showRatePrompt);
		// While the prompt is showing, the Play tap does not leave the menu.
		tap(613, 264);
		assertEquals("MenuScreen", phone.screen());
		tap(178, 372);
		// The store link ends with the app's package name.
		assertEquals(Arrays.asList("market://details?id=com.fenneren.endercraftdiamondminer"), phone.opened());
		assertFalse(((MenuScreen) phone.main.getCurrentScreen()).showRatePrompt);
		assertEquals("false", phone.saved().get(1));
	}

	/** Back to a new menu, through the trophy room, as after the fourth level start. */
	void reopenMenuAfterFourLevels() {
		// Sets the count of four level starts directly; going through the trophy room and back
		// builds a new MenuScreen, which checks that count.
		AdManager.levelStarts = 4;
		tap(613, 420);
		tap(67, 48);
	}

	@Test
	public void ratePromptLaterClosesItAndNoThanksEndsIt() throws Exception {
		menu();
		GameProgress.nextBonus = 630;
		reopenMenuAfterFourLevels();
		// Later hides the prompt but keeps it pending and writes nothing.
		tap(379, 372);
		assertFalse(((MenuScreen) phone.main.getCurrentScreen()).showRatePrompt);
		assertTrue(GameProgress.ratePromptPending);
		assertTrue(phone.saved().isEmpty());

		reopenMenuAfterFourLevels();
		// No thanks ends the prompt for good, saves that, and opens no link.
		tap(600, 372);
		assertFalse(((MenuScreen) phone.main.getCurrentScreen()).showRatePrompt);
		assertFalse(GameProgress.ratePromptPending);
		assertEquals("false", phone.saved().get(1));
		assertTrue(phone.opened().isEmpty());
	}

	@Test
	public void animationsLoopOrStayOnTheirLastFrame() {
		menu();
		assertSame(Assets.gameTiles[1], Assets.gameTileAnim.getKeyFrame(0.06f, 1));
		// In mode 1, five seconds runs past the last frame, so the frame index stops at
		// gameTiles[16].
		assertSame(Assets.gameTiles[16], Assets.gameTileAnim.getKeyFrame(5, 1));
		// frame 12 of a loop of 8 is frame 4
		assertSame(Assets.gameBlockFrames[1], Assets.gameBlockAnim.getKeyFrame(2.45f, 0));
	}

	@Test
	public void cameraMapsScreenPixelsToTheWorld() {
		menu();
		// The expected numbers imply an 800 by 480 view: 600/800*480 = 360 and (1 - 120/480)*320 =
		// 240.
		Camera2D camera = new Camera2D(phone.main.getGLGraphics(), 480, 320);
		Vec2 corner = new Vec2(0, 0);
		camera.touchToWorld(corner);
		assertEquals(0, corner.x, 0.001f);
		// Screen y points down, so the top-left pixel maps to the world's top edge at 320.
		assertEquals(320, corner.y, 0.001f);
		Vec2 point = new Vec2(600, 120);
		camera.touchToWorld(point);
		assertEquals(360, point.x, 0.001f);
		assertEquals(240, point.y, 0.001f);
	}
}
