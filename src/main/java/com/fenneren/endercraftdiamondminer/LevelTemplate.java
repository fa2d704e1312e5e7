/*
 * Holds ten fixed layout templates of ore and obstacle coordinates and picks one at random for
 * each instance. The constructor draws an index from 0 to 9 and exposes the matching slice of each
 * static table through orePositions and obstaclePositions, so the two tables must keep the same
 * length and stay indexed in step. Every ore template has four groups of six, five, five and one
 * positions, and every obstacle template has two groups of three; all coordinates are multiples of
 * 32.
 */
package com.fenneren.endercraftdiamondminer;

import java.util.Random;

public class LevelTemplate {
	/**
	 * Indexed as [template][group][entry]. Each of the ten templates holds 17 ore positions split
	 * 6, 5, 5 and 1, with x values from 32 to 416 and y values from 32 to 160. Code that walks a
	 * template should use each group's own length rather than assume equal sizes, since the first
	 * group is one longer than the next two and the last holds a single position.
	 */
	public static final Position ORE_POSITIONS[][][] = 
		{
			{ 				//index = 0
				{
					new Position(224, 128),		
					new Position(320, 128), 	

					new Position(64, 96), 	
					new Position(160, 96), 

					new Position(192, 96),	
					new Position(224, 96)	
				},
				{
					new Position(256, 128), 	
					new Position(320,  96),	

					new Position(64,   64), 
					new Position(224,  64) ,	

					new Position(96,  32)
				},
				{
					new Position(32,  32), 
					new Position(160, 32),	

					new Position(288, 32), 
					new Position(352, 32),
					new Position(352, 64)
				},
				{
					new Position(224, 32)
				}
			},
			{ 				//index = 1
				{
					new Position(288, 160), 	
					new Position(320, 128), 	

					new Position(96, 96), 	
					new Position(160, 96), 

					new Position(288,  96), 	
					new Position(224, 64) 	
				},
				{
					new Position(352, 96), 	
					new Position(64,  64),	

					new Position(352, 64), 
					new Position(128, 32),	

					new Position(288, 32)
				},
				{
					new Position(64,  32), 
					new Position(384, 64), 	

					new Position(160, 32),
					new Position(224, 32),
					new Position(320, 32)
				},
				{
					new Position(384, 32)
				}
			},
			{ 				//index = 2
				{
					new Position(96, 160), 			
					new Position(320, 160), 	

					new Position(352, 160), 	
					new Position(128, 128), 
					
					new Position(256, 96), 
					new Position(224, 64)	
				},
				{
					new Position(384, 160), 
					new Position(64, 128),	
					
					new Position(384, 128),
					new Position(64, 96),
					new Position(64, 64)
				},
				{
					new Position(32, 128), 
					new Position(352, 128),	

					new Position(384, 96), 
					new Position(32,  64),	

					new Position(416, 64)
				},
				{
					new Position(416, 128)
				}
			},
			{				//index = 3
				{
					new Position(160, 128), 	
					new Position(224, 128), 	

					new Position(288,  128), 
					new Position(320, 128),
					
					new Position(128, 96),
					new Position(192,  96)	
				},
				{
					new Position(64, 96), 	
					new Position(320,  96), 	

					new Position(352, 96), 
					new Position(192, 32),
					new Position(224, 32)
				},
				{
					new Position(96, 64), 	
					new Position(320,  64),	

					new Position(64, 32), 
					new Position(128, 32),
					new Position(288, 32)
				},
				{
					new Position(320, 32)
				}
			},
			{				//index = 4
				{
					new Position(192, 160), 	
					new Position(320, 160), 	

					new Position(128, 128), 
					new Position(256, 128),
					
					new Position(384, 128), 	
					new Position( 96,  96)	
				},
				{
					new Position(160,  96), 	
					new Position(192,  96), 	

					new Position(352, 96), 
					new Position(160, 64),
					new Position(288, 64)	
				},
				{
					new Position( 64, 64), 	
					new Position( 96, 32),

					new Position(192, 32), 
					new Position(224, 32),
					new Position(416, 32)
				},
				{
					new Position(128, 32)
				}
			},
			{				//index = 5
				{
					new Position(128, 160), 			
					new Position(320, 160), 	

					new Position(160, 128), 		
					new Position(288,  128),
						
					new Position(192,  96), 
					new Position(256, 96)	
				},
				{
					new Position(128, 128), 	
					new Position(320,  128),	

					new Position(160,  96), 	
					new Position(288,  96),	
					new Position(224, 64)	
				},
				{
					new Position(64, 32), 
					new Position(128, 32),
					
					new Position(224, 32), 
					new Position(320, 32),
					new Position(384, 32)
				},
				{
					new Position(96, 32)
				}
			},
			{				//index = 6
				{
					new Position(128, 128), 		
					new Position(192, 128), 	

					new Position(224, 128), 	
					new Position(224,  96),	

					new Position(320,  96), 	
					new Position(256, 64)	
				},
				{
					new Position(384, 128), 
					new Position(160,  96),	

					new Position(384, 96), 		
					new Position(192,  64),
					new Position(288, 32)
				},
				{
					new Position( 64,  96), 
					new Position( 64, 32),
					
					new Position(352, 64), 
					new Position(160, 32),
					new Position(256, 32)
				},
				{
					new Position(192, 32)
				}
			},
			{				//index = 7
				{
					new Position(64, 160), 		
					new Position(96, 128), 		

					new Position(160, 128), 	
					new Position(320, 128),	
					
					new Position(352, 128),	
					new Position(288, 96)	
				},
				{
					new Position(128, 96), 
					new Position(160, 96),
					
					new Position(192,  96), 
					new Position(256, 96),
					new Position(352, 96)
				},
				{
					new Position(384, 96),
					new Position(128, 64),
					
					new Position(352, 64), 
					new Position(384, 64),	
					new Position(64, 32)
				},
				{
					new Position(384, 32)
				}
			},
			{				//index = 8
				{
					new Position(256, 160), 		
					new Position(96, 128), 	

					new Position(160, 128), 	
					new Position(256, 128),	
					
					new Position(224,  96), 
					new Position(256,  96)
				},
				{
					new Position(128, 96), 
					new Position(96,  64),
					
					new Position(192,  64), 
					new Position(160, 32), 
					new Position(192, 32)
				},
				{
					new Position(320, 96),
					new Position(384, 96),
					
					new Position(224,  64), 
					new Position( 64,  32),
					new Position( 96,  32)
				},
				{
					new Position(256, 32)
				}
			},
			{				//index = 9
				{
					new Position(160, 160), 	
					new Position(352, 160), 	

					new Position(160, 128), 	
					new Position(256, 128),	
					
					new Position(320, 128), 
					new Position(288, 96)
				},
				{
					new Position(128, 128), 
					new Position(192,  96),
					
					new Position(192,  64), 
					new Position(256, 64),
					new Position(384, 64)
				},
				{
					new Position(96, 96), 
					new Position(64, 64),
					
					new Position(256, 32), 
					new Position(288, 32),
					new Position(320, 32)
				},
				{
					new Position(64, 32)
				}
			}
		};
	
	/**
	 * Parallel to ORE_POSITIONS: entry i goes with ore template i, so both tables need exactly ten
	 * entries for nextInt(10) to stay in range. Each template has two groups of three positions,
	 * with y values from 32 up to 192; the only 192 is in template 8. The comma after the second
	 * group in templates 1 to 9 is a legal trailing comma in a Java array initializer and adds no
	 * third group.
	 */
	public static final Position OBSTACLE_POSITIONS[][][] = 
		{
			{ 				//index = 0
				{
					new Position(64, 32),	
					new Position(128, 32), 	
					new Position(192, 32)		
				},
				{
					new Position(256, 32), 	
					new Position(320, 32), 	
					new Position(384, 32)	
				}
			},
			{ 				//index = 1
				{
					new Position(32, 64), 	
					new Position(416, 64), 
					new Position(352, 32)
				},
				{
					new Position(96, 32), 
					new Position(192, 32),
					new Position(256, 32)
				},
			},
			{ 				//index = 2
				{
					new Position(32, 160), 	
					new Position(32, 96), 	
					new Position(32, 32)		
				},
				{
					new Position(416, 160),
					new Position(416, 96),
					new Position(416, 32)
				},
			},
			{ 				//index = 3
				{
					new Position(32, 128), 	
					new Position(32, 64), 	
					new Position(160, 32)		
				},
				{
					new Position(384, 64), 
					new Position(256, 32),
					new Position(320, 32)
				},
			},
			{ 				//index = 4
				{
					new Position(64, 32), 
					new Position(256, 32),
					new Position(384, 32)
				},
				{
					new Position(64, 96), 
					new Position(160, 32),
					new Position(320, 32)
				},
			},
			{ 				//index = 5
				{
					new Position(64, 128),
					new Position(64, 64),
					new Position(416, 64)
				},
				{
					new Position(160, 32), 
					new Position(256, 32),
					new Position(352, 32)
				},
			},
			{ 				//index = 6
				{
					new Position(224, 32), 
					new Position(320, 32),
					new Position(384, 64)
				},
				{
					new Position(384, 160), 
					new Position(64, 128),	

					new Position(96, 32)
				},
			},
			{ 				//index = 7
				{
					new Position(416, 64), 	
					new Position(96, 32), 	
					new Position(352, 32)		
				},
				{
					new Position(224, 96), 
					new Position(160, 64),	

					new Position(288, 64)
				},
			},
			{ 				//index = 8
				{
					new Position(384, 192), 
					new Position(32, 64),
					new Position(224, 32)
				},
				{
					new Position(352, 96), 
					new Position(288, 64),
					new Position(128, 32)
				},
			},
			{ 				//index = 9
				{
					new Position(64, 128),
					new Position(160, 96), 
					new Position(224, 32)
				},
				{
					new Position(32, 64), 
					new Position(352, 64),
					new Position(96, 32)
				},
			}
		};
	
	/**
	 * Created fresh in each constructor call, so each LevelTemplate makes its own independent
	 * draw.
	 */
	Random random;
	/**
	 * The chosen template number, 0 to 9, used as the first index into both static tables.
	 */
	int index;
	/**
	 * These fields reference the inner arrays of the static tables directly, not copies, so
	 * changing a group or entry through them alters the shared template for every later
	 * LevelTemplate that draws the same index.
	 */
	public Position[][] orePositions;
	public Position[][] obstaclePositions;
	
	public LevelTemplate()
	{
		random = new Random();
		// nextInt(10) returns 0 through 9 inclusive, one value per template; adding or removing a
		// template means changing this bound together with both tables, or the lookups below throw
		// ArrayIndexOutOfBoundsException or never reach the new entry.
		index = random.nextInt(10);
		// Both lookups use the same index, which pairs each ore layout with its own obstacle
		// layout; for example, index 2 gives obstacles in the x = 32 and x = 416 columns alongside
		// ores such as (96, 160) and (416, 128).
		orePositions = ORE_POSITIONS[index];
		obstaclePositions = OBSTACLE_POSITIONS[index];
	}
}
