package com.jalsator.text;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the app's assets/fonts folder by file name, once each.
 */
public class FontRegistry
{
	protected static final String k_FONTS_FOLDER = "fonts/";

	protected static HashMap<String, Typeface> m_typefaces = new HashMap<String, Typeface>();

	/**
	 * The typeface for the name, or null for a null name or one that does not load.
	 */
	public static synchronized Typeface get(Context p_context, String p_name)
	{
		if (p_name == null) return null;

		Typeface typeface = m_typefaces.get(p_name);

		if (typeface == null)
		{
			try
			{
				typeface = Typeface.createFromAsset(p_context.getAssets(), k_FONTS_FOLDER + p_name);
				m_typefaces.put(p_name, typeface);
			}
			catch (RuntimeException e)
			{
				return null;
			}
		}

		return typeface;
	}
}
