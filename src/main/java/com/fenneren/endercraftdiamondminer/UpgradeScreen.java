/*
 * Level-select screen: arrow areas cycle through five levels, tapping the centre card opens a
 * confirm panel, and confirming starts a LevelScreen for the chosen index. The level starts after
 * an optional ad and, for levels above 0, after the entry cost is taken from
 * GameProgress.totalScore. update handles taps according to confirmShown and the inner
 * detailsShown, and present draws the matching view from the same flags, so both must agree on
 * which areas are live. Short flash timers, counted down in update, make present draw a pressed
 * arrow card for a moment.
 */
package com.fenneren.endercraftdiamondminer;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.fenneren.framework.Game;
import com.fenneren.framework.TouchEvent;
import com.fenneren.framework.gl.Camera2D;
import com.fenneren.framework.gl.SpriteBatcher;
import com.fenneren.framework.impl.GLScreen;
import com.fenneren.framework.math.Box;
import com.fenneren.framework.math.Collision;
import com.fenneren.framework.math.Vec2;

public class UpgradeScreen extends GLScreen {
	
	/**
	 * Entry cost per level index, read by startSelectedLevel and present; index 0 is free, and the
	 * five entries fix the range of selectedIndex. For example, level 3 costs 400.
	 */
	public static final int[] levelCosts = { 0, 100, 200, 400, 800 };
	
	String numberText;
	String digitText;
	
	SpriteBatcher batcher;
	Camera2D camera;
	Vec2 touch;
	
	Box backButton;
	Box prevButton;
	Box nextButton;
	Box playButton;
	Box startButton;
	Box detailsButton;
	
	/**
	 * confirmShown opens the start panel and detailsShown the tier panel inside it; detailsShown
	 * is only read while confirmShown is set.
	 */
	boolean confirmShown;
	boolean detailsShown;
	boolean adAvailable;
	
	/**
	 * Level index from 0 to 4, shown on the centre card and passed to LevelScreen.
	 */
	int selectedIndex;
	
	/**
	 * Seconds left in each arrow's pressed look; set to 0.1 on a tap and counted down to 0 by
	 * tickFlash.
	 */
	float prevFlashTimer;
	float nextFlashTimer;
	
	public UpgradeScreen( Game game ) {
		super( game );
		
		this.numberText = new String();
		this.digitText = new String();
		
		this.batcher = new SpriteBatcher( this.glGraphics, 100 );
		this.camera = new Camera2D( this.glGraphics, 480, 320 );
		this.touch = new Vec2();
		
		// Rectangles are in the 480x320 camera space with y going up, so 320 - n measures from the
		// top edge. The confirm panel reuses backButton as its close area.
		this.backButton = new Box( 0, 320 - 72, 90, 72 );
		this.prevButton = new Box( 0, 320 - 268, 90, 160 );
		this.nextButton = new Box( 390, 320 - 268, 90, 160 );
		this.playButton = new Box( 120, 320 - 268, 240, 160 );
		// startButton and detailsButton overlap playButton's area. They only answer while the
		// confirm panel is open and playButton only while it is closed, so the same spot does
		// different things in each view.
		this.startButton = new Box( 120, 320 - 206, 240, 52 );
		this.detailsButton = new Box( 120, 320 - 271, 240, 52 );
		
		this.confirmShown = false;
		this.detailsShown = false;
		this.adAvailable = true;
		
		this.selectedIndex = 0;
		
		this.prevFlashTimer = 0;
		this.nextFlashTimer = 0;
		
		GameProgress.refreshTiers();
	}
	
	/**
	 * Like the level screen's coin counter, but with levelStarSingle as the leading icon; centring
	 * 1250 moves x by (16 + 56) / 2 = 36.
	 */
	private void drawSmallCount( float x, float y, int amount, boolean centered ) {
		if( centered ) {
			this.numberText = String.valueOf( amount );
			
			x -= ( 16 + this.numberText.length() * 14 ) / 2;
		}
		
		this.batcher.drawSprite( x + 8, y, 16, 16, Assets.levelStarSingle );
		
		this.drawDigits( x + 16, y, amount, false );
	}
	
	/**
	 * Digits come from Assets.levelStars, indexed by each parsed decimal character and spaced 14
	 * units apart.
	 */
	private void drawDigits( float x, float y, int amount, boolean centered ) {
		if( centered ) {
			this.numberText = String.valueOf( amount );
			
			x -= ( this.numberText.length() * 14 - 3 ) / 2;
		}
		
		this.numberText = String.valueOf( amount );
		
		for( int index = 0; index < this.numberText.length(); ++index ) {
			this.digitText = this.numberText.substring( index, index + 1 );
			
			this.batcher.drawSprite( x + index * 14 + 8, y, 16, 16, Assets.levelStars[ Integer.parseInt( this.digitText ) ] );
		}
	}
	
	/**
	 * Each timer only counts while non-zero and is clamped to exactly 0. So 0.1 with 16 ms frames
	 * lasts seven updates: after six it is 0.004, and the seventh goes below zero and clamps.
	 */
	private void tickFlash( float deltaTime ) {
		if( this.prevFlashTimer != 0 ) {
			this.prevFlashTimer -= deltaTime;
			
			if( this.prevFlashTimer <= 0 ) {
				this.prevFlashTimer = 0;
			}
		}
		
		if( this.nextFlashTimer != 0 ) {
			this.nextFlashTimer -= deltaTime;
			
			if( this.nextFlashTimer <= 0 ) {
				this.nextFlashTimer = 0;
			}
		}
	}
	
	/**
	 * Level 0 starts free; others start only when totalScore covers levelCosts, otherwise the tap
	 * does nothing. The cost is taken only when the level actually starts, so a tap that shows an
	 * ad charges nothing, and since the ad is used up the next tap goes through. With 150 points,
	 * level 1 leaves 50, while level 2 at 200 does not start.
	 */
	private void startSelectedLevel() {
		if( this.selectedIndex == 0 ) {
			if( !this.showAdBeforeLevel() ) {
				// start the level - no cost fee
				Assets.playSound( Assets.soundClick1 );
				
				this.game.setScreen( new LevelScreen( this.game, this.selectedIndex ) );
			}
		} else {
			// check if player can afford upgrade
			if( GameProgress.totalScore >= levelCosts[ this.selectedIndex ] ) {
				if( !this.showAdBeforeLevel() ) {
					Assets.playSound( Assets.soundClick1 );
					
					GameProgress.totalScore -= levelCosts[ this.selectedIndex ];
					
					this.game.setScreen( new LevelScreen( this.game, this.selectedIndex ) );
				}
			}
		}
	}
	
	/**
	 * Makes at most one ad attempt per screen. adAvailable is cleared before the readiness check,
	 * so if AdMob is not ready this tap starts the level and no later tap tries again. Returns
	 * true only when the ad was shown.
	 */
	private boolean showAdBeforeLevel() {
		if( this.adAvailable ) {
			this.adAvailable = false;
			
			synchronized( this ) {
				AdManager.logEvent( "ADCALL", "adMob", "adCall", 1L );

				if( AdManager.adMobReady ) {
					AdManager.showAdMob();
					
					AdManager.logEvent( "ADMOB_SHOW", "interstitial", "show", 1L );
					
					return true;
				} else {
					AdManager.logEvent( "ADMOB_FAILED", "interstitial", "failed", 1L );
				}
			}
		}
		
		return false;
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void update( float deltaTime ) {
		this.tickFlash( deltaTime );
		
		// poll key events
		this.game.getInput().getKeyEvents();
		
		// get touch event (if any)
		List<TouchEvent> events = this.game.getInput().getTouchEvents();
		
		for( TouchEvent event : events ) {
			this.touch.set( event.x, event.y );
			this.camera.touchToWorld( this.touch );
			
			if( event.type == TouchEvent.TOUCH_UP ) {
				// While the confirm panel is open, the arrow, menu and play areas are ignored, and
				// backButton only closes the panel.
				if( this.confirmShown ) {
					if( this.detailsShown ) {
						// hide the details panel
						Assets.playSound( Assets.soundClick1 );
						this.detailsShown = false;
						
						// Any tap closes the details panel, and the return drops the rest of this
						// frame's events, so the same tap cannot also reach a button beneath.
						return;
					} else {
						if( Collision.contains( this.startButton, this.touch ) ) {
							// player agreed to upgrade or level start
							this.startSelectedLevel();
							
							return;
						} else if( Collision.contains( this.detailsButton, this.touch ) ) {
							// show the details panel
							Assets.playSound( Assets.soundClick1 );
							this.detailsShown = true;
						} else if( Collision.contains( this.backButton, this.touch ) ) {
							// close the confirmation
							Assets.playSound( Assets.soundClick1 );
							this.confirmShown = false;
						}
					}
				} else {
					if( Collision.contains( this.backButton, this.touch ) ) {
						// go back to menu
						Assets.playSound( Assets.soundClick1 );
						this.game.setScreen( new MenuScreen( this.game ) );
						
						return;
					} else if( Collision.contains( this.prevButton, this.touch ) ) {
						// select previous level or wrap around to the last
						Assets.playSound( Assets.soundClick2 );
						// Starts the pressed look of the left card, which present draws until
						// tickFlash brings the timer to 0.
						this.prevFlashTimer = 0.1f;
						
						// Selection wraps around over 0-4, matching the five entries of
						// levelCosts.
						if( this.selectedIndex == 0 ) {
							this.selectedIndex = 4;
						} else {
							--this.selectedIndex;
						}
					} else if( Collision.contains( this.nextButton, this.touch ) ) {
						// select next level or cycle back to the first
						Assets.playSound( Assets.soundClick2 );
						this.nextFlashTimer = 0.1f;
						
						if( this.selectedIndex == 4 ) {
							this.selectedIndex = 0;
						} else {
							++this.selectedIndex;
						}
					} else if( Collision.contains( this.playButton, this.touch ) ) {
						// show confirmation prompt
						Assets.playSound( Assets.soundClick1 );
						
						this.confirmShown = true;
					}
				}
			}
		}
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void present( float deltaTime ) {
		GL10 gl = this.glGraphics.getGL();
		
		this.camera.setViewportAndMatrices();
		
		gl.glEnable( GL10.GL_TEXTURE_2D );
		
		this.batcher.beginBatch( Assets.levelSelectAtlas );
		
		this.batcher.drawSprite( 240, 160, 480, 320, Assets.levelSelectBackground );
		
		gl.glEnable( GL10.GL_BLEND );
		gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
		
		// The views follow the same flags as update: details panel, confirm panel, or the card
		// carousel.
		if( this.confirmShown ) {
			if( this.detailsShown ) {
				this.batcher.drawSprite( 240, 160 - 28, 320, 240, Assets.levelSelectPanel );
				
				this.batcher.drawSprite( 240, 160 + 60, 272, 32, Assets.levelRows[ this.selectedIndex ] );
				
				this.drawSmallCount( 240 - 35, 160 - 11, GameProgress.activeTiers[ this.selectedIndex ][ 0 ].goal, true );
				
				this.drawDigits( 240 - 57, 160 - 39, GameProgress.activeTiers[ this.selectedIndex ][ 1 ].goal, true );
				this.drawDigits( 240 - 57, 160 - 67, GameProgress.activeTiers[ this.selectedIndex ][ 2 ].goal, true );
				
				// no icon for the placeholder value
				if( GameProgress.activeTiers[ this.selectedIndex ][ 3 ].goal != 999999 ) {
					this.batcher.drawSprite( 240 - 20, 160 - 95, 32, 32, Assets.levelDigits[ GameProgress.getTierIndex( this.selectedIndex ) + this.selectedIndex ] );
				}
				
				this.drawDigits( 240 - 65, 160 - 123, GameProgress.activeTiers[ this.selectedIndex ][ 4 ].goal, true );
				
				// Any tier whose goal is 999999 is covered across its row by levelOptionC,
				// including tier 3, whose icon was left out.
				for( int index = 0; index < 5; ++index ) {
					if( GameProgress.activeTiers[ this.selectedIndex ][ index ].goal == 999999 ) {
						this.batcher.drawSprite( 240, 160 - 11 - index * 28, 288, 32, Assets.levelOptionC );
					}
				}
			} else {
				this.batcher.drawSprite( 240, 160 - 28, 320, 240, Assets.levelSelectPanelLarge );
				
				this.batcher.drawSprite( 240, 160 + 47, 272, 32, Assets.levelRows[ this.selectedIndex ] );
				
				// Level 0 shows levelOptionA. Other levels show levelOptionB with the cost, and
				// levelOptionD is drawn over it when totalScore is short, matching the check in
				// startSelectedLevel.
				if( this.selectedIndex == 0 ) {
					this.batcher.drawSprite( 240, 140, 240, 32, Assets.levelOptionA );
				} else {
					this.batcher.drawSprite( 240, 140, 240, 32, Assets.levelOptionB );
					
					this.drawSmallCount( 240 - 20, 140, levelCosts[ this.selectedIndex ], true );
					
					if( GameProgress.totalScore < levelCosts[ this.selectedIndex ] ) {
						this.batcher.drawSprite( 240, 140, 240, 32, Assets.levelOptionD );
					}
				}
			}
		} else {
			// While a flash timer runs, its card is drawn 3 units right and down with a negative
			// height; the right card is the left card drawn with negative width.
			if( this.prevFlashTimer > 0 ) {
				this.batcher.drawSprite( 45 + 3, 132 - 3, 64, -96, Assets.levelSelectCard );
			} else {
				this.batcher.drawSprite( 45, 132, 64, 96, Assets.levelSelectCard );
			}
			
			if( this.nextFlashTimer > 0 ) {
				this.batcher.drawSprite( 435 + 3, 132 - 3, -64, -96, Assets.levelSelectCard );
			} else {
				this.batcher.drawSprite( 435, 132, -64, 96, Assets.levelSelectCard );
			}
			
			this.batcher.drawSprite( 240, 132, 240, 160, Assets.levelTiles[ this.selectedIndex ] );
		}
		
		// The player's totalScore is drawn centred near the top-right corner in every view.
		this.drawSmallCount( 480 - 54, 320 - 36, GameProgress.totalScore, true );
		
		this.batcher.endBatch();
		
		gl.glDisable( GL10.GL_BLEND );
		
		gl.glDisable( GL10.GL_TEXTURE_2D );
	}

	@Override
	public void dispose() {
		
	}

}
