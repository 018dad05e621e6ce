/*
 * Static wrappers that resolve dimension and color resources through a Context.
 */
package com.jalsator.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ResourcesUtil
{
	/**
	 * A dimension resource in whole pixels.
	 */
	public static int getDimenAsInt(int p_resId, Context p_context)
	{
		// Rounds to whole pixels, keeping any non-zero size at least one pixel.
		return p_context.getResources().getDimensionPixelSize(p_resId);
	}

	public static int getColor(int p_resId, Context p_context)
	{
		return ContextCompat.getColor(p_context, p_resId);
	}
}
