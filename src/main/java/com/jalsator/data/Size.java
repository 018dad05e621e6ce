/*
 * Mutable int width and height, both zero until they are set.
 */
package com.jalsator.data;

public class Size
{
	public int width;
	public int height;

	public Size()
	{
	}
}
