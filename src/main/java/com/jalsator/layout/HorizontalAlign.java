/*
 * Maps left, center and right alignment names to X positions. getValue gives an offset for an
 * object of a given width, and getValueForMatrix gives an anchor point within the available width.
 * create matches a name case-insensitively and falls back to CENTER.
 */
package com.jalsator.layout;

public enum HorizontalAlign 
{
	LEFT("left"),
	CENTER("center"),
	RIGHT("right");
	
	protected String m_align;
	
	private HorizontalAlign(String p_value)
	{
		m_align = p_value;
	}
	
	/**
	 * Computes the specific offset for an object based on the
	 * align type
	 * 
	 * @param  p_availableWidth
	 * @param  p_objectWidth
	 * @return the X offset of the object
	 */
	public float getValue(float p_availableWidth, float p_objectWidth)
	{
		float x = 0f;
		
		switch(this)
		{
			case LEFT:
				x = 0f;
				break;
			
			case RIGHT:
				x = p_availableWidth - p_objectWidth;
				break;
			
			case CENTER:
			default:
				// With 100 available and an object 40 wide, this gives 50 - 20 = 30; an object
				// wider than the space gives a negative offset.
				x = (p_availableWidth / 2f) - (p_objectWidth / 2f);
				break;
		}
		
		return x;
	}
	
	public float getValueForMatrix(float p_availableWidth)
	{
		float x = 0f;
		
		switch(this)
		{
			case LEFT:
				x = 0f;
				break;
			
			case RIGHT:
				x = p_availableWidth;
				break;
			
			case CENTER:
			default:
				x = p_availableWidth / 2f;
				break;
		}
		
		return x;
	}
	
	public static HorizontalAlign create(String p_value)
	{
		HorizontalAlign[] aligns = HorizontalAlign.values(); 
		
		for (HorizontalAlign align : aligns)
		{
			if (align.m_align.equalsIgnoreCase(p_value))
			{
				return align;
			}
		}
		
		return CENTER;
	}
}
