package com.jalsator.net.json;

import com.jalsator.net.IObjectDecoder;

import org.json.JSONObject;

/**
 * Picks the value meant for this device's screen type ("phone" or "tablet") out of a JSONObject,
 * falling back to its "default" key, and to the value itself when it holds neither. A decoder,
 * when given, turns the selected value into its result.
 */
public class JSONPlatformValueSelector implements IJSONValueSelector
{
	public static final String DEFAULT_KEY = "default";

	protected String m_screenType;
	protected IObjectDecoder m_decoder;

	public JSONPlatformValueSelector()
	{
		this(null, null);
	}

	public JSONPlatformValueSelector(String p_screenType)
	{
		this(p_screenType, null);
	}

	public JSONPlatformValueSelector(String p_screenType, IObjectDecoder p_decoder)
	{
		m_screenType = p_screenType;
		m_decoder = p_decoder;
	}

	@Override
	public Object get(Object p_value)
	{
		Object selected = p_value;

		if (p_value instanceof JSONObject)
		{
			JSONObject values = (JSONObject) p_value;

			if (m_screenType != null && values.has(m_screenType))
			{
				selected = values.opt(m_screenType);
			}
			else if (values.has(DEFAULT_KEY))
			{
				selected = values.opt(DEFAULT_KEY);
			}
		}

		if (m_decoder == null) return selected;

		// The interface declares no checked exception: a value the decoder refuses gives null.
		try
		{
			return m_decoder.decode(selected);
		}
		catch (Throwable e)
		{
			return null;
		}
	}
}
