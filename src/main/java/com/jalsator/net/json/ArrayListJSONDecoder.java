/*
 * Wraps another JSON decoder so that results come back as a list. A single JSON object becomes a
 * one-element list, an array is handed whole to the wrapped decoder, and null input gives an empty
 * list.
 */
package com.jalsator.net.json;

import com.jalsator.net.IStringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("unchecked")
public class ArrayListJSONDecoder<M> implements IStringDecoder, IJSONDecoder
{
	protected IJSONDecoder m_decoder;
	
	public ArrayListJSONDecoder(IJSONDecoder p_decoder)
	{
		m_decoder = p_decoder;
	}
	
	public Object decode(JSONObject p_value) throws Throwable 
	{
		ArrayList<Object> list = new ArrayList<Object>(); 
		
		try
		{
			// If the wrapped decoder throws, the error is swallowed and the list stays empty.
			list.add(m_decoder.decode(p_value));
		}
		catch (Throwable er)
		{
		}
		
		return list;
	}
	
	public Object decode(String p_input) throws Throwable
	{
		Object value = null;
		
		try
		{
			value = new JSONTokener(p_input).nextValue();

			return decode(value);
		}
		catch (Throwable pe)
		{
			throw pe;
		}
	}
	
	public ArrayList<M> decode(Object p_value) throws Throwable
	{
		try
		{
			return (p_value == null) ? new ArrayList<M>() : (p_value instanceof JSONObject) ? (ArrayList<M>) decode((JSONObject) p_value) : (ArrayList<M>) decode((JSONArray) p_value);
		}
		catch (Throwable pe)
		{
			throw pe;
		}
	}
	
	public ArrayList<M> decode(JSONArray p_value) throws Throwable
	{
		ArrayList<M> list = null;
		
		try
		{
			// Any failure here, including a result that is not an ArrayList, yields an empty list
			// instead of an exception.
			list = (ArrayList) m_decoder.decode(p_value);
		}
		catch (Throwable er)
		{
			list = new ArrayList<M>(); 
		}
		
		return list;
	}
}
