/*
 * Builds a BroadcastsConfig from JSON. It copies an optional dataURL string and passes the
 * required simulcast object to SimulcastConfigJSONDecoder.
 */
package com.cybero.apps.ott.config.data.decoders;

import com.cybero.apps.ott.config.data.BroadcastsConfig;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class BroadcastsConfigJSONDecoder extends AbstractJSONDecoder<BroadcastsConfig>
{
	@Override
	public BroadcastsConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			BroadcastsConfig data = new BroadcastsConfig();

			// If dataURL is absent, optString stores an empty string rather than null.
			data.dataURL = p_input.optString("dataURL");
			data.simulcast = new SimulcastConfigJSONDecoder().decode(p_input.getJSONObject("simulcast"));

			return data;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
