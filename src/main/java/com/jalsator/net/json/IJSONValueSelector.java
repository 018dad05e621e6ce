/*
 * Picks one value out of a given value; JSONPlatformValueSelector is one implementation.
 */
package com.jalsator.net.json;

public interface IJSONValueSelector
{
	Object get(Object p_value);
}
