/*
 * Builds a ShowConfig by copying the detailsURL and listURL strings; if either key is missing,
 * optString stores an empty string.
 */
package com.cybero.apps.ott.config.data.decoders;

import com.cybero.apps.ott.config.data.ShowConfig;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class ShowConfigJSONDecoder extends AbstractJSONDecoder<ShowConfig>
{
	@Override
	public ShowConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			ShowConfig data = new ShowConfig();

			data.detailsURL = p_input.optString("detailsURL");
			data.listURL = p_input.optString("listURL");

			return data;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
