/*
 * Decodes the root configuration JSON into a Config. Each nested section is handed to its own
 * decoder, and the plain string fields are copied directly. A missing section or a failing
 * sub-decoder aborts the whole decode with a RuntimeException. Messages go through a pluggable
 * value selector, which comes from a shared static default unless one is passed in.
 */
package com.cybero.apps.ott.config.data.decoders;

import com.cybero.apps.ott.config.data.Config;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.valdano.memberservices.config.decoders.MemberServicesConfigJSONDecoder;
import com.valdano.storage.config.decoders.StorageConfigDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConfigJSONDecoder extends AbstractJSONDecoder<Config>
{
	/**
	 * The no-argument constructor reads this field, so replacing it affects every
	 * ConfigJSONDecoder built afterwards but not ones that already exist.
	 */
	@SuppressWarnings("unchecked")
	public static IJSONValueSelector defaultMessagesDecoder = new JSONPlatformValueSelector();


	protected IJSONValueSelector m_messagesDecoder;


	public ConfigJSONDecoder()
	{
		m_messagesDecoder = defaultMessagesDecoder;
	}

	public ConfigJSONDecoder(IJSONValueSelector p_messagesDecoder)
	{
		m_messagesDecoder = p_messagesDecoder;
	}


	@SuppressWarnings("unchecked")
	@Override
	public Config decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			Config data = new Config();

			data.analytics = new AnalyticsConfigJSONDecoder().decode(p_input.getJSONObject("analytics"));
			data.broadcasts = new BroadcastsConfigJSONDecoder().decode(p_input.getJSONObject("broadcasts"));
			data.closedCaptions = p_input.optString("closedCaptions");
			data.copyright = p_input.optString("copyright");
			data.faq = p_input.optString("faq");
			data.privacyPolicy = p_input.optString("privacyPolicy");
			data.memberservices = new MemberServicesConfigJSONDecoder().decode(p_input.getJSONObject("memberservices"));
			data.show = new ShowConfigJSONDecoder().decode(p_input.getJSONObject("show"));
			data.storage = new StorageConfigDecoder().decode(p_input.getJSONObject("storage"));
			data.subscriptions = new SubscriptionConfigJSONDecoder().decode(p_input.getJSONObject("subscriptions"));
			data.terms = p_input.optString("terms");
			data.utils = new UtilsConfigJSONDecoder().decode(p_input.getJSONObject("utils"));
			data.video = new VideoConfigJSONDecoder().decode(p_input.getJSONObject("video"));

			data.contact = p_input.optString("contact");
			
			// When the messages key is absent, data.messages is not assigned here. When it is
			// present, the selector's result is cast to ArrayList, so a non-list result fails the
			// decode and a null result becomes an empty list.
			if (p_input.has("messages"))
			{
				data.messages = (ArrayList) m_messagesDecoder.get(p_input.opt("messages"));

				// Ensure messages is set to an instantiated object.
				if (data.messages == null)
					data.messages = new ArrayList<>();
			}

			return data;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
