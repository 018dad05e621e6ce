/*
 * Reads a JSON value into an ArrayList of one element class, accepting either an array of objects
 * or a single object, and hands each element to the given Gson instance for decoding;
 * ArrayAdapterFactory builds one of these per ArrayList type.
 */
package com.jalsator.net.json.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public class ArrayAdapter<T> extends TypeAdapter<ArrayList<T>>
{
	/**
	 * Class each element is decoded into; because it is a plain Class, an element type with its
	 * own type arguments can't be expressed here.
	 */
	protected Class<T> m_elementClass;
	protected Gson m_gson;
	
	public ArrayAdapter( Class<T> p_elementClass, Gson p_gson )
	{
		m_elementClass = p_elementClass;
		m_gson = p_gson;
	}
	
	@Override
	public void write(JsonWriter writer, ArrayList<T> value) throws IOException
	{
	}
	
	@Override
	public ArrayList<T> read(JsonReader reader) throws IOException
	{
		ArrayList<T> list = new ArrayList<T>();
		
		
		try
		{
			// A lone object becomes a one-element list; any other leading value is skipped and
			// returns an empty list.
			if (reader.peek() == JsonToken.BEGIN_OBJECT)
			{
				list.add(m_gson.fromJson(reader, m_elementClass));
			}
			else if (reader.peek() == JsonToken.BEGIN_ARRAY)
			{
				// The brackets are consumed here so that each fromJson call inside the loop sees
				// exactly one element.
				reader.beginArray();
				while (reader.hasNext())
				{
					list.add(m_gson.fromJson(reader, m_elementClass));
				}
				reader.endArray();
			}
			else
			{
				// Consuming the value leaves the reader positioned after it, so the enclosing
				// parse can continue.
				reader.skipValue();
			}
		}
		catch( Exception e )
		{
			// error parsing
			throw e;
		}
		
		return list;
	}
}
