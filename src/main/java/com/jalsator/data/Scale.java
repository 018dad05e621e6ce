/*
 * A pair of horizontal and vertical scale factors; set returns this so calls can be chained.
 */
package com.jalsator.data;

public class Scale
{
	public float x;
	public float y;

	public Scale(float p_x, float p_y)
	{
		set(p_x, p_y);
	}

	public Scale set(float p_x, float p_y)
	{
		x = p_x;
		y = p_y;

		return this;
	}
}
