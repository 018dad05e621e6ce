/*
 * Turns a JSON object used as a map into a list of its values, dropping the keys, with each value
 * passed to the wrapped decoder. Text input is parsed first. A top-level array is handled by
 * decoding each element object this way.
 */
package com.jalsator.net.json;

import com.jalsator.net.IStringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("unchecked")
public class HashMapToArrayListJSONDecoder<T> implements IStringDecoder
{
	protected IJSONDecoder m_decoder;
	
	public HashMapToArrayListJSONDecoder(IJSONDecoder p_decoder)
	{
		m_decoder = p_decoder;
	}
	
	public Object decode(String p_input) throws Throwable
	{
		Object value = null;
		
		try
		{
			value = new JSONTokener(p_input).nextValue();

			return (value instanceof JSONObject) ? decode((JSONObject) value) : decode((JSONArray) value);
		}
		catch (Throwable pe)
		{
			throw pe;
		}
	}
	
	public ArrayList<T> decode(JSONObject p_input) throws RuntimeException
	{
		ArrayList<T> items = new ArrayList<T>();
		
		try
		{
			Iterator<String> keys = p_input.keys();
			
			while (keys.hasNext())
			{
				try
				{
					String key = keys.next();
					
					// A value whose decoding throws an Exception is skipped; order follows the
					// JSONObject's key iteration.
					items.add((T) m_decoder.decode(p_input.opt(key)));
				}
				catch (Exception er) { }
			}
		}
		catch (Throwable er)
		{
			throw new RuntimeException(er.getMessage());
		}
		
		return items;
	}
	
	public ArrayList<?> decode(JSONArray p_value) throws Throwable
	{
		ArrayList<T> items = new ArrayList<T>();
		
		try
		{
			int length = p_value.length();
			
			for (int i = 0; i < length; i++)
			{
				try
				{
					// Each element yields a whole list, so the result is a list of lists; an
					// element that is not an object is skipped.
					items.add((T) decode(p_value.getJSONObject(i)));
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
}
