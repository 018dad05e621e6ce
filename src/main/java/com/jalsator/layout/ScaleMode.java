package com.jalsator.layout;

import com.jalsator.data.Scale;
import com.jalsator.data.Size;

public enum ScaleMode
{
	FILL("fill"),			// squashes
	NONE("none"),			// does nothing
	UNIFORM("uniform"),		// fits within bounds
	UNIFORM_DOWN("uniformDown"),	// fits within bounds, but only scales down
	UNIFORM_FILL("uniformFill");	// fills bounds, but possibly crops sides
	
	protected String m_mode;
	
	private ScaleMode(String p_mode)
	{
		m_mode = p_mode;
	}
	
	/**
	 * Returns the scale relative to the available box, not to the intrinsic size. NONE and
	 * UNIFORM_DOWN get the same result as UNIFORM here. The division is in float, so a zero size
	 * gives Infinity or NaN rather than an exception.
	 */
	public Scale getScaleForMatrix(float p_availableWidth, float p_availableHeight,
			float p_intrinsicWidth, float p_intrinsicHeight)
	{
		float ratio = p_intrinsicWidth / p_intrinsicHeight;
		Scale result = new Scale(1, 1);
		
		// get initial relative width/height
		float rw = p_availableWidth / p_intrinsicWidth;
		float rh = p_availableHeight / p_intrinsicHeight;
		
		switch (this)
		{
			case FILL:
				result = result.set(1, 1);
				break;

			case UNIFORM_FILL:
				
				// if the height needs to be bumped up more than the width to reach
				// the available size, then scale based off height, otherwise scale
				// based off the width
				if (rh > rw)
				{
					// Example: a 200x100 image (ratio 2) in a 100x100 box gives rw=0.5 and rh=1,
					// so x=2 and y=1. The width overflows and gets cropped.
					result.x = (p_availableHeight * ratio) / p_availableWidth;
					result.y = 1f;
				}
				else
				{
					result.x = 1f;
					result.y = (p_availableWidth / ratio) / p_availableHeight;
				}
				
				break;
			
			case UNIFORM_DOWN:
			case UNIFORM:
			default:
				
				// if the height needs to be bumped up more than the width to reach
				// the available size, then scale based off width, otherwise scale
				// based off the height
				if (rh > rw)
				{
					result.x = 1f;
					// For the same 200x100 image in a 100x100 box, this gives x=1 and y=0.5, which
					// fits as 100x50.
					result.y = (p_availableWidth / ratio) / p_availableHeight;
				}
				else
				{
					result.x = (p_availableHeight * ratio) / p_availableWidth;
					result.y = 1f;
				}
				
				break;
		}
		
		return result;
	}
	
	/**
	 * Returns a size in whole pixels. Every mode except NONE clamps each side to at least 1 after
	 * truncating.
	 */
	public Size getScaledSize(float p_availableWidth, float p_availableHeight,
			float p_intrinsicWidth, float p_intrinsicHeight)
	{
		float ow = p_availableWidth / p_intrinsicWidth;
		float oh = p_availableHeight / p_intrinsicHeight;
		Size dimens = new Size();
		
		switch (this)
		{
			case FILL:
				dimens.width = (int) Math.max(1, p_availableWidth);
				dimens.height = (int) Math.max(1, p_availableHeight);
				break;

			case UNIFORM_DOWN:
				
				float s = ow > oh ? oh : ow;
				
				// Never scales up. A 50x50 image in a 100x200 box stays 50x50, where UNIFORM would
				// give 100x100 and UNIFORM_FILL 200x200.
				s = Math.min(1f, s);
				
				dimens.width = (int) Math.max(1, p_intrinsicWidth * s);
				dimens.height = (int) Math.max(1, p_intrinsicHeight * s);
				
				break;
				
			case UNIFORM_FILL:
				
				s = ow > oh ? ow : oh;
				
				dimens.width = (int) Math.max(1, p_intrinsicWidth * s);
				dimens.height = (int) Math.max(1, p_intrinsicHeight * s);
				break;
			
			case UNIFORM:
				
				s = ow > oh ? oh : ow;
				
				dimens.width = (int) Math.max(1, p_intrinsicWidth * s);
				dimens.height = (int) Math.max(1, p_intrinsicHeight * s);
				break;
			
			case NONE:
			default:
				dimens.width = (int) p_intrinsicWidth;
				dimens.height = (int) p_intrinsicHeight;
				break;
		}
		
		return dimens;
	}
	
	/**
	 * Matching ignores case, so "uniformdown" matches UNIFORM_DOWN. A null or unknown value falls
	 * back to UNIFORM.
	 */
	public static ScaleMode create(String p_value)
	{
		ScaleMode[] modes = ScaleMode.values(); 
		
		for (ScaleMode mode : modes)
		{
			if (mode.m_mode.equalsIgnoreCase(p_value))
			{
				return mode;
			}
		}
		
		return UNIFORM;
	}
}
