/*
 * Base for decoders that turn JSON into model objects: subclasses supply the per-object decode,
 * and the array form applies it to each element to build a list. Text is parsed with JSONTokener
 * and routed by whether the top-level value is an object or an array.
 */
package com.jalsator.net.json;

import com.jalsator.net.IObjectDecoder;
import com.jalsator.net.IStringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AbstractJSONDecoder<M> implements IStringDecoder, IJSONDecoder, IObjectDecoder
{
	public Object decode(String p_input) throws Throwable
	{
		JSONTokener tokener = new JSONTokener(p_input);
		Object value = null;
		
		try
		{
			value = tokener.nextValue();

			return (value instanceof JSONObject) ? decode((JSONObject) value) : decode((JSONArray) value);
		}
		catch (Throwable pe)
		{
			throw pe;
		}
	}
	
	public Object decode(Object p_input) throws Throwable
	{
		// Any input that is neither a JSONObject nor a JSONArray returns null.
		return (p_input instanceof JSONObject) ? decode((JSONObject) p_input) : (p_input instanceof JSONArray) ? decode((JSONArray) p_input) : null;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<?> decode(JSONArray p_value) throws Throwable
	{
		ArrayList<M> items = new ArrayList<M>();
		
		try
		{
			int length = p_value.length();
			
			for (int i = 0; i < length; i++)
			{
				try
				{
					// An element whose decoding throws, including one that is not an object, is
					// skipped, so the list can be shorter than the array.
					items.add((M) decode(p_value.getJSONObject(i)));
				}
				catch (Throwable er) { }
			}
		}
		catch (Throwable er) 
		{
			throw er;
		}
		
		return items;
	}
	
	public abstract Object decode(JSONObject p_value) throws Throwable;
}
