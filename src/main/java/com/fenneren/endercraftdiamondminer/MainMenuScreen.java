package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.Game;
import com.fenneren.framework.Input;
import com.fenneren.framework.gl.Camera2D;
import com.fenneren.framework.gl.SpriteBatcher;
import com.fenneren.framework.impl.GLScreen;
import com.fenneren.framework.math.OverlapTester;
import com.fenneren.framework.math.Rectangle;
import com.fenneren.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends GLScreen {
	
	SpriteBatcher batcher;
	Camera2D cam;
	Vector2 touchPoint;
	
	Rectangle playBounds;
	Rectangle shopBounds;
	Rectangle trophyRoomBounds;
	Rectangle soundBounds;
	
	Rectangle rateNowBounds;
	Rectangle laterBounds;
	Rectangle noThanksBounds;
	
	boolean isPopUpActive;
	
	public MainMenuScreen(Game game) {
		super(game);
		batcher = new SpriteBatcher(glGraphics, 10);
		cam = new Camera2D(glGraphics, 480, 320);
		touchPoint = new Vector2();
		playBounds = new Rectangle(280, 118, 176, 52);
		shopBounds = new Rectangle(280, 66, 176, 52);
		trophyRoomBounds = new Rectangle(280, 14, 176, 52);
		soundBounds = new Rectangle(0, 0, 64, 64);
		
		rateNowBounds = new Rectangle(48, 48, 117, 48);
		laterBounds = new Rectangle(185, 48, 85, 48);
		noThanksBounds = new Rectangle(290, 48, 140, 48);
		
		if(Settings.showRatePopUp && Settings.nextBonus > 500 && glGame.controlRatePopUp == 4)
		{
			isPopUpActive = true;
			glGame.controlRatePopUp++;
		}
		else
			isPopUpActive = false;
	}

	@Override
	public void update(float deltaTime) {
		game.getInput().getKeyEvents();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		for(Input.TouchEvent event : touchEvents)
		{
			touchPoint.set(event.x, event.y);
			cam.touchToWorld(touchPoint);
			
			if(event.type == Input.TouchEvent.TOUCH_UP)
			{
				if(isPopUpActive)
				{
					if(OverlapTester.pointInRectangle(rateNowBounds, touchPoint))
					{
						glGame.sendToGooglePlay();
						isPopUpActive = false;
						Settings.showRatePopUp = false;
						Settings.save(game.getFileIO());
					}
					else if(OverlapTester.pointInRectangle(laterBounds, touchPoint))
					{
						isPopUpActive = false;
					}
					else if(OverlapTester.pointInRectangle(noThanksBounds, touchPoint))
					{
						isPopUpActive = false;
						Settings.showRatePopUp = false;
						Settings.save(game.getFileIO());
					}
				}
				else
				{
					if(OverlapTester.pointInRectangle(playBounds, touchPoint))
					{
						Assets.playSound(Assets.click1);
						game.setScreen(new LevelSelectScreen(game));
						break;
					}
					else if(OverlapTester.pointInRectangle(shopBounds, touchPoint))
					{
						Assets.playSound(Assets.click1);
						game.setScreen(new ShopScreen(game));
						break;
					}
					else if(OverlapTester.pointInRectangle(trophyRoomBounds, touchPoint))
					{
						Assets.playSound(Assets.click1);
						game.setScreen(new TrophyRoomScreen(game));
						break;
					}
					else if(OverlapTester.pointInRectangle(soundBounds, touchPoint))
					{
						Settings.soundEnabled = !Settings.soundEnabled;
						Assets.playSound(Assets.click1);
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
		
		batcher.beginBatch(Assets.atlasMainMenuScreen);
			batcher.drawSprite(240, 160, 480, 320, Assets.mmsBackground);
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
			if(isPopUpActive)
			{
				batcher.drawSprite(240, 160, 432, 272, Assets.mmsRatePopUp);
			}
			else
			{
				batcher.drawSprite(34, 29, 48, 48, Settings.soundEnabled ? Assets.mmsSoundOn : Assets.mmsSoundOff);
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
