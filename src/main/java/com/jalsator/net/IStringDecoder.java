/*
 * Converts a response string into an object, and may throw on failure.
 */
package com.jalsator.net;

public interface IStringDecoder
{
	Object decode(String p_input) throws Throwable;
}
