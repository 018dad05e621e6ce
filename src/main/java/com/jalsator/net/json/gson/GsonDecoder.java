/*
 * Decodes a string as JSON into the Type given at construction, using one Gson instance that all
 * decoders share and that has the ArrayList factory registered.
 */
package com.jalsator.net.json.gson;

import com.jalsator.net.IStringDecoder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonDecoder implements IStringDecoder 
{
	static protected Gson k_gson = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
	
	protected Type m_type;

	public GsonDecoder( Type p_type )
	{
		m_type = p_type;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object decode( String p_value ) throws Throwable
	{
		try
		{
			return k_gson.fromJson( p_value, m_type );
		}
		catch( Throwable e )
		{
			throw e;
		}
	}

}
