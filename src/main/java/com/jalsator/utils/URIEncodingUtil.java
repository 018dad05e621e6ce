package com.jalsator.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URIEncodingUtil
{
	/**
	 * Percent-encodes as JavaScript's encodeURIComponent does, in UTF-8: letters, digits and
	 * - _ . ! ~ * ' ( ) stay as they are, a space becomes %20.
	 */
	public static String encodeURIComponent(String p_value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(p_value), "UTF-8")
					.replace("+", "%20")
					.replace("%21", "!")
					.replace("%27", "'")
					.replace("%28", "(")
					.replace("%29", ")")
					.replace("%7E", "~");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is always supported.
			throw new RuntimeException(e);
		}
	}
}
