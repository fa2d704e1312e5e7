package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.DynamicGameObject;
import com.fenneren.framework.GameObject;
import com.fenneren.framework.math.Collision;
import com.fenneren.framework.math.Vec2;

/**
 * Swinging launcher that shoots out, catches an item and carries it back.
 * States: 1 swinging, 2 shooting out, 3 carrying an item, 4 returning.
 */
public class Launcher extends DynamicGameObject {

	// Starting position
	public static final Vec2 center = new Vec2(240, 240);
	// Current state of the launcher
	public int state;
	// Swing angle in degrees
	public float angle;
	// Swing speed and launch speed
	public float speed, launchSpeed;
	// Launch direction
	public float dirX, dirY;
	// Return speed with a caught item, from the saved progress
	public float returnSpeed;
	// Score multiplier from the saved progress
	public int scoreMultiplier;
	// Area used to find the items hit by a blast
	GameObject blastArea;
	// Pointer back to the game world, used for events
	public GameWorld board;
	// Current swing direction
	public int direction;
	// Alternates the starting swing side on every reset
	public int sign;
	// Kind of the last hit; 1 is cleared again on reset
	public int hitState;
	// Whether a launch can be recalled back to the swing
	public boolean canRecall;

	public Launcher(GameWorld board) {
		// The launcher starts at the center with an 8 by 8 size.
		super(center.x, center.y, 8, 8);
		this.board = board;
		this.speed = 150;
		this.launchSpeed = 150;
		this.returnSpeed = GameProgress.getReturnSpeed();
		this.scoreMultiplier = GameProgress.getScoreMultiplier();
		this.canRecall = GameProgress.canRecall();
		// The 90 by 90 area starts off screen at (-100, -100) and is moved onto a blast only while
		// checking which items it hits.
		this.blastArea = new GameObject(-100, -100, 90, 90);
		this.direction = 1;
		this.sign = 1;
		this.hitState = 0;
		// reset() flips sign from 1 to -1, so the first swing starts at angle 75 and moves in
		// direction -1.
		reset();
	}

	public void reset() {
		this.state = 1;
		// Only a bounce (hitState 1) is cleared. A fatal hit (2) stays set across resets.
		if (this.hitState == 1) {
			this.hitState = 0;
		}
		this.position.set(center);
		// Flipping the sign makes successive swings start from alternate sides, at -75 and then
		// 75.
		this.sign *= -1;
		this.direction = sign;
		this.angle = 75 * sign * -1;
		this.dirX = 0;
		this.dirY = 0;
	}

	public void update(float deltaTime) {
		switch (state) {
		case 1:
			// Once the game is over no more launches are allowed
			if (board.gameOver) {
				// Game over is only acted on while swinging, so a launch already in flight
				// finishes first.
				board.state = 2;
				break;
			}
			this.angle += this.speed * deltaTime * this.direction;
			// The angle is clamped and the direction flipped at ±75, which keeps the swing within
			// 150 degrees.
			if (this.direction == -1 && this.angle < -75) {
				this.angle = -75;
				this.direction = 1;
			} else if (this.direction == 1 && this.angle > 75) {
				this.angle = 75;
				this.direction = -1;
			}
			break;
		case 2:
			this.position.add(this.velocity.x * deltaTime, this.velocity.y * deltaTime);
			this.updateBounds();
			break;
		case 3:
			this.position.add(this.velocity.x * deltaTime, this.velocity.y * deltaTime);
			this.updateBounds();
			// The item is held 24 units ahead of the launcher along the launch direction. The
			// offset is subtracted as a negative, which adds it.
			board.heldItem.position.set(this.position.x - this.dirX * -24, this.position.y - this.dirY * -24);
			// Carry the item back until the start height is reached
			if (this.position.y >= center.y) {
				board.landed();
				reset();
			}
			break;
		case 4:
			this.position.add(this.velocity.x * deltaTime, this.velocity.y * deltaTime);
			this.updateBounds();
			if (this.position.y >= center.y) {
				reset();
			}
		}
	}

	/**
	 * Handles a collision event with a screen object.
	 * 
	 * @param miner
	 *            the object the launcher collided with
	 */
	public void handleEvent(Miner miner) {
		switch (miner.kind) {
		case 0:
			board.effects.onBounce();
			this.hitState = 1;
			this.shortRecoil();
			break;
		case 1:
			board.effects.onBlast();
			blastArea.position.set(miner.position);
			blastArea.updateBounds();
			for (UpgradeItem item : board.items) {
				// Every item whose bounds overlap the 90 by 90 area centred near the blast is
				// locked.
				if (Collision.intersects(blastArea.bounds, item.bounds)) {
					item.unlocked = false;
				}
			}
			// End the launch path prematurely
			this.brake();
			break;
		case 2:
			board.effects.onFatalHit();
			this.hitState = 2;
			board.gameOver = true;
			this.longRecoil();
			break;
		default:
			break;
		}
	}

	/**
	 * Attaching works only while shooting out. The return speed is returnSpeed per unit of
	 * direction, rather than launchSpeed.
	 */
	public void attachTo(UpgradeItem item) {
		if (this.state == 2) {
			this.state = 3;
			this.velocity.set(-this.dirX * this.returnSpeed, -this.dirY * this.returnSpeed);
			board.heldItem = item;
			// The item starts at a 32-unit offset, and then sits at 24 units once update runs in
			// state 3.
			board.heldItem.position.set(this.position.x - this.dirX * -32, this.position.y - this.dirY * -32);
		}
	}

	public void launch() {
		if (this.state == 1) {
			this.state = 2;
			// Subtracting 90 makes angle 0 point straight up, since sin(-90°) is -1 for y. At 75
			// degrees the direction is about (0.26, -0.97).
			float radians = (this.angle - 90) * Vec2.DEG_TO_RAD;
			this.dirX = (float) Math.cos(radians);
			this.dirY = (float) Math.sin(radians);
			this.velocity.set(this.dirX * this.launchSpeed, this.dirY * this.launchSpeed);
		} else if (this.state != 3) {
			// Recall only when allowed
			if (canRecall) {
				this.reset();
			}
		}
	}

	public void brake() {
		if (this.state == 2) {
			this.state = 4;
			// Reversing the velocity returns at launch speed, 150.
			this.velocity.set(-this.velocity.x, -this.velocity.y);
		}
	}

	public void shortRecoil() {
		this.state = 4;
		// A bounce returns slowly at launchSpeed / 5, which is 30 units per second.
		this.velocity.set(-this.dirX * (this.launchSpeed / 5), -this.dirY * (this.launchSpeed / 5));
	}

	public void longRecoil() {
		this.state = 4;
		// A fatal hit returns fast at twice launchSpeed, which is 300 units per second.
		this.velocity.set(-this.dirX * (this.launchSpeed * 2), -this.dirY * (this.launchSpeed * 2));
	}
}
