/*
 * Runs one level on screen. The constructor builds the World for the given level and wires its
 * event listener to sound playback. update turns touch events into moves through a state machine:
 * waiting, running, paused, and over. In the over state it steps through a chain of popups, and it
 * advances the world only while running. present draws the world and the HUD in a single sprite
 * batch. A world state of 2 moves the screen to the over state and saves settings once.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.Game;
import com.fenneren.framework.TouchEvent;
import com.fenneren.framework.gl.Camera2D;
import com.fenneren.framework.gl.SpriteBatcher;
import com.fenneren.framework.impl.GLScreen;
import com.fenneren.framework.math.Collision;
import com.fenneren.framework.math.Box;
import com.fenneren.framework.math.Vec2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {
    public static final int GAME_STATE_WAITING = 0;
    public static final int GAME_STATE_RUNNING = 1;
    public static final int GAME_STATE_PAUSED = 2;
    public static final int GAME_STATE_OVER = 3;

    public static final int POPUP_SCORE = 0;
    public static final int POPUP_CHALLENGES = 1;
    public static final int POPUP_BONUS = 2;
    public static final int POPUP_TROPHY = 3;

    /**
     * Built by setListener and handed to the world in the constructor; each callback only plays a
     * sound.
     */
    World.WorldListener listener;

    int state = GAME_STATE_WAITING;
    /**
     * Popups advance score, then challenges, then optionally bonus, then optionally trophy, then
     * back to the menu.
     */
    int popup = POPUP_SCORE;
    Camera2D cam;
    SpriteBatcher batcher;
    World world;
    Vec2 touchPoint;
    /**
     * Button boxes are in the 480x320 camera space; touches are converted into it before any hit
     * test.
     */
    Box pauseBounds;
    Box resumeBounds;
    Box challengesBounds;
    Box soundBounds;
    Box quitBounds;
    boolean isChallengeWindowActive;
    /**
     * Lets the interstitial be tried at most once per screen, on the first tap of the score popup.
     */
    boolean showAd;
    /**
     * Scratch strings shared by the number renderers.
     */
    String aux1, aux2;

    public GameScreen(Game game, int level) {
        super(game);
        cam = new Camera2D(glGraphics, 480, 320);
        batcher = new SpriteBatcher(glGraphics, 100);
        touchPoint = new Vec2();
        world = new World(level);
        // Must run before the next line, which hands the listener to the world.
        setListener();
        world.listener = listener;
        Settings.resetTemp();
        pauseBounds = new Box(430, 270, 50, 50);
        resumeBounds = new Box(176, 214, 128, 32);
        challengesBounds = new Box(120, 164, 240, 32);
        soundBounds = new Box(144, 114, 192, 32);
        quitBounds = new Box(208, 64, 64, 32);
        isChallengeWindowActive = false;
        showAd = true;
        aux1 = new String();
        aux2 = new String();
        AdManager.levelStarts++;
        // The tracked screen name counts levels from 1, while world.level is used as a zero-based
        // array index.
        AdManager.trackScreen("GameScreen_Level" + (world.level + 1));
    }

    private void setListener() {
        listener = new World.WorldListener() {
            @Override
            public void earnOre() {
                Assets.playSound(Assets.soundEarnedMoney);
            }

            @Override
            public void wonChallengeOrTrophy() {
                Assets.playSound(Assets.soundExtClick);
            }

            @Override
            public void hitOre() {
                Assets.playSound(Assets.soundHitOre);
            }

            @Override
            public void chestOpen() {
                Assets.playSound(Assets.soundEarnedMoney);
            }

            @Override
            public void slime() {
                Assets.playSound(Assets.soundSlime);
            }

            @Override
            public void explosion() {
                Assets.playSound(Assets.soundExplosion);
            }

            @Override
            public void fire() {
                Assets.playSound(Assets.soundFire);
            }
        };
    }

    @Override
    public void update(float deltaTime) {
        // world state 2: game over
        if (world.state == 2 && state != GAME_STATE_OVER) {
            state = GAME_STATE_OVER;
            Settings.save(game.getFileIO());
        }

        game.getInput().getKeyEvents();

        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        for (TouchEvent event : touchEvents) {
            touchPoint.set(event.x, event.y);
            cam.touchToWorld(touchPoint);

            //Touch down
            if (event.type == TouchEvent.TOUCH_DOWN) {
                // A touch down starts the claw immediately, unless it lands on the pause button,
                // which acts on touch up instead.
                if (state == GAME_STATE_RUNNING) {
                    if (!Collision.contains(pauseBounds, touchPoint))
                        world.touch();
                }
                // Skips the touch-up handling below, so one press never acts twice.
                continue;
            }
            // Drag and other event types are ignored.
            if (event.type != TouchEvent.TOUCH_UP)
                continue;

            //Touch up
            switch (state) {
                case GAME_STATE_WAITING:
                    // Any release on the waiting banner starts play.
                    state = GAME_STATE_RUNNING;
                    break;
                case GAME_STATE_RUNNING:
                    if (Collision.contains(pauseBounds, touchPoint)) {
                        Assets.playSound(Assets.soundClick1);
                        state = GAME_STATE_PAUSED;
                    }
                    break;
                case GAME_STATE_PAUSED:
                    // While the challenge window is open, any tap closes it, and the buttons
                    // underneath are not tested.
                    if (isChallengeWindowActive) {
                        Assets.playSound(Assets.soundClick1);
                        isChallengeWindowActive = false;
                        break;
                    }
                    if (Collision.contains(resumeBounds, touchPoint)) {
                        Assets.playSound(Assets.soundClick1);
                        state = GAME_STATE_RUNNING;
                        break;
                    }
                    if (Collision.contains(challengesBounds, touchPoint)) {
                        Assets.playSound(Assets.soundClick1);
                        isChallengeWindowActive = true;
                        break;
                    }
                    if (Collision.contains(soundBounds, touchPoint)) {
                        Settings.soundEnabled = !Settings.soundEnabled;
                        Assets.playSound(Assets.soundClick1);
                        break;
                    }
                    if (Collision.contains(quitBounds, touchPoint)) {
                        Assets.playSound(Assets.soundClick1);
                        Settings.save(game.getFileIO());
                        game.setScreen(new MenuScreen(game));
                        // Returns at once because this screen has been replaced; remaining events
                        // are dropped.
                        return;
                    }
                    break;
                case GAME_STATE_OVER:
                    switch (popup) {
                        case POPUP_SCORE:
                            // The first tap tries the ad. If it shows, the popup stays so the next
                            // tap advances. If it doesn't, this same tap advances.
                            if (showAd) {
                                showAd = false;
                                if (tryToShowInterstitial())
                                    break;
                            }
                            Assets.playSound(Assets.soundClick1);
                            popup = POPUP_CHALLENGES;
                            break;
                        case POPUP_CHALLENGES:
                            // Bonus comes before trophy; if neither was won, the tap leaves for
                            // the menu.
                            if (world.wonChallenge) {
                                Assets.playSound(Assets.soundEarnedMoney);
                                popup = POPUP_BONUS;
                                break;
                            }
                            if (world.wonTrophy) {
                                Assets.playSound(Assets.soundExtClick);
                                popup = POPUP_TROPHY;
                                break;
                            }
                            Assets.playSound(Assets.soundClick1);
                            game.setScreen(new MenuScreen(game));
                            break;
                        case POPUP_BONUS:
                            // Each tap lowers the count until it reaches 1, raising the shown
                            // bonus by 50. Example: nextBonus 300 and 3 completed show 150, then
                            // 200, then 250. The tap after that moves on.
                            if (world.numChallengesCompleted > 1) {
                                Assets.playSound(Assets.soundEarnedMoney);
                                world.numChallengesCompleted--;
                                // Goes to the next event instead of returning, so several taps in
                                // one frame can all count down.
                                continue;
                            }
                            if (world.wonTrophy) {
                                Assets.playSound(Assets.soundExtClick);
                                popup = POPUP_TROPHY;
                                break;
                            }
                            Assets.playSound(Assets.soundClick1);
                            game.setScreen(new MenuScreen(game));
                            break;
                        case POPUP_TROPHY:
                            Assets.playSound(Assets.soundClick1);
                            game.setScreen(new MenuScreen(game));
                            break;
                        default:
                            // Unknown popup values consume the event without ending the frame.
                            continue;
                    }
                    // only one popup step per frame
                    return;
            }
        }

        // Waiting, paused and over states freeze the world.
        if (state == GAME_STATE_RUNNING)
            world.update(deltaTime);
    }

    /**
     * Returns true only when an interstitial was ready and shown; either way, the call and its
     * outcome are logged.
     */
    private boolean tryToShowInterstitial() {
        synchronized(this) {
            AdManager.logEvent("ADCALL", "CB", "adCall", 1L);
            boolean WasItDisplayedForSure = false;
            if (AdManager.interstitialReady) {
                AdManager.showInterstitial();
                AdManager.logEvent("CB_SHOW", "interstitial", "show", 1L);
                WasItDisplayedForSure = true;
            }
            else
                AdManager.logEvent("CB_FAILED", "interstitial", "failed", 1L);
            return WasItDisplayedForSure;
        }
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        // Sets the projection for the 480x320 camera before any drawing.
        cam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Standard alpha blending, so transparent atlas pixels let lower layers show.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Every sprite comes from one atlas in one batch; draw order sets layering: background,
        // panel, ores, obstacles, claw, HUD.
        batcher.beginBatch(Assets.gameAtlas);
        renderWorld();
        renderUI();
        batcher.endBatch();
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    private void renderWorld() {
        batcher.drawSprite(240, 160, 480, 320, Assets.gameBackground);
        batcher.drawSprite(240, 264, 480, 112, Assets.gamePanels[world.level]);
        renderOres();
        renderObstacles();
        renderEnderClaw();
    }

    private void renderEnderClaw() {
        // Claw sprites are chosen by condition (normal, slimed, burning), so the claw's look
        // follows the obstacle it hit.
        batcher.drawSprite(254, 280, 32, 80, Assets.gameSlotsA[world.claw.condition]);
        batcher.drawSpriteRotated(world.claw.position.x, world.claw.position.y, 16, 32,
                world.claw.angle, Assets.gameSlotsB[world.claw.condition]);
        if (world.claw.state != Claw.CLAW_STATE_SPINNING) {
            // The rope spans pivot to claw: its length is their distance, and its centre is half
            // that distance back along the launch direction. Example: a claw 100 units straight
            // below the pivot gives a 100-long rope centred 50 above it.
            float dis = world.claw.position.distance(Claw.INITIAL_POSITION);
            batcher.drawSpriteRotated(world.claw.position.x + (-dis / 2 * world.claw.cos),
                    world.claw.position.y + (-dis / 2 * world.claw.sin),
                    8, dis, world.claw.angle, Assets.gameDotsSmall[world.claw.condition]);
        }
    }

    private void renderOres() {
        // Level end is detected here: if no ore is unlocked, including when there are none,
        // endLevel is set, and the claw ends the game on its next spinning update.
        boolean noneActive = true;
        for (UpgradeItem or : world.ores)
            if (or.unlocked) {
                noneActive = false;
                if (or == world.grabbedOre) {
                    // A grabbed ore uses its B icon, except level 7, which keeps its A icon.
                    if (or.level == 7) // chest
                        batcher.drawSprite(or.position.x, or.position.y, 32, 32, Assets.gameIconsA[or.level]);
                    else batcher.drawSprite(or.position.x, or.position.y, 32, 32, Assets.gameIconsB[or.level]);
                }
                else batcher.drawSprite(or.position.x, or.position.y, 32, 32, Assets.gameIconsA[or.level]);
            }
        if (noneActive) world.endLevel = true;
    }

    private void renderObstacles() {
        for (Obstacle ob : world.obstacles) {
            // State 0 draws the obstacle icon. In state 1, an explosive draws its animation on a
            // 3x3 grid of 32-unit tiles around itself, lava keeps its icon, and slime draws
            // nothing.
            switch (ob.state) {
                case 0: // active
                    batcher.drawSprite(ob.position.x, ob.position.y, 32, 32, Assets.gameIconsC[ob.type]);
                    break;
                case 1: // hit
                    switch (ob.type) {
                        case 1: // explosive
                            batcher.drawSprite(ob.position.x, ob.position.y, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            batcher.drawSprite(ob.position.x, ob.position.y - 32, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            batcher.drawSprite(ob.position.x, ob.position.y + 32, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            batcher.drawSprite(ob.position.x - 32, ob.position.y, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            batcher.drawSprite(ob.position.x - 32, ob.position.y - 32, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            batcher.drawSprite(ob.position.x - 32, ob.position.y + 32, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            batcher.drawSprite(ob.position.x + 32, ob.position.y, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            batcher.drawSprite(ob.position.x + 32, ob.position.y - 32, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            batcher.drawSprite(ob.position.x + 32, ob.position.y + 32, 32, 32, Assets.gameTileAnim.getKeyFrame(ob.stateTime, 1));
                            break;
                        case 2: // lava
                            batcher.drawSprite(ob.position.x, ob.position.y, 32, 32, Assets.gameIconsC[ob.type]);
                            break;
                    }
                    break;
            }
        }
    }

    private void renderUI() {
        batcher.drawSprite(13, 307, 16, 16, Assets.gameCoinSmall);
        renderNumbers16(21, 307, world.money, false);
        batcher.drawSprite(13, 286, 16, 16, Assets.gameGemSmall);
        // The timer is shown truncated to whole units.
        renderNumbers16(21, 286, (int)world.timer, false);
        switch (state) {
            case GAME_STATE_WAITING:
                batcher.drawSprite(240, 160, 304, 32, Assets.gameHudBar);
                break;
            case GAME_STATE_RUNNING:
                batcher.drawSprite(459, 299, 32, 32, Assets.gameHudPanelSmall);
                break;
            case GAME_STATE_PAUSED:
                if (isChallengeWindowActive) {
                    batcher.drawSprite(240, 160, 352, 224, Assets.gamePanelBottom);
                    // Challenge rows sit 28 units apart from y 198; a star marks each completed
                    // challenge.
                    renderMoney16(221, 198, Settings.activeChallenges[world.level][0].goal, true);
                    renderNumbers16(200, 170, Settings.activeChallenges[world.level][1].goal, true);
                    renderNumbers16(200, 142, Settings.activeChallenges[world.level][2].goal, true);
                    // The ore icon index is the challenge's ore type index offset by the level.
                    batcher.drawSprite(234, 114, 32, 32, Assets.gameIconsB[Settings.getOreTypeChallengeIndex(world.level)+world.level]);
                    renderNumbers16(190, 86, Settings.activeChallenges[world.level][4].goal, true);
                    for (int i = 0; i < 5; i++) {
                        if (Settings.activeChallenges[world.level][i].isCompleted)
                            batcher.drawSprite(107, 198-i*28, 16, 16, Assets.gameStarSmall);
                        if (Settings.activeChallenges[world.level][i].goal == 999999)
                            batcher.drawSprite(240, 198-i*28, 288, 32, Assets.gameBanner);
                    }
                } else {
                    batcher.drawSprite(240, 230, 128, 32, Assets.gameHudLabelA);
                    batcher.drawSprite(240, 180, 208, 32, Assets.gameHudLabelB);
                    batcher.drawSprite(240, 130, 192, 32, (Settings.soundEnabled ? Assets.gameHudLabelC : Assets.gameHudLabelD));
                    batcher.drawSprite(240, 80, 64, 32, Assets.gameHudButtonWide);
                }
                break;
            case GAME_STATE_OVER:
                switch (popup) {
                    case POPUP_SCORE:
                        int cont = 0;
                        batcher.drawSprite(240, 160, 192, 240, Assets.gamePanelTall);
                        // Lists only the ore types grabbed, one row per 32 units from y 206. Each
                        // value is count times cost times fortune; for example, 3 ores costing 50
                        // with fortune 2 show 300.
                        for (int i = 0; i < 8; i++)
                            if (world.oreGrabbed[i] > 0) {
                                batcher.drawSprite(205, 206 - cont * 32, 32, 32, Assets.gameIconsB[i]);
                                renderMoney16(244, 206 - cont * 32, world.oreGrabbed[i] * UpgradeItem.COSTS[i] * world.claw.fortuneModifier, false);
                                cont++;
                            }
                        renderMoney16(244, 63, world.money, false);
                        break;
                    case POPUP_CHALLENGES:
                        batcher.drawSprite(240, 160, 352, 224, Assets.gamePanelBottom);
                        renderMoney16(221, 198, Settings.activeChallenges[world.level][0].goal, true);
                        renderNumbers16(200, 170, Settings.activeChallenges[world.level][1].goal, true);
                        renderNumbers16(200, 142, Settings.activeChallenges[world.level][2].goal, true);
                        batcher.drawSprite(234, 114, 32, 32, Assets.gameIconsB[Settings.getOreTypeChallengeIndex(world.level)+world.level]);
                        renderNumbers16(190, 86, Settings.activeChallenges[world.level][4].goal, true);
                        for (int i = 0; i < 5; i++) {
                            if (Settings.activeChallenges[world.level][i].isCompleted)
                                batcher.drawSprite(107, 198-i*28, 16, 16, Assets.gameStarSmall);
                            if (Settings.activeChallenges[world.level][i].goal == 999999)
                                batcher.drawSprite(240, 198-i*28, 288, 32, Assets.gameBanner);
                        }
                        break;
                    case POPUP_BONUS:
                        batcher.drawSprite(240, 160, 256, 128, Assets.gamePanelMid);
                        // The bonus shown grows by 50 as update counts numChallengesCompleted
                        // down.
                        renderMoney32(240, 137, Settings.nextBonus - world.numChallengesCompleted * 50, true);
                        break;
                    case POPUP_TROPHY:
                        batcher.drawSprite(240, 160, 288, 176, Assets.gamePanelLarge);
                        break;
                }
                break;
        }
    }

    private void renderMoney16(float x, float y, int money, boolean xIsCenter) {
        if (xIsCenter) {
            aux1 = String.valueOf(money);
            // Total width is 14 per digit plus 16 for the coin; 250 gives 58, so x shifts left by
            // 29 (integer division).
            x -= (aux1.length() * 14 + 16) / 2;
        }
        batcher.drawSprite(x + 8, y, 16, 16, Assets.gameCoinSmall);
        renderNumbers16(x + 16, y, money, false);
    }

    private void renderNumbers16(float x, float y, int number, boolean xIsCenter) {
        if (xIsCenter) {
            aux1 = String.valueOf(number);
            // Width of the digits alone, minus a little for the last glyph's spacing; 3 digits
            // shift x left by (42 - 3) / 2 = 19.
            x -= (aux1.length() * 14 - 3) / 2;
        }
        aux1 = String.valueOf(number);
        // Each decimal character is parsed to pick its glyph from gameDigitsA, with glyphs 14
        // units apart starting at x.
        for (int i = 0; i < aux1.length(); i++) {
            aux2 = aux1.substring(i, i + 1);
            batcher.drawSprite(i * 14 + x + 8, y, 16, 16,
                    Assets.gameDigitsA[Integer.parseInt(aux2)]);
        }
    }

    private void renderMoney32(float x, float y, int money, boolean xIsCenter) {
        if (xIsCenter) {
            aux1 = String.valueOf(money);
            // Same scheme as renderMoney16 at double size: 28 per digit and a 32-wide coin.
            x -= (aux1.length() * 28 + 32) / 2;
        }
        batcher.drawSprite(x + 16, y, 32, 32, Assets.gameCoinSmall);
        renderNumbers32(x + 32, y, money, false);
    }

    private void renderNumbers32(float x, float y, int number, boolean xIsCenter) {
        if (xIsCenter) {
            aux1 = String.valueOf(number);
            // Double-size counterpart of the 16-pixel centring; 3 digits shift x left by (84 - 6)
            // / 2 = 39.
            x -= (aux1.length() * 28 - 6) / 2;
        }
        aux1 = String.valueOf(number);
        for (int i = 0; i < aux1.length(); i++) {
            aux2 = aux1.substring(i, i + 1);
            batcher.drawSprite(i * 28 + x + 16, y, 32, 32,
                    Assets.gameDigitsA[Integer.parseInt(aux2)]);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
        // Settings are saved, and a running game is paused, so the player returns to the pause
        // menu rather than to live play.
        Settings.save(game.getFileIO());
        if (state == GAME_STATE_RUNNING)
            state = GAME_STATE_PAUSED;
    }

    @Override
    public void dispose() {
    }
}
