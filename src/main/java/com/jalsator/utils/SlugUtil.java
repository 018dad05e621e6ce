package com.jalsator.utils;

import java.text.Normalizer;
import java.util.Locale;

public class SlugUtil
{
	/**
	 * Lower-case ASCII letters and digits joined by single dashes, e.g. "Café Night: Part 2!"
	 * gives "cafe-night-part-2". A null input gives null.
	 */
	public static String slugify(String p_value)
	{
		if (p_value == null) return null;

		String slug = Normalizer.normalize(p_value, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");

		slug = slug.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");

		return slug.replaceAll("^-+|-+$", "");
	}
}
