/*
 * Stand-in for the string helper of Adobe's media player SDK (com.adobe.mediacore.utils.StringUtils): only the
 * member the app calls.
 */
package com.adobe.mediacore.utils;

public class StringUtils
{
	public static boolean isEmpty(String value)
	{
		return value == null || value.length() == 0;
	}
}
