/*
 * A 32 by 32 game object with a type and a state, whose stateTime accumulates the time since
 * creation or since the last hit.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.GameObject;

public class Obstacle extends GameObject{
	public static final int TYPE_SLIME = 0;
	public static final int TYPE_TNT = 1;
	public static final int TYPE_LAVA = 2;
	public static final int TYPE_NONE = 3;
	
	public static final int STATE_WAITING = 0;
	public static final int STATE_HIT = 1;
	
	public int type;
	public float stateTime;
	public int state;
	
	public Obstacle(int type, float x, float y)
	{
		super(x, y, 32, 32);
		
		this.type = type;
		this.state = STATE_WAITING;
		this.stateTime = 0;
		
		// A TYPE_NONE obstacle starts already in STATE_HIT.
		if(this.type == TYPE_NONE)
			this.state = STATE_HIT;
	}
	
	public void update(float deltaTime)
	{
		stateTime += deltaTime;
	}
	
	public void hit() 
	{
		state = STATE_HIT;
		stateTime = 0;
	}
}
