package com.jalsator.net;

/**
 * Blind decoder - returns the string input
 *
 */
public class StringDecoder implements IStringDecoder, IObjectDecoder
{
	public Object decode(String p_input) throws Throwable
	{
		return p_input;
	}
	
	/**
	 * A non-String input throws ClassCastException. A null input comes back as null.
	 */
	public Object decode(Object p_input) throws Throwable
	{
		return (String) p_input;
	}
}
