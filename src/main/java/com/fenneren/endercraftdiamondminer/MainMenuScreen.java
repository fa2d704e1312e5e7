/*
 * Main menu that turns touch releases into moves to the level-select, shop and trophy-room
 * screens, toggles sound, and can show a modal rating panel in place of the sound button. The
 * panel flag is set once in the constructor and cleared by the panel's buttons; while it is set,
 * update tests only the panel areas and present draws the panel instead of the sound button.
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

public class MainMenuScreen extends GLScreen {
	
	SpriteBatcher batcher;
	Camera2D cam;
	Vec2 touchPoint;
	
	Box playBounds;
	Box shopBounds;
	Box trophyRoomBounds;
	Box soundBounds;
	
	Box rateNowBounds;
	Box laterBounds;
	Box noThanksBounds;
	
	boolean isPopUpActive;
	
	public MainMenuScreen(Game game) {
		super(game);
		batcher = new SpriteBatcher(glGraphics, 10);
		cam = new Camera2D(glGraphics, 480, 320);
		touchPoint = new Vec2();
		playBounds = new Box(280, 118, 176, 52);
		shopBounds = new Box(280, 66, 176, 52);
		trophyRoomBounds = new Box(280, 14, 176, 52);
		soundBounds = new Box(0, 0, 64, 64);
		
		rateNowBounds = new Box(48, 48, 117, 48);
		laterBounds = new Box(185, 48, 85, 48);
		noThanksBounds = new Box(290, 48, 140, 48);
		
		// The panel appears only when rating prompts are still enabled, nextBonus is above 500 and
		// levelStarts is exactly 4; raising levelStarts to 5 means building another menu
		// afterwards does not show it again unless levelStarts returns to 4.
		if(Settings.showRatePopUp && Settings.nextBonus > 500 && AdManager.levelStarts == 4)
		{
			isPopUpActive = true;
			AdManager.levelStarts++;
		}
		else
			isPopUpActive = false;
	}

	@Override
	public void update(float deltaTime) {
		game.getInput().getKeyEvents();
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		for(TouchEvent event : touchEvents)
		{
			touchPoint.set(event.x, event.y);
			// touchPoint is reused for every event and converted into the 480 by 320 camera space
			// before any bounds test.
			cam.touchToWorld(touchPoint);
			
			if(event.type == TouchEvent.TOUCH_UP)
			{
				// Touches outside the three panel areas do nothing, and the menu buttons stay
				// inactive until one of the panel buttons is pressed.
				if(isPopUpActive)
				{
					if(Collision.contains(rateNowBounds, touchPoint))
					{
						AdManager.openRatePage(glGame);
						isPopUpActive = false;
						Settings.showRatePopUp = false;
						Settings.save(game.getFileIO());
					}
					else if(Collision.contains(laterBounds, touchPoint))
					{
						// Hides the panel without clearing showRatePopUp or saving, so the prompt
						// stays enabled in the stored settings.
						isPopUpActive = false;
					}
					else if(Collision.contains(noThanksBounds, touchPoint))
					{
						isPopUpActive = false;
						Settings.showRatePopUp = false;
						Settings.save(game.getFileIO());
					}
				}
				else
				{
					if(Collision.contains(playBounds, touchPoint))
					{
						Assets.playSound(Assets.soundClick1);
						game.setScreen(new LevelSelectScreen(game));
						// Stops handling this frame's remaining events once a new screen has been
						// set.
						break;
					}
					else if(Collision.contains(shopBounds, touchPoint))
					{
						Assets.playSound(Assets.soundClick1);
						game.setScreen(new ShopScreen(game));
						break;
					}
					else if(Collision.contains(trophyRoomBounds, touchPoint))
					{
						Assets.playSound(Assets.soundClick1);
						game.setScreen(new TrophyRoomScreen(game));
						break;
					}
					else if(Collision.contains(soundBounds, touchPoint))
					{
						// The new sound setting is not saved here.
						Settings.soundEnabled = !Settings.soundEnabled;
						Assets.playSound(Assets.soundClick1);
					}
				}
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		cam.setViewportAndMatrices();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		batcher.beginBatch(Assets.mainMenuAtlas);
			batcher.drawSprite(240, 160, 480, 320, Assets.menuBackground);
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
			if(isPopUpActive)
			{
				batcher.drawSprite(240, 160, 432, 272, Assets.menuPanel);
			}
			else
			{
				batcher.drawSprite(34, 29, 48, 48, Settings.soundEnabled ? Assets.menuButtonA : Assets.menuButtonB);
			}
		batcher.endBatch();
		
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	@Override
	public void resume() {}

	@Override
	public void pause() {}

	@Override
	public void dispose() {}
}
