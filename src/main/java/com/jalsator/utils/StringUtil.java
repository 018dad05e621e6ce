package com.jalsator.utils;

public class StringUtil
{
	protected static final String[] k_ARTICLES = { "the ", "an ", "a " };

	/**
	 * Drops one leading "The ", "An " or "A " (any case) and keeps the rest as it is.
	 */
	public static String removeArticlePrefixes(String p_value)
	{
		for (String article : k_ARTICLES)
		{
			if (p_value.regionMatches(true, 0, article, 0, article.length()))
			{
				return p_value.substring(article.length());
			}
		}

		return p_value;
	}

	/**
	 * True for a non-empty string of decimal digits.
	 */
	public static boolean isNumeric(String p_value)
	{
		if (p_value == null || p_value.length() == 0) return false;

		for (int i = 0; i < p_value.length(); i++)
		{
			if (!Character.isDigit(p_value.charAt(i))) return false;
		}

		return true;
	}
}
