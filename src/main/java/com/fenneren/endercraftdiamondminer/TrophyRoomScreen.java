/*
 * Shows a 4-by-3 grid of trophy icons, using the earned or unearned image according to
 * Settings.hasTrophy, and opens a detail pop-up when one is tapped. update converts each touch-up
 * to world coordinates and then does one of three things: closes the pop-up, returns to MenuScreen
 * through the back arrow, or stores the tapped slot in selectedTrophy. present draws the grid and,
 * while isPopUpActive is set, the panel for selectedTrophy along with renderGoal's progress line.
 * The hit boxes built in the constructor and the icon positions in present use the same formula,
 * so a change to one must be made in the other.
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

public class TrophyRoomScreen extends GLScreen {

    /**
     * Scratch strings that renderGoal reassigns on each call: the current count, the goal, and one
     * digit at a time.
     */
    String count = new String();
    String goal = new String();
    String aux = new String();

    SpriteBatcher batcher;
    Camera2D cam;
    Vec2 touchPoint;
    Box backArrowBounds;
    Box[] trophyBounds;

    boolean isPopUpActive;
    int selectedTrophy;

    public TrophyRoomScreen(Game game) {
        super(game);
        batcher = new SpriteBatcher(glGraphics, 100);
        cam = new Camera2D(glGraphics, 480, 320);
        touchPoint = new Vec2();
        backArrowBounds = new Box(0, 256, 80, 64);
        // Slot index is row * 4 + column, with columns stepping right 100 units from x = 66 and
        // rows stepping down 85 units from y = 194; for example, slot 5 (row 1, column 1) is a 48
        // by 64 box at (166, 109).
        trophyBounds = new Box[12];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                trophyBounds[i * 4 + j] = new Box(66 + j * 100, 194 - i * 85, 48, 64);
            }
        }
        isPopUpActive = false;
        selectedTrophy = 0;
    }

    @Override
    public void update(float deltaTime) {
        game.getInput().getKeyEvents();
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            // Mapping into the 480 by 320 camera space lets the Box tests use the same coordinates
            // the sprites are drawn in.
            cam.touchToWorld(touchPoint);

            // only touch-up events are handled
            if (event.type != TouchEvent.TOUCH_UP) {
                continue;
            }
            // While the pop-up is open, any tap only closes it, so the arrow and the icons beneath
            // the panel cannot be hit through it.
            if (isPopUpActive) {
                Assets.playSound(Assets.soundClick1);
                isPopUpActive = false;
                continue;
            }
            if (Collision.contains(backArrowBounds, touchPoint)) {
                Assets.playSound(Assets.soundClick1);
                game.setScreen(new MenuScreen(game));
                // The screen has been replaced, so the remaining events in this batch are dropped.
                return;
            }
            // The twelve boxes do not overlap, so at most one matches; a later tap in the same
            // batch is then absorbed by the pop-up branch.
            for (int j = 0; j < 12; j++) {
                if (Collision.contains(trophyBounds[j], touchPoint)) {
                    Assets.playSound(Assets.soundClick1);
                    isPopUpActive = true;
                    selectedTrophy = j;
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        
        cam.setViewportAndMatrices();
        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        batcher.beginBatch(Assets.trophyAtlas);
        
        // The full-screen background is drawn before blending is enabled, so it covers everything
        // from the previous frame.
        batcher.drawSprite(240, 160, 480, 320, Assets.trophyBackground);
        
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                // Each icon is centred on its hit box by adding half the box's width (24) and
                // height (32).
                batcher.drawSprite(66 + j * 100 + 24, 194 - i * 85 + 32, 48, 64, (Settings.hasTrophy[i * 4 + j]) ? Assets.trophyIconsA[i * 4 + j] : Assets.trophyIconsB[i * 4 + j]);
            }
        }
        
        // The panel and its contents come after the grid in the batch, so they are drawn over the
        // icons.
        if (isPopUpActive) {
            batcher.drawSprite(240, 136, 288, 240, Assets.trophyPanel);
            
            batcher.drawSprite(240, 231, 256, 32, Assets.trophyRowsA[selectedTrophy]);
            batcher.drawSprite(240, 156, 72, 96, (Settings.hasTrophy[selectedTrophy]) ? Assets.trophyIconsA[selectedTrophy] : Assets.trophyIconsB[selectedTrophy]);
            batcher.drawSprite(240, 79, 240, 16, Assets.trophyRowsB[selectedTrophy]);
            
            renderGoal(selectedTrophy);
        }
        
        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
    
    /**
     * Draws a row centred on x = 240: a gem, the count's digits, a coin, the goal's digits and a
     * closing gem. Each digit is 14 wide and the fixed parts add 54, all in integer arithmetic.
     * For count 12 and goal 50 this gives (4 * 14 - 3 + 57) / 2 = 55, so drawing starts at x =
     * 185.
     */
    private void renderGoal(int i) {
        float x = 240;
        float y = 45;
        count = String.valueOf(Settings.trophyCount[i]);
        goal = String.valueOf(Settings.TROPHY_GOAL[i]);
        x -= ((count.length() + goal.length()) * 14 - 3 + 57) / 2;
        
        batcher.drawSprite(x + 8, y, 16, 16, Assets.trophyGem);
        x += 20;
        for (int j = 0; j < count.length(); j++) {
            aux = count.substring(j, j + 1);
            // Each character of the decimal string selects its digit sprite from trophyDigits.
            batcher.drawSprite(x + 8, y, 16, 16, Assets.trophyDigits[Integer.parseInt(aux)]);
            x += 14;
        }
        batcher.drawSprite(x + 8, y, 16, 16, Assets.trophyCoin);
        x += 14;
        for (int j = 0; j < goal.length(); j++) {
            aux = goal.substring(j, j + 1);
            batcher.drawSprite(x + 8, y, 16, 16, Assets.trophyDigits[Integer.parseInt(aux)]);
            x += 14;
        }
        // Adds a small gap before the closing gem, which is drawn with its width negated.
        x += 6;
        batcher.drawSprite(x + 8, y, -16, 16, Assets.trophyGem);
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void resume() {
    }

    /**
     * Nothing is released here; the textures come from the static Assets fields.
     */
    @Override
    public void dispose() {
        
    }
}
