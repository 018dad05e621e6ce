/*
 * Supplies Gson with an ArrayAdapter for each ArrayList type whose element type argument is a
 * plain class, and returns null for every other type so that Gson falls back to its other
 * adapters; it logs the types it is asked about.
 */
package com.jalsator.net.json.gson;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

public class ArrayAdapterFactory implements TypeAdapterFactory 
{
	
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) 
	{
		try
		{
			// For ArrayList<Foo>, getActualTypeArguments()[0] is Foo.class. A raw ArrayList, or a
			// parameterized element such as ArrayList<List<Foo>>, makes a cast throw, and the
			// catch turns that into null.
			if ( type.getRawType() == ArrayList.class )
			{
				Log.i("ArrayAdapterFactory", "array-" + type.getRawType().getName() + "--" + ((Class)((ParameterizedType)type.getType()).getActualTypeArguments()[0]).getName() );
				return new ArrayAdapter( (Class)((ParameterizedType)type.getType()).getActualTypeArguments()[0], gson );
			}
			else
			{
				Log.i("ArrayAdapterFactory", "object-" + type.getRawType().getName() );
			}
		}
		catch( Exception e )
		{}
		
		return null;
	}
	
	

}
