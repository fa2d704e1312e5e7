/*
 * Models the mining claw as a small state machine that the world drives through update once per
 * frame. While spinning, the claw swings between -75 and 75 degrees at a fixed pivot. goDown
 * launches it along the current angle, and grab, goUp or hitObstacle then send it back toward the
 * pivot. When it returns it calls spin to reset. The claw shares state with World: it sets
 * grabbedOre and endLevel, sets state to 2 when a finished level reaches the spinning phase, and
 * reports events through world.listener.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.DynamicGameObject;
import com.fenneren.framework.math.Collision;
import com.fenneren.framework.math.Vec2;

public class Claw extends DynamicGameObject {
    /**
     * Pivot point: the claw starts here, and once a rising claw climbs back to this height it
     * returns to spinning.
     */
    public static final Vec2 INITIAL_POSITION = new Vec2(240, 241);

    public static final int CLAW_STATE_SPINNING = 1;
    public static final int CLAW_STATE_GOING_DOWN = 2;
    public static final int CLAW_STATE_GRABBING = 3;
    public static final int CLAW_STATE_GOING_UP = 4;
    public static final int CLAW_DIRECTION_LEFT = -1;
    public static final int CLAW_DIRECTION_RIGHT = 1;

    public static final int CLAW_CONDITION_NORMAL = 0;
    public static final int CLAW_CONDITION_SLIMED = 1;
    public static final int CLAW_CONDITION_BURNING = 2;

    public static final int CLAW_GODOWN_SPEED = 150;

    /**
     * A 90x90 box parked off-screen, moved onto an explosive obstacle only to test which ores the
     * blast covers.
     */
    DynamicGameObject explosion;
    public World world;
    public float angle, spinSpeed, goDownSpeed, grabSpeed;
    /**
     * Direction of the launch, set in goDown and reused by grab, the upward moves and the rope
     * drawing; spin zeroes both.
     */
    public float sin, cos;
    public int state, direction, lastDirection, condition, fortuneModifier;
    public boolean canCancel;

    public Claw(World world) {
        super(INITIAL_POSITION.x, INITIAL_POSITION.y, 8, 8);
        this.world = world;
        // In degrees per second: at 150, one full sweep of 150 degrees from -75 to 75 takes one
        // second.
        spinSpeed = CLAW_GODOWN_SPEED;
        goDownSpeed = CLAW_GODOWN_SPEED;
        grabSpeed = Settings.getGrabSpeed();
        fortuneModifier = Settings.getFortuneModifier();
        canCancel = Settings.canCancel();
        explosion = new DynamicGameObject(-100, -100, 90, 90);
        direction = CLAW_DIRECTION_RIGHT;
        lastDirection = CLAW_DIRECTION_RIGHT;
        // The first spin flips lastDirection from right to left, so the claw starts at angle 75
        // and swings left.
        spin();
    }

    public void update(float deltaTime) {
        switch (state) {
            case CLAW_STATE_SPINNING:
                if (world.endLevel) //DESACTIVAR UNA VEZ TERMINADO EL NIVEL
                    world.state = 2; // world game over
                else {
                    angle = angle + spinSpeed * deltaTime * direction;
                    // Clamping to the limit before reversing keeps a large deltaTime from carrying
                    // the angle past plus or minus 75.
                    if (direction == CLAW_DIRECTION_LEFT && angle < -75) {
                        angle = -75;
                        direction = CLAW_DIRECTION_RIGHT;
                    } else if (direction == CLAW_DIRECTION_RIGHT && angle > 75) {
                        angle = 75;
                        direction = CLAW_DIRECTION_LEFT;
                    }
                }
                break;

            case CLAW_STATE_GOING_DOWN:
                // Nothing here ends the descent: goUp, grab or hitObstacle, called from outside,
                // change the state.
                position.add(velocity.x * deltaTime, velocity.y * deltaTime);
                updateBounds();
                break;

            case CLAW_STATE_GOING_UP:
                position.add(velocity.x * deltaTime, velocity.y * deltaTime);
                updateBounds();
                // Descending always lowers y, because sin is negative for every launch angle, so
                // rising back to the pivot's y means the trip is over.
                if (position.y >= INITIAL_POSITION.y)
                    spin();
                break;

            case CLAW_STATE_GRABBING:
                position.add(velocity.x * deltaTime, velocity.y * deltaTime);
                updateBounds();
                // Keeps the hauled ore 24 units beyond the claw along the launch direction; grab
                // first places it at 32.
                world.grabbedOre.position.set(position.x - (cos * -24),
                        position.y - (sin * -24));
                if (position.y >= INITIAL_POSITION.y) {
                    // earnOre runs before spin, while grabbedOre is still set; spin does not clear
                    // grabbedOre.
                    world.earnOre();
                    spin();
                }
                break;
        }
    }

    public void spin() {
        state = CLAW_STATE_SPINNING;
        condition = CLAW_CONDITION_NORMAL;
        position.set(INITIAL_POSITION);
        lastDirection = lastDirection * -1; //cambia direction spin dr para iz y al reves
        direction = lastDirection;
        // Starts the swing at the edge opposite its direction of travel: lastDirection -1 gives
        // angle 75, moving left.
        angle = lastDirection * 75 * -1; //en grados
        sin = 0;
        cos = 0;
    }

    public void goDown() {
        if (state == CLAW_STATE_SPINNING) {
            state = CLAW_STATE_GOING_DOWN;
            // Subtracting 90 turns angle 0 into straight down (cos 0, sin -1), giving velocity (0,
            // -150); angle 75 gives about (145, -39).
            float rad = (angle - 90) * Vec2.DEG_TO_RAD;
            cos = (float) Math.cos(rad);
            sin = (float) Math.sin(rad);
            velocity.set(cos * goDownSpeed, sin * goDownSpeed);
        } else if (state != CLAW_STATE_GRABBING && canCancel) {
            spin();
        }
    }

    public void goUp() {
        if (state == CLAW_STATE_GOING_DOWN) {
            state = CLAW_STATE_GOING_UP;
            // Same path and speed, reversed.
            velocity.set(-velocity.x, -velocity.y);
        }
    }

    public void grab(UpgradeItem ore) {
        if (state == CLAW_STATE_GOING_DOWN) {
            state = CLAW_STATE_GRABBING;
            // Heads back to the pivot at the settings-defined grab speed rather than the descent
            // speed.
            velocity.set(-cos * grabSpeed, -sin * grabSpeed);
            world.grabbedOre = ore;
            world.grabbedOre.position.set(position.x - (cos * -32),
                    position.y - (sin * -32));
        }
    }

    public void goUpSlow() {
        state = CLAW_STATE_GOING_UP;
        // 150 / 5 = 30 units per second; goUpFast below gives 300.
        velocity.set(-cos * (goDownSpeed / 5), -sin * (goDownSpeed / 5));
    }

    public void goUpFast() {
        state = CLAW_STATE_GOING_UP;
        velocity.set(-cos * (goDownSpeed * 2), -sin * (goDownSpeed * 2));
    }

    public void hitObstacle(Obstacle ob) {
        switch (ob.type) {
            case 0: // slime
                world.listener.slime();
                condition = CLAW_CONDITION_SLIMED;
                goUpSlow();
                break;
            case 1: // explosive
                world.listener.explosion();
                explosion.position.set(ob.position);
                explosion.updateBounds();
                // Ores touched by the blast box are set not unlocked, so the screen stops drawing
                // them.
                for (UpgradeItem or : world.ores)
                    if (Collision.intersects(explosion.bounds, or.bounds))
                        or.unlocked = false;
                goUp();
                break;
            case 2: // lava
                world.listener.fire();
                condition = CLAW_CONDITION_BURNING;
                // Ends the level: the next spinning update sets the world to game over.
                world.endLevel = true;
                goUpFast();
                break;
        }
    }
}
