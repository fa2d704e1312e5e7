/*
 * A 32 by 32 object whose level and price both come from the given type; it starts unlocked.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.DynamicGameObject;

public class UpgradeItem extends DynamicGameObject
{
	public int level;
	public int price;
	public boolean unlocked;
	
	// cost table indexed by level
	public static final int[] COSTS = {
		10, 20, 30, 50, 80, 130, 210, 500
	};
	
	public UpgradeItem(int minerType, float x, float y)
	{
		super(x, y, 32, 32);
		this.level = minerType;
		// COSTS has eight entries, so types 0 to 7 work and any other type throws
		// ArrayIndexOutOfBoundsException.
		this.price = COSTS[minerType];
		this.unlocked = true;
	}
}
