/*
 * Builds an UpsightConfig from JSON; missing keys fall back to debug off and enabled on.
 */
package com.jalsator.analytics.upsight;

import org.json.JSONObject;

public class UpsightConfigJSONDecoder
{
	public UpsightConfig decode (JSONObject p_input) throws RuntimeException
	{
		try {
			UpsightConfig data = new UpsightConfig();
			data.apiKey = p_input.optString("apiKey");
			data.debugEnabled = p_input.optBoolean("debugEnabled", false);
			data.enabled = p_input.optBoolean("enabled", true);
			// Any environment value other than "test" (case ignored) maps to production, e.g.
			// "TEST" gives "test" and "staging" gives "production"; if the key is absent, mode
			// keeps the constructor's "production".
			if (p_input.has("environment")) data.mode = p_input.optString("environment").equalsIgnoreCase("test") ? "test" : "production";

			return data;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
