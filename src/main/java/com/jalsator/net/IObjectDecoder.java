/*
 * Converts one decoded value into another, and may throw on bad input.
 */
package com.jalsator.net;

public interface IObjectDecoder
{
	Object decode(Object p_input) throws Throwable;
}
