/*
 * Runs one level. update turns touch events into moves of a small state machine: waiting for the
 * first tap, playing, paused with an optional help panel, and a multi-step end-of-level sequence.
 * It advances GameWorld only while playing, and present draws the world and then the overlay for
 * the current state in one sprite batch. World events reach sound playback through a LevelListener
 * set as the world's effects. Progress is saved through GameProgress when the world's state
 * becomes 2 and when quitting from the pause menu, and every exit leads to MenuScreen.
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

public class LevelScreen extends GLScreen {
	
	/**
	 * Screen phase: 0 waits for the first tap, 1 is active play, 2 is the pause overlay and 3 the
	 * end-of-level sequence; update and drawOverlay both switch on it.
	 */
	int state;
	/**
	 * Step within state 3: 0 score table, 1 tier summary, 2 bonus count-down, 3 final panel; it
	 * only moves forward.
	 */
	int subState;
	
	Camera2D camera;
	SpriteBatcher batcher;
	Vec2 touch;
	GameWorld model;
	Effects listener;
	
	Box pauseButton;
	Box playButton;
	Box helpButton;
	Box soundButton;
	Box menuButton;
	
	boolean helpShown;
	/**
	 * Allows one interstitial attempt per screen: cleared on the first score-table tap whether or
	 * not an ad is shown.
	 */
	boolean adPending;
	
	/**
	 * Scratch strings reused by the digit drawing helpers to hold the number being drawn and its
	 * current digit.
	 */
	String numberText;
	String digitText;

	public LevelScreen( Game game, int level ) {
		super( game );
		
		this.state = 0;
		this.subState = 0;
		
		this.camera = new Camera2D( this.glGraphics, 480, 320 );
		this.batcher = new SpriteBatcher( this.glGraphics, 100 );
		this.touch = new Vec2();
		this.model = new GameWorld( level );
		
		// create event listener
		this.createListener();
		// Set right after the world is built, so events the world raises from the first update
		// already reach the listener.
		this.model.effects = this.listener;
		
		GameProgress.clearTemporaryFlags();
		
		// prepare within-screen buttons
		this.pauseButton = new Box( 430, 270, 50, 50 );
		// Taking the arguments as left, bottom, width and height, each pause-menu area is centred
		// on the label drawOverlay draws for it at x 240: playButton spans y 214 to 246 around the
		// label at 230, and each later area sits 50 units lower.
		this.playButton = new Box( 176, 214, 128, 32 );
		this.helpButton = new Box( 120, 164, 240, 32 );
		this.soundButton = new Box( 144, 114, 192, 32 );
		this.menuButton = new Box( 208, 64, 64, 32 );
		
		// clear up helper flags
		this.helpShown = false;
		this.adPending = true;
		
		// prepare helper string variables
		this.numberText = new String();
		this.digitText = new String();
		
		// count level starts
		AdManager.levelStarts++;
		
		// Levels are reported one-based, so level index 0 is tracked as GameScreen_Level1.
		AdManager.trackScreen( "GameScreen_Level" + ( this.model.level + 1 ) );
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void update( float deltaTime ) {
		
		// show 'outro' screen when game ends
		if( this.model.state == 2 ) {
			if( this.state != 3 ) {
				this.state = 3;
				
				GameProgress.save( this.game.getFileIO() );
			}
		}
		
		// poll key events
		this.game.getInput().getKeyEvents();
		
		// get touch event (if any)
		List<TouchEvent> events = this.game.getInput().getTouchEvents();
		
		for( TouchEvent event : events ) {
			this.touch.set( event.x, event.y );
			// Converts the raw screen coordinates in place into the 480x320 camera space used by
			// every Box.
			this.camera.touchToWorld( this.touch );
			
			if( event.type == TouchEvent.TOUCH_DOWN ) {
				// pass the touch to the world while playing
				if( this.state == 1 && !Collision.contains( this.pauseButton, this.touch ) ) {
					this.model.touch();
				}
			} else if( event.type == TouchEvent.TOUCH_UP ) {
				// Inside this switch, continue goes on to the next event, while a break out of it
				// reaches the return below, which drops the rest of this frame's events and skips
				// the world update.
				switch( this.state ) {
				case 0: // waiting for the first tap
					this.state = 1;
						
					// The tap that leaves state 0 is only a start signal; its touch-down was not
					// passed to the world because state was still 0.
					continue;
				case 1: // active level
					// check if game paused by user
					if( Collision.contains( this.pauseButton, this.touch ) ) {
						Assets.playSound( Assets.soundClick1 );
						this.state = 2;
					}
					
					continue;
				case 2: // paused overlay
					if( this.helpShown ) {
						// hide help screen
						Assets.playSound( Assets.soundClick1 );
						this.helpShown = false;
					} else {
						// help screen is hidden, regular pause menu active
						// check button: play
						if( Collision.contains( this.playButton, this.touch ) ) {
							Assets.playSound( Assets.soundClick1 );
							this.state = 1;
						} else if( Collision.contains( this.helpButton, this.touch ) ) {
							// check button: help
							Assets.playSound( Assets.soundClick1 );
							this.helpShown = true;
						} else if( Collision.contains( this.soundButton, this.touch ) ) {
							// check button: sound on/off
							GameProgress.soundOn = !GameProgress.soundOn;
							Assets.playSound( Assets.soundClick1 );
						} else if( Collision.contains( this.menuButton, this.touch ) ) {
							// check button: quit to menu
							Assets.playSound( Assets.soundClick1 );
							
							GameProgress.save( this.game.getFileIO() );
							
							this.game.setScreen( new MenuScreen( this.game ) );
							
							return;
						}
					}
					
					continue;
				case 3: // end of level
					switch( this.subState ) {
					case 0: // scores
						// start interstitial ad
						if( this.adPending ) {
							this.adPending = false;
							
							// If the ad is shown, the tap ends here without leaving the score
							// table, so the next tap advances; if not, the same tap goes on to the
							// summary. As adPending is already false, no second attempt is made.
							if( this.showInterstitialAd() ) {
								return;
							}
						}
						
						// confirm summary
						Assets.playSound( Assets.soundClick1 );
						
						this.subState = 1;
						
						break;
					case 1: // view summary
						// check level progress
						if( this.model.tierCompleted ) {
							// tiers completed
							Assets.playSound( Assets.soundEarnedMoney );
							
							this.subState = 2;
						} else if( this.model.unlocked ) {
							// newly unlocked
							Assets.playSound( Assets.soundExtClick );
							
							this.subState = 3;
						} else {
							// back to menu
							Assets.playSound( Assets.soundClick1 );
							
							this.game.setScreen( new MenuScreen( this.game ) );
							
							return;
						}
						
						break;
					// Each tap lowers tiersCompleted by one until 1 is left; the bonus panel redraws
					// with the new count.
					case 2: // bonus count
						// step the tier counter down
						if( this.model.tiersCompleted > 1 ) {
							Assets.playSound( Assets.soundEarnedMoney );
							
							// Using continue here lets several taps in one frame each take off one
							// tier, unlike the other steps, which end the frame's event handling.
							--this.model.tiersCompleted;
							
							continue;
						} else if( this.model.unlocked ) {
							// newly unlocked
							Assets.playSound( Assets.soundExtClick );
							
							this.subState = 3;
						} else {
							// back to menu
							Assets.playSound( Assets.soundClick1 );
							
							this.game.setScreen( new MenuScreen( this.game ) );
							
							return;
						}
						
						break;
					case 3: // back to menu
						Assets.playSound( Assets.soundClick1 );
						
						this.game.setScreen( new MenuScreen( this.game ) );
						
						return;
					default: continue;
					}
					
					break;
				default: continue;
				}
				
				return;
			}
		}
		
		// advance the world while playing
		if( this.state == 1 ) {
			this.model.update( deltaTime );
		}
	}

	@Override
	public void pause() {
		// Moving active play to the pause overlay means that, on return, the world stays frozen
		// until the player taps play.
		if( this.state == 1 ) {
			this.state = 2;
		}
	}
	
	@Override
	public void present( float deltaTime ) {
		GL10 gl = this.glGraphics.getGL();
		
		this.camera.setViewportAndMatrices();
		
		gl.glEnable( GL10.GL_TEXTURE_2D );
		
		gl.glEnable( GL10.GL_BLEND );
		gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
		
		// All sprites come from gameAtlas in one batch; the scene is added before the overlay so
		// the HUD and panels land on top.
		this.batcher.beginBatch( Assets.gameAtlas );
		
		this.drawLevelScene();
		
		this.drawOverlay();
		
		this.batcher.endBatch();
		
		gl.glDisable( GL10.GL_BLEND );
		gl.glDisable( GL10.GL_TEXTURE_2D );
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Draws a coin, then the digits 16 units to its right. When centered, x moves left by half of
	 * the coin width plus 14 per digit in integer math: 250 has three digits, so x drops by (16 +
	 * 42) / 2 = 29.
	 */
	private void drawSmallCount( float x, float y, int amount, boolean centered ) {
		if( centered ) {
			this.numberText = String.valueOf( amount );
			
			x -= ( 16 + this.numberText.length() * 14 ) / 2;
		}
		
		this.batcher.drawSprite( x + 8, y, 16, 16, Assets.gameCoinSmall );
		
		this.drawSmallDigits( x + 16, y, amount, false );
	}
	
	/**
	 * Each decimal character is parsed back into an int and used as an index into gameDigitsA,
	 * with glyphs 14 units apart. Centering shifts by half of the digit run minus 3: for 250, (42
	 * - 3) / 2 = 19 after integer division.
	 */
	private void drawSmallDigits( float x, float y, int amount, boolean centered ) {
		if( centered ) {
			this.numberText = String.valueOf( amount );
			
			x -= ( this.numberText.length() * 14 - 3 ) / 2;
		}
		
		this.numberText = String.valueOf( amount );
		
		for( int index = 0; index < this.numberText.length(); ++index ) {
			this.digitText = this.numberText.substring( index, index + 1 );
			
			this.batcher.drawSprite( x + index * 14 + 8, y, 16, 16, Assets.gameDigitsA[ Integer.parseInt( this.digitText ) ] );
		}
	}
	
	/**
	 * Same layout as drawSmallCount at double size, with a 32-unit coin and 28-unit digit spacing,
	 * so three digits centre with a shift of (32 + 84) / 2 = 58.
	 */
	private void drawLargeCount( float x, float y, int amount, boolean centered ) {
		if( centered ) {
			this.numberText = String.valueOf( amount );
			
			x -= ( 32 + this.numberText.length() * 28 ) / 2;
		}
		
		this.batcher.drawSprite( x + 16, y, 32, 32, Assets.gameCoinSmall );
		
		this.drawLargeDigits( x + 32, y, amount, false );
	}
	
	/**
	 * Large version of drawSmallDigits, using the same gameDigitsA glyphs at 32 units and a
	 * 28-unit step.
	 */
	private void drawLargeDigits( float x, float y, int amount, boolean centered ) {
		if( centered ) {
			this.numberText = String.valueOf( amount );
			
			x -= ( this.numberText.length() * 28 - 6 ) / 2;
		}
		
		this.numberText = String.valueOf( amount );
		
		for( int index = 0; index < this.numberText.length(); ++index ) {
			this.digitText = this.numberText.substring( index, index + 1 );
			
			this.batcher.drawSprite( x + index * 28 + 16, y, 32, 32, Assets.gameDigitsA[ Integer.parseInt( this.digitText ) ] );
		}
	}

	private void drawLevelScene() {
		this.batcher.drawSprite( 240, 160, 480, 320, Assets.gameBackground );
		
		this.batcher.drawSprite( 240, 264, 480, 112, Assets.gamePanels[ this.model.level ] );
		
		this.drawItems();
		
		this.drawWalkers();
		
		this.drawPlayer();
	}
	
	private void drawPlayer() {
		// player.hitState selects the matching frame in gameSlotsA, gameSlotsB and gameDotsSmall,
		// so it has to stay within the bounds of those arrays.
		this.batcher.drawSprite( 254, 280, 32, 80, Assets.gameSlotsA[ this.model.player.hitState ] );
		this.batcher.drawSpriteRotated( this.model.player.position.x, this.model.player.position.y, 16, 32, this.model.player.angle, Assets.gameSlotsB[ this.model.player.hitState ] );
		
		if( this.model.player.state != 1 ) {
			// Outside player state 1, a strip of dots of length height is centred half that
			// distance back along dirX/dirY from the player; when that direction is a unit vector
			// pointing away from Launcher.center, the strip spans exactly from player to center.
			float height = this.model.player.position.distance( Launcher.center );
			
			this.batcher.drawSpriteRotated( this.model.player.position.x + this.model.player.dirX * -height / 2, this.model.player.position.y + this.model.player.dirY * -height / 2, 8, height, this.model.player.angle, Assets.gameDotsSmall[ this.model.player.hitState ] );
		}
	}
	
	/**
	 * All items, the held one too, are drawn here. If none is unlocked, it sets gameOver from inside
	 * rendering, so the end of the game depends on render being called.
	 */
	private void drawItems() {
		boolean noneLeft = true;
		
		for( UpgradeItem item : this.model.items ) {
			if( item.unlocked ) {
				// Items other than the held one use set A. The held one uses set B, except at level
				// 7, where it keeps set A.
				if( item != this.model.heldItem ) {
					this.batcher.drawSprite( item.position.x, item.position.y, 32, 32, Assets.gameIconsA[ item.level ] );
					
					noneLeft = false;
				} else if( item.level == 7 ) {
					// the current item at level 7 keeps the regular icon
					this.batcher.drawSprite( item.position.x, item.position.y, 32, 32, Assets.gameIconsA[ item.level ] );
					
					noneLeft = false;
				} else {
					this.batcher.drawSprite( item.position.x, item.position.y, 32, 32, Assets.gameIconsB[ item.level ] );
					
					noneLeft = false;
				}
			}
		}
		
		// nothing left to draw
		if( noneLeft ) {
			this.model.gameOver = true;
		}
	}
	
	/**
	 * Draws each walker by kind and state: kind 0 only in state 0, kind 1 as an icon in state 0 or
	 * a 112x112 animation frame in state 1, and kind 2 always animated; any other kind or state is
	 * not drawn.
	 */
	private void drawWalkers() {
		for( Miner walker : this.model.walkers ) {
			switch( walker.kind ) {
			case 0:
				switch( walker.state ) {
				case 0: 
					// draw normally
					this.batcher.drawSprite( walker.position.x, walker.position.y, 32, 32, Assets.gameIconsC[ walker.kind ] );
					
					break;
				default: break;
				}
				
				break;
			case 1:
				switch( walker.state ) {
				case 0: 
					// draw normally
					this.batcher.drawSprite( walker.position.x, walker.position.y, 32, 32, Assets.gameIconsC[ walker.kind ] );
					
					break;
				case 1: 
					// draw the animated frame
					this.batcher.drawSprite( walker.position.x, walker.position.y, 112, 112, Assets.gameTileAnim.getKeyFrame( walker.elapsed, 1 ) );
					
					break;
				default: break;
				}
				
				break;
			case 2:
				// draw the animated frame
				this.batcher.drawSprite( walker.position.x, walker.position.y, 32, 32, Assets.gameBlockAnim.getKeyFrame( walker.elapsed, 0 ) );
				
				break;
			default: break;
			}
		}
	}
	
	private void drawOverlay() {
		this.batcher.drawSprite( 13, 307, 16, 16, Assets.gameCoinSmall );
		
		this.drawSmallDigits( 21, 307, this.model.score, false );
		
		this.batcher.drawSprite( 13, 286, 16, 16, Assets.gameGemSmall );
		
		// The time left is cast to int, which truncates toward zero: 12.9 is shown as 12.
		this.drawSmallDigits( 21, 286, (int) this.model.timeLeft, false );
		
		switch( this.state ) {
		case 0:
			this.batcher.drawSprite( 240, 160, 304, 32, Assets.gameHudBar );
			
			break;
		case 1: // active level
			// Draws the pause-button graphic at (459, 299), inside the pauseButton area in the
			// top-right corner.
			this.batcher.drawSprite( 480 - 21, 320 - 21, 32, 32, Assets.gameHudPanelSmall );
			
			break;
		case 2: // paused
			if( this.helpShown ) {
				this.batcher.drawSprite( 240, 160, 352, 224, Assets.gamePanelBottom );
				
				// Tier list, shared with end-of-level step 1: the goals of tiers 0, 1, 2 and 4 are
				// drawn as numbers and tier 3 as an icon chosen by GameProgress.getTierIndex plus
				// the level, on rows 28 units apart from y 198 down to 86.
				this.drawSmallCount( 221, 198, GameProgress.activeTiers[ this.model.level ][ 0 ].goal, true );
				this.drawSmallDigits( 200, 170, GameProgress.activeTiers[ this.model.level ][ 1 ].goal, true );
				this.drawSmallDigits( 200, 142, GameProgress.activeTiers[ this.model.level ][ 2 ].goal, true );
				
				this.batcher.drawSprite( 234, 114, 32, 32, Assets.gameIconsB[ GameProgress.getTierIndex( this.model.level ) + this.model.level ] );
				
				this.drawSmallDigits( 190, 86, GameProgress.activeTiers[ this.model.level ][ 4 ].goal, true );
				
				// Marks fired tiers with a star at the left of their row and covers any row whose
				// goal is 999999 with the banner; index times 28 matches the y of the goal drawn
				// above.
				for( int index = 0; index < 5; ++index ) {
					if( GameProgress.activeTiers[ this.model.level ][ index ].fired ) {
						this.batcher.drawSprite( 107, 198 - index * 28, 16, 16, Assets.gameStarSmall );
					}
					
					if( GameProgress.activeTiers[ this.model.level ][ index ].goal == 999999 ) {
						this.batcher.drawSprite( 240, 198 - index * 28, 320, 32, Assets.gameBanner );
					}
				}
			} else { // regular pause menu
				this.batcher.drawSprite( 240, 230, 128, 32, Assets.gameHudLabelA );
				this.batcher.drawSprite( 240, 180, 208, 32, Assets.gameHudLabelB );
				this.batcher.drawSprite( 240, 130, 192, 32, ( GameProgress.soundOn ) ? Assets.gameHudLabelC : Assets.gameHudLabelD );
				this.batcher.drawSprite( 240, 80, 80, 32, Assets.gameHudButtonWide );
			}
			
			break;
		case 3: // end of level
			switch( this.subState ) {
			case 0:
				this.batcher.drawSprite( 240, 160, 192, 240, Assets.gamePanelTall );
				
				// Only kinds with at least one landing get a row, so rows are packed without gaps
				// from y 206 downward in steps of 32.
				int row = 0;
				
				for( int index = 0; index < 8; ++index ) {
					if( this.model.landedPerKind[ index ] > 0 ) {
						this.batcher.drawSprite( 240 - 35, 160 + 46 - row * 32, 32, 32, Assets.gameIconsB[ index ] );
						
						// Row value = hits * item cost * scoreMultiplier, e.g. 3 * 50 * 2 = 300.
						this.drawSmallCount( 240 + 4, 160 + 46 - row * 32, this.model.landedPerKind[ index ] * UpgradeItem.COSTS[ index ] * this.model.player.scoreMultiplier, false );
						
						++row;
					}
				}
				
				// draw total score
				this.drawSmallCount( 240 + 4, 160 - 97, this.model.score, false );
				
				break;
			case 1:
				this.batcher.drawSprite( 240, 160, 352, 224, Assets.gamePanelBottom );
				
				// Same tier list as the help panel of the pause overlay, shown here as the level
				// summary.
				this.drawSmallCount( 221, 198, GameProgress.activeTiers[ this.model.level ][ 0 ].goal, true );
				this.drawSmallDigits( 200, 170, GameProgress.activeTiers[ this.model.level ][ 1 ].goal, true );
				this.drawSmallDigits( 200, 142, GameProgress.activeTiers[ this.model.level ][ 2 ].goal, true );
				
				this.batcher.drawSprite( 234, 114, 32, 32, Assets.gameIconsB[ GameProgress.getTierIndex( this.model.level ) + this.model.level ] );
				
				this.drawSmallDigits( 190, 86, GameProgress.activeTiers[ this.model.level ][ 4 ].goal, true );
				
				for( int index = 0; index < 5; ++index ) {
					if( GameProgress.activeTiers[ this.model.level ][ index ].fired ) {
						this.batcher.drawSprite( 107, 198 - index * 28, 16, 16, Assets.gameStarSmall );
					}
					
					if( GameProgress.activeTiers[ this.model.level ][ index ].goal == 999999 ) {
						this.batcher.drawSprite( 240, 198 - index * 28, 320, 32, Assets.gameBanner );
					}
				}
				
				break;
			case 2:
				this.batcher.drawSprite( 240, 160, 256, 128, Assets.gamePanelMid );
				
				// Each remaining tier takes 30 off nextBonus, so the number shown goes up as the
				// counter is stepped down.
				this.drawLargeCount( 240, 137, GameProgress.nextBonus - this.model.tiersCompleted * 30, true );
				
				break;
			case 3:
				this.batcher.drawSprite( 240, 160, 288, 176, Assets.gamePanelLarge );
				
				break;
			default: break;
			}
			
			break;
		default: break;
		}
	}
	
	private void createListener() {
		this.listener = new LevelListener( this );
	}

	/**
	 * Logs an attempt, then shows the interstitial only if AdManager reports it ready, logging the
	 * outcome; the result tells the score-table tap whether to stop there. The block is
	 * synchronized on the screen itself.
	 */
	private boolean showInterstitialAd() {
		synchronized( this ) {
			AdManager.logEvent( "ADCALL", "CB", "adCall", 1L );

			if( AdManager.interstitialReady ) {
				AdManager.showInterstitial();
				
				AdManager.logEvent( "CB_SHOW", "interstitial", "show", 1L );
				
				return true;
			} else {
				AdManager.logEvent( "CB_FAILED", "interstitial", "failed", 1L );

				return false;
			}
		}
	}
}
