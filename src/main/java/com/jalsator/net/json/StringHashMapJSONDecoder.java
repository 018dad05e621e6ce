package com.jalsator.net.json;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Turns a JSONObject into a map of its keys to their values as strings. A null object gives an
 * empty map.
 */
public class StringHashMapJSONDecoder
{
	public HashMap<String, String> decode(JSONObject p_value)
	{
		HashMap<String, String> items = new HashMap<String, String>();

		if (p_value == null) return items;

		Iterator<String> keys = p_value.keys();

		while (keys.hasNext())
		{
			String key = keys.next();

			items.put(key, p_value.optString(key));
		}

		return items;
	}
}
