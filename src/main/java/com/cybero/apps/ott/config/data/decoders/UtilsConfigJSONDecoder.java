/*
 * Builds a UtilsConfig from an optional time string and a rating-to-image map decoded from the
 * tvRatings array.
 */
package com.cybero.apps.ott.config.data.decoders;

import com.cybero.apps.ott.config.data.UtilsConfig;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class UtilsConfigJSONDecoder extends AbstractJSONDecoder<UtilsConfig>
{
	@Override
	public UtilsConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			UtilsConfig data = new UtilsConfig();

			data.time = p_input.optString("time");
			// A missing tvRatings array reaches the map decoder as null, which fails the whole
			// utils decode.
			data.tvRatings = new TVRatingMapJSONDecoder().decode(p_input.optJSONArray("tvRatings"));

			return data;
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
