/*
 * Holds every texture, sprite region, animation and sound as static fields that the other screens
 * share, and fills them from packed atlas images. loadSplash creates the splash atlas on its own,
 * while loadAllTextures creates the five screen atlases, cuts them into regions by fixed pixel
 * rectangles and then creates the sounds. reloadGraphics reloads the six existing atlas objects in
 * place, and releaseGraphics disposes them together with the eleven sounds, so both expect the
 * load methods to have run. playSound plays a sound only when the saved sound setting is on.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.Sound;
import com.fenneren.framework.gl.Animation;
import com.fenneren.framework.gl.Texture;
import com.fenneren.framework.gl.TextureRegion;
import com.fenneren.framework.impl.GLGame;

/** Asset and texture manager. */
public class Assets {

	/**
	 * Regions cut from gameAtlas; loadSpriteRegions sets each array's length.
	 */
	public static TextureRegion[] gameSlotsA;
	public static TextureRegion[] gameSlotsB;
	public static TextureRegion[] gameDotsSmall;
	public static TextureRegion[] gameIconsA;
	public static TextureRegion[] gameIconsB;
	public static TextureRegion[] gameIconsC;
	public static TextureRegion[] gameBlockFrames;
	public static Animation gameBlockAnim;
	public static TextureRegion[] gameTiles;
	public static Animation gameTileAnim;
	public static TextureRegion[] gameDigitsA;
	public static TextureRegion[] gameDigitsB;
	public static TextureRegion gameCoinSmall;
	public static TextureRegion gameGemSmall;
	public static TextureRegion gameHudPanelSmall;
	public static TextureRegion gameHudBar;
	public static TextureRegion gameHudLabelA;
	public static TextureRegion gameHudLabelB;
	public static TextureRegion gameHudLabelC;
	public static TextureRegion gameHudLabelD;
	public static TextureRegion gameHudButtonWide;
	public static TextureRegion gamePanelTall;
	public static TextureRegion gamePanelBottom;
	public static TextureRegion gameBanner;
	public static TextureRegion gamePanelMid;
	public static TextureRegion gamePanelLarge;

	/**
	 * Created by loadSplash rather than loadSpriteRegions, so it exists before the other atlases.
	 */
	public static Texture splashAtlas;
	public static Sound soundError;
	public static Sound soundEarnedMoney;
	public static Sound soundEarnedMoney2;
	public static Sound soundExtClick;
	public static Sound soundHitOre;
	public static Sound soundSlime;
	public static Sound soundExplosion;
	public static Sound soundFire;

	public static TextureRegion gameStarSmall;

	public static TextureRegion shopBackground;
	public static TextureRegion shopPanel;
	public static TextureRegion shopItemLarge;
	public static TextureRegion shopItemWide;
	public static TextureRegion[] shopTabs;
	public static TextureRegion[] shopRows;
	public static TextureRegion[] shopIconsA;
	public static TextureRegion[] shopRowsA;
	public static TextureRegion[] shopIconsB;
	public static TextureRegion[] shopRowsB;
	public static TextureRegion[] shopTallRows;
	public static TextureRegion[] shopDigits;
	public static TextureRegion gameCoinLarge;

	public static TextureRegion trophyBackground;
	public static TextureRegion trophyPanel;
	public static TextureRegion[] trophyRowsA;
	public static TextureRegion[] trophyIconsA;
	public static TextureRegion[] trophyIconsB;
	public static TextureRegion[] trophyRowsB;
	public static TextureRegion[] trophyDigits;
	public static TextureRegion trophyCoin;
	public static TextureRegion trophyGem;
	
	public static Sound soundClick1;
	public static Sound soundClick2;
	public static Sound soundBought;

	/**
	 * Created in loadSpriteRegions; every region field points into one of these atlases or
	 * splashAtlas.
	 */
	public static Texture mainMenuAtlas;
	public static Texture levelSelectAtlas;
	public static Texture gameAtlas;
	public static Texture shopAtlas;
	public static Texture trophyAtlas;

	public static TextureRegion splashSprite;
	public static TextureRegion menuBackground;
	public static TextureRegion menuPanel;
	public static TextureRegion menuButtonA;
	public static TextureRegion menuButtonB;
	public static TextureRegion levelSelectBackground;
	public static TextureRegion levelSelectPanelLarge;
	public static TextureRegion levelSelectPanel;
	public static TextureRegion levelSelectCard;
	public static TextureRegion[] levelTiles;
	public static TextureRegion[] levelRows;
	public static TextureRegion[] levelStars;
	public static TextureRegion[] levelDigits;
	public static TextureRegion levelStarSingle;
	public static TextureRegion levelOptionA;
	public static TextureRegion levelOptionB;
	public static TextureRegion levelOptionC;
	public static TextureRegion levelOptionD;
	public static TextureRegion gameBackground;
	public static TextureRegion[] gamePanels;

	/**
	 * Calls reload on the six existing Texture objects instead of building new ones, so the
	 * regions that hold them stay in use. Main calls this for every surface after the first, and
	 * all six atlases must already be created or a NullPointerException is thrown.
	 */
	public static void reloadGraphics() {
		splashAtlas.reload();
		mainMenuAtlas.reload();
		levelSelectAtlas.reload();
		gameAtlas.reload();
		shopAtlas.reload();
		trophyAtlas.reload();
	}

	/**
	 * Loads only the splash atlas and its single 800x480 region; Main calls this on the first
	 * surface, before any other atlas exists.
	 */
	public static void loadSplash(GLGame activity) {
		splashAtlas = new Texture(activity, "atlasSplashScreen800x480.png");
		splashSprite = new TextureRegion(splashAtlas, 0, 0, 800, 480);
	}

	/**
	 * Plays at full volume (1f) only when GameProgress.soundOn is set; otherwise the call does
	 * nothing.
	 */
	public static void playSound(Sound sound) {
		if (GameProgress.soundOn)
			sound.play(1f);
	}

	/**
	 * Main calls this from onDestroy; every field touched here must be non-null, so loadSplash,
	 * loadSpriteRegions and loadSounds must all have run first.
	 */
	public static void releaseGraphics() {
		splashAtlas.dispose();
		mainMenuAtlas.dispose();
		levelSelectAtlas.dispose();
		gameAtlas.dispose();
		shopAtlas.dispose();
		trophyAtlas.dispose();
		soundClick1.dispose();
		soundClick2.dispose();
		soundBought.dispose();
		soundError.dispose();
		soundEarnedMoney.dispose();
		soundEarnedMoney2.dispose();
		soundExtClick.dispose();
		soundHitOre.dispose();
		soundSlime.dispose();
		soundExplosion.dispose();
		soundFire.dispose();
	}

	/**
	 * Regions must come first because they are built on the atlases created in loadSpriteRegions;
	 * the sounds have no dependency on them.
	 */
	public static void loadAllTextures(GLGame activity) {
		loadSpriteRegions(activity);
		loadSounds(activity);
	}

	/**
	 * Creates the five screen atlases and cuts each into regions by (x, y, width, height) pixel
	 * rectangles. Repeated sprites mostly sit in strips whose stride is the sprite size plus one
	 * pixel, so index i starts at base + (size + 1) * i.
	 */
	public static void loadSpriteRegions(GLGame activity) {
		// Fetch atlas map textures
		mainMenuAtlas = new Texture(activity, "atlasMainMenuScreen800x480.png");
		levelSelectAtlas = new Texture(activity, "atlasLevelSelectScreen800x480.png");
		gameAtlas = new Texture(activity, "atlasGameScreen800x480.png");
		shopAtlas = new Texture(activity, "atlasShopScreen800x480.png");
		trophyAtlas = new Texture(activity, "atlasTrophyRoomScreen800x480.png");

		// Parse each atlas into individual sprites and groups of sprites
		menuBackground = new TextureRegion(mainMenuAtlas, 0, 0, 720, 480);
		// Starts at y 481, one pixel below the 480-pixel background.
		menuPanel = new TextureRegion(mainMenuAtlas, 0, 481, 648, 408);
		menuButtonA = new TextureRegion(mainMenuAtlas, 0, 890, 72, 72);
		menuButtonB = new TextureRegion(mainMenuAtlas, 73, 890, 72, 72);

		// levelSelectPanel at x 721 starts one pixel right of the 720-wide background,
		// levelSelectPanelLarge at 1202 one pixel right of that 480-wide panel, and the card at
		// 1683 one pixel right of the large panel.
		levelSelectBackground = new TextureRegion(levelSelectAtlas, 0, 0, 720, 480);
		levelSelectPanelLarge = new TextureRegion(levelSelectAtlas, 1202, 0, 480, 360);
		levelSelectPanel = new TextureRegion(levelSelectAtlas, 721, 0, 480, 360);
		levelSelectCard = new TextureRegion(levelSelectAtlas, 1683, 0, 96, 144);
		levelTiles = new TextureRegion[5];
		levelRows = new TextureRegion[5];
		levelStars = new TextureRegion[10];
		levelDigits = new TextureRegion[7];
		// One loop fills the four level arrays, and the nested checks keep digits below 7 and
		// tiles and rows below 5 to match their lengths. Example i = 3: star x 75, digit x 147,
		// tile x 1083, row y 508.
		for (int i = 0; i < 10; i++) {
			levelStars[i] = new TextureRegion(levelSelectAtlas, 0 + 25 * i, 481, 24, 24);
			if (i < 7) {
				levelDigits[i] = new TextureRegion(levelSelectAtlas, 0 + 49 * i, 506, 48, 48);
				if (i < 5) {
					levelTiles[i] = new TextureRegion(levelSelectAtlas, 0 + 361 * i, 606, 360, 240);
					levelRows[i] = new TextureRegion(levelSelectAtlas, 721, 361 + 49 * i, 408, 48);
				}
			}
		}
		// x 250 is the cell just after the ten stars (25 * 10).
		levelStarSingle = new TextureRegion(levelSelectAtlas, 250, 481, 24, 24);
		// x 1130 is one pixel right of the 408-wide rows at 721; the four options step down by 49.
		levelOptionA = new TextureRegion(levelSelectAtlas, 1130, 361, 360, 48);
		levelOptionB = new TextureRegion(levelSelectAtlas, 1130, 410, 360, 48);
		levelOptionC = new TextureRegion(levelSelectAtlas, 1130, 459, 432, 48);
		levelOptionD = new TextureRegion(levelSelectAtlas, 1130, 508, 360, 48);

		gameBackground = new TextureRegion(gameAtlas, 0, 0, 720, 480);
		gamePanels = new TextureRegion[5];
		gameSlotsA = new TextureRegion[3];
		gameSlotsB = new TextureRegion[3];
		gameDotsSmall = new TextureRegion[3];
		gameIconsA = new TextureRegion[11];
		gameIconsB = new TextureRegion[11];
		gameIconsC = new TextureRegion[3];
		gameTiles = new TextureRegion[17];
		gameDigitsA = new TextureRegion[10];
		gameDigitsB = new TextureRegion[10];
		// Ten passes fill both digit strips; icons and tiles stop at 8, panels at 5 and the
		// three-element arrays at 3. Each pass fills two tiles, index i from y 581 and index i + 8
		// from y 630, so slots 0 to 15 come from here. Example i = 2: gameIconsA x 103,
		// gameTiles[10] at x 98.
		for (int i = 0; i < 10; i++) {
			gameDigitsA[i] = new TextureRegion(gameAtlas, 721 + 25 * i, 0, 24, 24);
			gameDigitsB[i] = new TextureRegion(gameAtlas, 721 + 49 * i, 319, 48, 48);
			if (i < 8) {
				gameIconsA[i] = new TextureRegion(gameAtlas, 1 + 51 * i, 482, 48, 48);
				gameIconsB[i] = new TextureRegion(gameAtlas, 0 + 49 * i, 532, 48, 48);
				gameTiles[i] = new TextureRegion(gameAtlas, 0 + 49 * i, 581, 48, 48);
				gameTiles[i + 8] = new TextureRegion(gameAtlas, 0 + 49 * i, 630, 48, 48);
				if (i < 5) {
					// Panels stack down one column at x 1320; i = 4 starts at y 676.
					gamePanels[i] = new TextureRegion(gameAtlas, 1320, 0 + 169 * i, 720, 168);
				}
				if (i < 3) {
					// x 409 equals 1 + 51 * 8, so these three cells continue gameIconsA's row with
					// the same 51-pixel stride.
					gameIconsC[i] = new TextureRegion(gameAtlas, 409 + 51 * i, 482, 48, 48);
					gameSlotsA[i] = new TextureRegion(gameAtlas, 721 + 49 * i, 368, 48, 120);
					gameSlotsB[i] = new TextureRegion(gameAtlas, 561 + 25 * i, 481, 24, 48);
					// x 1021 is 721 + 25 * 12, the cell after the ten small digits, the coin and
					// the gem.
					gameDotsSmall[i] = new TextureRegion(gameAtlas, 1021 + 9 * i, 0, 8, 8);
				}
			}
		}

		// Frame 0 is the same rectangle as gameIconsC[2] (409 + 51 * 2 = 511).
		gameBlockFrames = new TextureRegion[] { new TextureRegion(gameAtlas, 511, 482, 48, 48), new TextureRegion(gameAtlas, 393, 582, 48, 48), new TextureRegion(gameAtlas, 444, 582, 48, 48) };
		// Frame 0 fills four of the eight frame slots before frames 1, 2, 2 and 1 follow.
		gameBlockAnim = new Animation(0.2f, gameBlockFrames[0], gameBlockFrames[0], gameBlockFrames[0], gameBlockFrames[0], gameBlockFrames[1], gameBlockFrames[2], gameBlockFrames[2], gameBlockFrames[1]);

		// The loop fills only indices 0 to 15, and gameTileAnim reads all 17, so this slot must be
		// set before the animation is built.
		gameTiles[16] = new TextureRegion(gameAtlas, 392, 532, 48, 48);
		gameTileAnim = new Animation(0.05f, gameTiles[0], gameTiles[1], gameTiles[2], gameTiles[3], gameTiles[4], gameTiles[5], gameTiles[6], gameTiles[7], gameTiles[8], gameTiles[9], gameTiles[10],
				gameTiles[11], gameTiles[12], gameTiles[13], gameTiles[14], gameTiles[15], gameTiles[16]);

		// The coin and gem continue the gameDigitsA strip at y 0: 971 is 721 + 25 * 10 and 996 the
		// next cell.
		gameCoinSmall = new TextureRegion(gameAtlas, 971, 0, 24, 24);
		gameGemSmall = new TextureRegion(gameAtlas, 996, 0, 24, 24);
		// y 25 is one pixel below the 24-pixel digit strip.
		gameHudBar = new TextureRegion(gameAtlas, 721, 25, 456, 48);
		gameHudPanelSmall = new TextureRegion(gameAtlas, 914, 74, 48, 48);
		gameHudLabelA = new TextureRegion(gameAtlas, 721, 74, 192, 48);
		gameHudLabelB = new TextureRegion(gameAtlas, 721, 123, 312, 48);
		gameHudLabelC = new TextureRegion(gameAtlas, 721, 172, 288, 48);
		gameHudLabelD = new TextureRegion(gameAtlas, 721, 221, 288, 48);
		gameHudButtonWide = new TextureRegion(gameAtlas, 963, 74, 120, 48);
		gamePanelTall = new TextureRegion(gameAtlas, 962, 532, 288, 360);
		gamePanelBottom = new TextureRegion(gameAtlas, 0, 679, 528, 336);
		gameBanner = new TextureRegion(gameAtlas, 721, 270, 480, 48);
		gamePanelMid = new TextureRegion(gameAtlas, 529, 532, 384, 192);
		gamePanelLarge = new TextureRegion(gameAtlas, 529, 725, 432, 264);
		// x 1048 follows the three 8-pixel dots (1021 + 9 * 3).
		gameStarSmall = new TextureRegion(gameAtlas, 1048, 0, 24, 24);

		shopBackground = new TextureRegion(shopAtlas, 0, 0, 720, 480);
		shopPanel = new TextureRegion(shopAtlas, 721, 0, 480, 384);
		shopItemLarge = new TextureRegion(shopAtlas, 388, 481, 96, 96);
		shopItemWide = new TextureRegion(shopAtlas, 388, 578, 144, 48);
		shopTabs = new TextureRegion[2];
		shopRows = new TextureRegion[2];
		shopIconsA = new TextureRegion[4];
		shopRowsA = new TextureRegion[4];
		shopIconsB = new TextureRegion[4];
		shopRowsB = new TextureRegion[4];
		shopTallRows = new TextureRegion[4];
		shopDigits = new TextureRegion[16];
		// Ten passes fill shopDigits[0..9]; tabs and rows stop at 2 and the four-element arrays at
		// 4. shopRowsB starts at y 196, right after the four shopRowsA, and shopRows at 392
		// follows shopRowsB. Example i = 3: icon x 291, shopRowsB y 343, tall row y 894, digit x
		// 796.
		for (int i = 0; i < 10; i++) {
			if (i < 2) {
				shopTabs[i] = new TextureRegion(shopAtlas, 721, 385 + 73 * i, 336, 72);
				shopRows[i] = new TextureRegion(shopAtlas, 1202, 392 + 49 * i, 432, 48);
			}
			if (i < 4) {
				shopIconsA[i] = new TextureRegion(shopAtlas, 0 + 97 * i, 481, 96, 96);
				shopRowsA[i] = new TextureRegion(shopAtlas, 1202, 0 + 49 * i, 432, 48);
				shopIconsB[i] = new TextureRegion(shopAtlas, 0 + 97 * i, 578, 96, 96);
				shopRowsB[i] = new TextureRegion(shopAtlas, 1202, 196 + 49 * i, 432, 48);
				shopTallRows[i] = new TextureRegion(shopAtlas, 0, 675 + 73 * i, 432, 72);
			}
			shopDigits[i] = new TextureRegion(shopAtlas, 721 + 25 * i, 531, 24, 24);
		}

		// The coin after the ten shop digits; ShopScreen draws it with shopAtlas bound.
		gameCoinLarge = new TextureRegion(shopAtlas, 971, 531, 24, 24);

		// Trophy textures
		trophyBackground = new TextureRegion(trophyAtlas, 0, 0, 720, 480);
		trophyPanel = new TextureRegion(trophyAtlas, 721, 0, 432, 360);
		trophyRowsA = new TextureRegion[12];
		trophyIconsA = new TextureRegion[12];
		trophyIconsB = new TextureRegion[12];
		trophyRowsB = new TextureRegion[12];
		trophyDigits = new TextureRegion[10];
		// Twelve passes fill the four trophy arrays and digits stop at 10; icons A and B share x
		// 73 * i on rows 481 and 578, so i = 11 gives x 803. trophyRowsB at x 1539 is one pixel
		// right of the 384-wide trophyRowsA.
		for (int i = 0; i < 12; i++) {
			trophyRowsA[i] = new TextureRegion(trophyAtlas, 1154, 0 + 49 * i, 384, 48);
			trophyIconsA[i] = new TextureRegion(trophyAtlas, 0 + 73 * i, 481, 72, 96);
			trophyIconsB[i] = new TextureRegion(trophyAtlas, 0 + 73 * i, 578, 72, 96);
			trophyRowsB[i] = new TextureRegion(trophyAtlas, 1539, 0 + 49 * i, 360, 48);
			if (i < 10) {
				trophyDigits[i] = new TextureRegion(trophyAtlas, 721 + 25 * i, 361, 24, 24);
			}
		}
		// Coin and gem follow the ten trophy digits: 971 is 721 + 25 * 10.
		trophyCoin = new TextureRegion(trophyAtlas, 971, 361, 24, 24);
		trophyGem = new TextureRegion(trophyAtlas, 996, 361, 24, 24);
	}

	/**
	 * Creates the eleven sounds through the activity's audio; releaseGraphics disposes the same
	 * eleven.
	 */
	public static void loadSounds(GLGame activity) {
		soundClick1 = activity.getAudio().newSound("click1.ogg");
		soundClick2 = activity.getAudio().newSound("click2.ogg");
		soundBought = activity.getAudio().newSound("bought.ogg");
		soundError = activity.getAudio().newSound("error.ogg");
		soundEarnedMoney = activity.getAudio().newSound("earnedMoney.ogg");
		soundEarnedMoney2 = activity.getAudio().newSound("earnedMoney2.ogg");
		soundExtClick = activity.getAudio().newSound("extClin.ogg");
		soundHitOre = activity.getAudio().newSound("hitOre.ogg");
		soundSlime = activity.getAudio().newSound("slime.ogg");
		soundExplosion = activity.getAudio().newSound("explosion.ogg");
		soundFire = activity.getAudio().newSound("fire.ogg");
	}
}
