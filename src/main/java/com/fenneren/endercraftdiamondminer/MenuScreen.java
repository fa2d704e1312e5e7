/*
 * Shows the main menu on a 480 by 320 camera and turns touch releases into screen changes, a sound
 * toggle, or answers to a rating popup. The constructor decides once whether the popup is open,
 * using GameProgress and AdManager counters. While the popup is open, touches reach only its three
 * buttons, and present draws the panel instead of the sound icon. Yes and No clear
 * GameProgress.ratePromptPending and save it, while Later only closes the popup.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.Game;
import com.fenneren.framework.TouchEvent;
import com.fenneren.framework.gl.Camera2D;
import com.fenneren.framework.gl.SpriteBatcher;
import com.fenneren.framework.math.Box;
import com.fenneren.framework.math.Collision;
import com.fenneren.framework.math.Vec2;
import com.fenneren.framework.impl.GLScreen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MenuScreen extends GLScreen {
    // UI batcher + orthographic camera (480x320 virtual resolution)
    SpriteBatcher batcher;
    Camera2D camera;
    Vec2 touchPoint;

    // hit zones for buttons
    Box playButton;
    Box shopButton;
    Box trophyButton;
    Box soundButton;    // toggle sound

    // hit zones for rating popup buttons
    Box rateYesButton;
    Box rateLaterButton;
    Box rateNoButton;

    // true while the rating popup is open
    boolean showRatePrompt;

    public MenuScreen(Game game) {
        super(game);

        batcher = new SpriteBatcher(glGraphics, 10);
        // full-screen ortho camera
        camera = new Camera2D(glGraphics, 480, 320);

        // Reused for every event: each touch is copied in and converted to camera coordinates
        // before hit testing.
        touchPoint = new Vec2();
        // The three menu boxes share x and size. Their second arguments step by 52 (14, 66, 118),
        // which equals their last argument.
        playButton = new Box(280, 118, 176, 52);
        shopButton = new Box(280, 66, 176, 52);
        trophyButton = new Box(280, 14, 176, 52);
        soundButton = new Box(0, 0, 64, 64);
        // The popup boxes sit on one row. Taking the first argument as left edge and the third as
        // width, they span 48 to 165, 185 to 270 and 290 to 430, with gaps of 20.
        rateYesButton = new Box(48, 48, 117, 48);
        rateLaterButton = new Box(185, 48, 85, 48);
        rateNoButton = new Box(290, 48, 140, 48);

        // show the rating popup once when conditions are met
        if (GameProgress.ratePromptPending && GameProgress.nextBonus > 600
                && AdManager.levelStarts == 4) {
            showRatePrompt = true;
            AdManager.levelStarts++; // bump so the counter no longer matches
        } else {
            showRatePrompt = false;
        }

        AdManager.menuShown = true;
    }

    @Override
    public void resume() {

    }

    @Override
    public void update(float fDeltaTime) {
        game.getInput().getKeyEvents();
        List<TouchEvent> events = game.getInput().getTouchEvents();

        for (int i = 0; i < events.size(); i++) {
            TouchEvent event = events.get(i);
            touchPoint.set(event.x, event.y);
            camera.touchToWorld(touchPoint);

            // Every event is converted, but only releases act; any other event type is skipped.
            if (event.type != TouchEvent.TOUCH_UP) continue;

            // The popup takes all releases while it is open, so the menu buttons cannot be pressed
            // behind it.
            if (showRatePrompt)
            {
                // rate popup is open - handle its buttons
                if (Collision.contains(rateYesButton, touchPoint))
                {
                    AdManager.openRatePage(glGame);
                    AdManager.logEvent("RATE", "rate", "success", 1L);
                    showRatePrompt = false;
                    GameProgress.ratePromptPending = false;
                    GameProgress.save(game.getFileIO());
                }
                else if (Collision.contains(rateLaterButton, touchPoint))
                {
                    // Later leaves ratePromptPending set and does not save, so the prompt can be
                    // offered again whenever the constructor's conditions hold.
                    AdManager.logEvent("RATE", "rate", "later", 0L);
                    showRatePrompt = false;
                }
                else if (Collision.contains(rateNoButton, touchPoint))
                {
                    AdManager.logEvent("RATE", "rate", "no_thanks", 0L);
                    showRatePrompt = false;
                    GameProgress.ratePromptPending = false;
                    GameProgress.save(game.getFileIO());
                }
            }
            else
            {
                // normal menu button handling

                if (Collision.contains(playButton, touchPoint))
                {
                    Assets.playSound(Assets.soundClick1);
                    // Returning right after setScreen stops this screen from handling the rest of
                    // this frame's events.
                    game.setScreen(new UpgradeScreen(game));
                    return;
                }

                if (Collision.contains(shopButton, touchPoint))
                {
                    Assets.playSound(Assets.soundClick1);
                    game.setScreen(new ShopScreen(game));
                    return;
                }

                if (Collision.contains(trophyButton, touchPoint))
                {
                    Assets.playSound(Assets.soundClick1);
                    game.setScreen(new LevelSelectScreen(game));
                    return;
                }

                if (Collision.contains(soundButton, touchPoint))
                {
                    // The sound button does not return, so later events in the same list are still
                    // handled.
                    GameProgress.soundOn = !GameProgress.soundOn;
                    Assets.playSound(Assets.soundClick1);
                }
            }
        }
    }

    @Override
    public void pause() {}

    @Override
    public void present(float fDeltaTime) {
        GL10 gl = glGraphics.getGL();

        // push the ortho projection to OpenGL
        camera.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // The background is drawn at (240, 160), written as 224 + 16 and 62 + 98, with size 480 by
        // 320, so it covers the whole camera view.
        batcher.beginBatch(Assets.mainMenuAtlas);

        // menu background
        batcher.drawSprite(224 + 16, 62 + 98, 480, 320, Assets.menuBackground);

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        if (showRatePrompt)
        {
            // large rate dialog, centred
            batcher.drawSprite(240, 160, 432, 272, Assets.menuPanel);
        }
        else
        {
            // sound icon reflecting the current setting
            batcher.drawSprite(34, 29, 48, 48, GameProgress.soundOn ? Assets.menuButtonA : Assets.menuButtonB);
        }

        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    @Override
    public void dispose() {

    }
}
