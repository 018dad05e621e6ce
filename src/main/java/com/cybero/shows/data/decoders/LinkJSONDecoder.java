package com.cybero.shows.data.decoders;

import com.cybero.shows.data.Link;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

/**
 * Reads {"type": "web", "title": "Official site", "url": "..."}; missing keys give "".
 */
public class LinkJSONDecoder extends AbstractJSONDecoder<Link>
{

	/*
	 * PUBLIC
	 *
	 */
	public Link decode(JSONObject p_input)
	{
		Link data = new Link();
		
		data.title = p_input.optString("title");
		data.type = p_input.optString("type");
		data.URL = p_input.optString("url");
		
		return data;
	}
	
}
