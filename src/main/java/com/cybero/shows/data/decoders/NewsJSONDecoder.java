package com.cybero.shows.data.decoders;

import com.cybero.shows.data.Link;

import org.json.JSONObject;

/**
 * A show's news link: a link whose type is always "news".
 */
public class NewsJSONDecoder extends LinkJSONDecoder
{

	/*
	 * PUBLIC
	 *
	 */
	public Link decode(JSONObject p_input)
	{
		Link data = super.decode(p_input);
		
		data.type = "news";
		
		return data;
	}
	
}
