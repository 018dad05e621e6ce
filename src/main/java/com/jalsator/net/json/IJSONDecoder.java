/*
 * A decoder that accepts a JSON object, a JSON array, or any other value.
 */
package com.jalsator.net.json;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJSONDecoder
{
	Object decode(JSONObject p_value) throws Throwable;
	Object decode(JSONArray p_value) throws Throwable;
	Object decode(Object p_value) throws Throwable;
}
