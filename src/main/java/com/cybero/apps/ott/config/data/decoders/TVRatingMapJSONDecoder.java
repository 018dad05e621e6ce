/*
 * Turns a JSON array of rating objects into a map from rating name to image URL.
 */
package com.cybero.apps.ott.config.data.decoders;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVRatingMapJSONDecoder
{
	public HashMap<String, String> decode(JSONArray p_input) throws RuntimeException
	{
		try
		{
			HashMap<String, String> data = new HashMap<String, String>();

			// A null array, which UtilsConfigJSONDecoder passes when tvRatings is missing, fails
			// here and surfaces as a RuntimeException.
			int len = p_input.length();
			JSONObject json;
			for (int i = 0; i < len; i++)
			{
				try
				{
					json = p_input.getJSONObject(i);

					// Entries lacking either key are dropped, and a repeated rating overwrites the
					// earlier URL.
					if (json.has("rating") && json.has("imageURL"))
						data.put(json.optString("rating"), json.optString("imageURL"));
				}
				catch (Exception e)
				{
					// Skip entries that are not objects.
				}
			}

			return data;
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
