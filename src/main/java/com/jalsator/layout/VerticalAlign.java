/*
 * Maps top, middle and bottom alignment names to Y positions. getValue gives an offset for an
 * object of a given height, and getValueForMatrix gives an anchor point within the available
 * height. create matches a name case-insensitively and falls back to MIDDLE.
 */
package com.jalsator.layout;

public enum VerticalAlign 
{
	TOP("top"),
	MIDDLE("middle"),
	BOTTOM("bottom");
	
	protected String m_align;
	
	private VerticalAlign(String p_value)
	{
		m_align = p_value;
	}
	
	
	/**
	 * Computes the specific offset for an object based on the
	 * align type
	 * 
	 * @param  p_availableHeight
	 * @param  p_objectHeight
	 * @return the Y offset of the object
	 */
	public float getValue(float p_availableHeight, float p_objectHeight)
	{
		float y = 0f;
		
		switch(this)
		{
			case TOP:
				y = 0f;
				break;
		
			case BOTTOM:
				y = p_availableHeight - p_objectHeight;
				break;
			
			case MIDDLE:
			default:
				// With 100 available and an object 40 tall, this gives (100 - 40) / 2 = 30; an
				// object taller than the space gives a negative offset.
				y = (p_availableHeight - p_objectHeight) / 2f;
				break;
		}
		
		return y;
	}
	
	public float getValueForMatrix(float p_availableHeight)
	{
		float y = 0f;
		
		switch(this)
		{
			case TOP:
				y = 0f;
				break;
		
			case BOTTOM:
				y = p_availableHeight;
				break;
			
			case MIDDLE:
			default:
				y = p_availableHeight / 2f;
				break;
		}
		
		return y;
	}
	
	public static VerticalAlign create(String p_value)
	{
		VerticalAlign[] aligns = VerticalAlign.values(); 
		
		for (VerticalAlign align : aligns)
		{
			if (align.m_align.equalsIgnoreCase(p_value))
			{
				return align;
			}
		}
		
		return MIDDLE;
	}
}
