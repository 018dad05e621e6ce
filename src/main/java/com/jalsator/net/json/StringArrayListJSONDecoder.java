/*
 * Copies each JSON array element into a list of strings; any failure becomes a RuntimeException
 * that carries only the original message.
 */
package com.jalsator.net.json;

import java.util.ArrayList;

import org.json.JSONArray;

public class StringArrayListJSONDecoder
{
	public ArrayList<String> decode(JSONArray p_value)
	{
		ArrayList<String> items = new ArrayList<String>();
		
		try
		{
			int length = p_value.length();
			
			for (int i = 0; i < length; i++)	
			{
				items.add(p_value.getString(i));
			}
		}
		catch (Throwable er) 
		{
			throw new RuntimeException(er.getMessage());
		}
		
		return items;
	}
}
