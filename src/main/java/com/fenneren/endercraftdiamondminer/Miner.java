package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.GameObject;

/**
 * Board object with a fixed 32x32 size that matches the layout grid.
 */
public class Miner extends GameObject
{
	public int kind;
	public int state;
	public float elapsed;
	
	public Miner(int type, float x, float y)
	{
		super(x, y, 32, 32);
		this.kind = type;
		this.state = 0;
		this.elapsed = 0;
		
		// type 3 starts in state 1
		if(type == 3)
			this.state = 1;
	}
	
	// switch to state 1 and reset the timer
	public void activate()
	{
		this.state = 1;
		this.elapsed = 0;
	}
	
	public void advanceTimer(float dt)
	{
		elapsed += dt;
	}
}
