/*
 * Builds a SubscriptionConfig by decoding the manageables and nonmanageables objects into string
 * maps.
 */
package com.cybero.apps.ott.config.data.decoders;

import com.cybero.apps.ott.config.data.SubscriptionConfig;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.StringHashMapJSONDecoder;

import org.json.JSONObject;

public class SubscriptionConfigJSONDecoder extends AbstractJSONDecoder<SubscriptionConfig>
{
	@Override
	public SubscriptionConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			SubscriptionConfig data = new SubscriptionConfig();

			// optJSONObject yields null for a missing or non-object key, and that null is passed
			// to the map decoder. Anything thrown, even an Error, is caught as a Throwable below
			// and rethrown as a RuntimeException.
			data.manageables = new StringHashMapJSONDecoder().decode(p_input.optJSONObject("manageables"));
			data.nonmanageables = new StringHashMapJSONDecoder().decode(p_input.optJSONObject("nonmanageables"));

			return data;
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
