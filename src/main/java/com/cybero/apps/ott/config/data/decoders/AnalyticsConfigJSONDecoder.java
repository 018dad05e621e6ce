/*
 * Builds an AnalyticsConfig from JSON: the enabled flag defaults to false, and the omniture and
 * upsight objects are required and go to their own decoders.
 */
package com.cybero.apps.ott.config.data.decoders;

import com.cybero.apps.ott.config.data.AnalyticsConfig;
import com.jalsator.analytics.omniture.OmnitureConfigJSONDecoder;
import com.jalsator.analytics.upsight.UpsightConfigJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class AnalyticsConfigJSONDecoder extends AbstractJSONDecoder<AnalyticsConfig>
{
	@Override
	public AnalyticsConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			AnalyticsConfig data = new AnalyticsConfig();

			data.enabled = p_input.optBoolean("enabled", false);
			data.omniture = new OmnitureConfigJSONDecoder().decode(p_input.getJSONObject("omniture"));
			data.upsight = new UpsightConfigJSONDecoder().decode(p_input.getJSONObject("upsight"));

			return data;
		}
		catch (Exception e)
		{
			// A missing omniture or upsight key makes getJSONObject throw, and only its message is
			// kept in the new RuntimeException.
			throw new RuntimeException(e.getMessage());
		}
	}
}
