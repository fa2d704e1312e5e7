/*
 * Mutable pair of integer grid coordinates, stored exactly as passed.
 */
package com.fenneren.endercraftdiamondminer;

public class Position
{
	public int x;
	public int y;
	
	public Position(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
