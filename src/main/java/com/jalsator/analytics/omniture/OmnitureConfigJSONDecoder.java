/*
 * Builds an OmnitureConfig from JSON: absent keys leave debug off and tracking on, and any
 * exception is rethrown unchecked with its message.
 */
package com.jalsator.analytics.omniture;

import org.json.JSONObject;

public class OmnitureConfigJSONDecoder
{
	public OmnitureConfig decode (JSONObject p_input) throws RuntimeException
	{
		try {
			OmnitureConfig data = new OmnitureConfig();
			data.debugEnabled = p_input.optBoolean("debugEnabled", false);
			data.enabled = p_input.optBoolean("enabled", true);

			return data;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
