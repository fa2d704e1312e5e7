/*
 * Holds ten fixed sets of grid coordinates and gives each new instance one of them, chosen with
 * its own Random. Each primary layout has four rows of 6, 5, 5 and 1 positions, and each secondary
 * layout has two rows of 3. The two arrays are indexed together, so an instance's primary and
 * secondary sets come from the same index. Every x lies between 32 and 416 and every y between 32
 * and 192, all multiples of 32.
 */
package com.fenneren.endercraftdiamondminer;

import java.util.Random;

// ten layouts, one of them is picked at random per instance
public class LevelLayout {
	
	/**
	 * Indexed [layout][row][position]. The row sizes 6, 5, 5 and 1 are the same in all ten
	 * layouts. A new layout needs a matching entry at the same index in secondaryPositions and a
	 * larger bound in nextInt(10).
	 */
	public static final Position[][][] primaryPositions = { 
		{{new Position(224, 128),
		  new Position(320, 128),
		  new Position(64, 96),
		  new Position(160, 96),
		  new Position(192, 96),
		  new Position(224, 96)},
		 {new Position(256, 128),
		  new Position(320, 96),
		  new Position(64, 64),
		  new Position(224, 64),
		  new Position(96, 32)},
		 {new Position(32, 32),
		  new Position(160, 32),
		  new Position(288, 32),
		  new Position(352, 32),
		  new Position(352, 64)},
		 {new Position(224, 32)}},
		
		{{new Position(288, 160),
		  new Position(320, 128),
		  new Position(96, 96),
		  new Position(160, 96),
		  new Position(288, 96),
		  new Position(224, 64)},
		 {new Position(352, 96),
		  new Position(64, 64),
		  new Position(352, 64),
		  new Position(128, 32),
		  new Position(288, 32)},
		 {new Position(64, 32),
		  new Position(384, 64),
		  new Position(160, 32),
		  new Position(224, 32),
		  new Position(320, 32)},
		 {new Position(384, 32)}}, 
		 
		{{new Position(96, 160),
		  new Position(320, 160),
		  new Position(352, 160),
		  new Position(128, 128),
		  new Position(256, 96),
		  new Position(224, 64)},
		 {new Position(384, 160),
		  new Position(64, 128),
		  new Position(384, 128),
		  new Position(64, 96),
		  new Position(64, 64)},
		 {new Position(32, 128),
		  new Position(352, 128),
		  new Position(384, 96), 
		  new Position(32, 64),
		  new Position(416, 64)},
		 {new Position(416, 128)}},
		 
		{{new Position(160, 128),
		  new Position(224, 128),
		  new Position(288, 128),
		  new Position(320, 128),
		  new Position(128, 96),
		  new Position(192, 96)},
		 {new Position(64, 96), 	
		  new Position(320, 96),
		  new Position(352, 96),
		  new Position(192, 32),
		  new Position(224, 32)},
		 {new Position(96, 64), 
		  new Position(320, 64),
		  new Position(64, 32),
		  new Position(128, 32),
		  new Position(288,32)},
		 {new Position(352, 32)}}, 
		 
		{{new Position(192, 160),
		  new Position(320, 160),
		  new Position(128, 128),
		  new Position(256, 128),
		  new Position(384, 128),
		  new Position(96, 96)},
		 {new Position(160, 96), 	
		  new Position(192, 96),
		  new Position(352, 96),
		  new Position(160, 64),
		  new Position(288, 64)},
		 {new Position(64, 64),
		  new Position(96, 32),
		  new Position(192, 32), 
		  new Position(224, 32),
		  new Position(416, 32)},
		 {new Position(128, 32)}}, 
		 
		{{new Position(128, 160),
		  new Position(320, 160),
		  new Position(160, 128),
		  new Position(288, 128),
		  new Position(192, 96),
		  new Position(256, 96)},
		 {new Position(128, 128),
		  new Position(320, 128),
		  new Position(160, 96), 
		  new Position(288,96),
		  new Position(224, 64)},
		 {new Position(64, 32),
		  new Position(128, 32),
		  new Position(224, 32),
		  new Position(320, 32),
		  new Position(384, 32)},
		 {new Position(96, 32)}}, 
		 
		{{new Position(128, 128),
		  new Position(192, 128),
		  new Position(224, 128),
		  new Position(224, 96),
		  new Position(320, 96),
		  new Position(256, 64)},
		 {new Position(384, 128),
		  new Position(160, 96), 
		  new Position(384, 96),
		  new Position(192, 64),
		  new Position(288, 32)},
		 {new Position(64, 96),
		  new Position(64, 32),
		  new Position(352, 64),
		  new Position(160, 32),
		  new Position(256, 32)},
		 {new Position(192, 32)}}, 
		 
		{{new Position(64, 160),
		  new Position(96, 128),
		  new Position(160, 128),
		  new Position(320, 128),
		  new Position(352, 128),
		  new Position(288, 96)},
		 {new Position(128, 96),
		  new Position(160, 96), 
		  new Position(192, 96), 
		  new Position(256, 96),
		  new Position(352, 96)},
		 {new Position(384, 96),
		  new Position(128, 64),
		  new Position(352, 64),
		  new Position(384, 64),
		  new Position(64, 32)},
		 {new Position(384, 32)}}, 
		 
		{{new Position(256, 160),
		  new Position(96, 128),
		  new Position(160, 128),
		  new Position(256, 128),
		  new Position(224, 96), 
		  new Position(256, 96)},
		 {new Position(128, 96),
		  new Position(96, 64),
		  new Position(192, 64),
		  new Position(160, 32),
		  new Position(192, 32)},
		 {new Position(320, 96),
		  new Position(384, 96),
		  new Position(224, 64),
		  new Position(64, 32),
		  new Position(96, 32)},
		 {new Position(256, 32)}},
		  
		{{new Position(160, 160),
		  new Position(352, 160),
		  new Position(160, 128),
		  new Position(256, 128),
		  new Position(320, 128),
		  new Position(288, 96)},
		 {new Position(128, 128),
		  new Position(192, 96), 
		  new Position(192, 64), 
		  new Position(256, 64),
		  new Position(384, 64)},
		 {new Position(96, 96),
		  new Position(64, 64),
		  new Position(256, 32),
		  new Position(288, 32),
		  new Position(320, 32)},
		 {new Position(64, 32)}}
	};
	
	/**
	 * Indexed [layout][group][position], with two groups of three per layout. Entry i belongs with
	 * primaryPositions[i].
	 */
	public static final Position[][][] secondaryPositions = {
		{{new Position(64, 32),
		  new Position(128, 32),
		  new Position(192, 32)},
		 {new Position(256, 32),
		  new Position(320, 32),
		  new Position(384, 32)}}, 
		 
		{{new Position(32, 64), 	
		  new Position(416, 64), 
		  new Position(352, 32)}, 
		 {new Position(96, 32), 
		  new Position(192, 32),
		  new Position(256, 32)}}, 
		 
		{{new Position(32, 160),
		  new Position(32, 96),
		  new Position(32, 32)},
		 {new Position(416, 160),
		  new Position(416, 96), 
		  new Position(416, 32)}},
		 
		{{new Position(32, 128),
		  new Position(32, 64), 
		  new Position(160, 32)},
		 {new Position(384, 64), 
		  new Position(256, 32),
		  new Position(320, 32)}}, 
		 
		{{new Position(64, 32),
		  new Position(256, 32),
		  new Position(384, 32)},
		 {new Position(64, 96), 	
		  new Position(160, 32),
		  new Position(320, 32)}},
		 
		{{new Position(64, 128),
		  new Position(64, 64),
		  new Position(416, 64)},
		 {new Position(160, 32), 
		  new Position(256, 32), 
		  new Position(352, 32)}},
		  
		{{new Position(224, 32),
		  new Position(320, 32),
		  new Position(384, 64)}, 
		 {new Position(384, 160), 
		  new Position(64, 128),
		  new Position(96, 32)}},
		  
		{{new Position(416, 64),
			  new Position(96, 32),
			  new Position(352, 32)}, 
		 {new Position(224, 96), 
				  new Position(160, 64),
				  new Position(288, 64)}},
		 
		{{new Position(384, 192),
		  new Position(32, 64), 
		  new Position(224, 32)}, 
		 {new Position(352, 96), 
		  new Position(288, 64),
		  new Position(128, 32)}},
		  
		{{new Position(64, 128),
		  new Position(160, 96), 
		  new Position(224, 32)}, 
		 {new Position(32, 64), 
		  new Position(352, 64),
		  new Position(96, 32)}}
	};
	
	/**
	 * Field initializers run top to bottom before the constructor body. random must therefore come
	 * before layoutIndex, and layoutIndex before the two layout fields that read it.
	 */
	Random random = new Random();
	/**
	 * nextInt(10) returns 0 to 9, one value per layout, each equally likely. For example, 3
	 * selects the layout whose single last-row primary position is (352, 32).
	 */
	int layoutIndex = random.nextInt(10);
	
	
	/**
	 * Assigns references to the shared static arrays, not copies. Changing a Position through one
	 * instance changes it for every instance that drew the same layout.
	 */
	public Position[][] primaryLayout = primaryPositions[layoutIndex];
	public Position[][] secondaryLayout = secondaryPositions[layoutIndex];

	
	
	/**
	 * All setup happens in the field initializers, so the layout is already chosen when this body
	 * runs.
	 */
	public LevelLayout()
	{
		
	}
	
	
	
}
