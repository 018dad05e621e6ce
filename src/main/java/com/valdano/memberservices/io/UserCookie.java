/*
 * Persists one User as a Gson JSON string in app-private SharedPreferences, under a single key in
 * a single preferences file, and can read it back or remove it. The Context is held through a
 * WeakReference. Once that Context has been collected, set and delete do nothing and get returns
 * null.
 */
package com.valdano.memberservices.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdano.memberservices.data.User;

import java.lang.ref.WeakReference;

public class UserCookie
{
	//---Public methods------------------------------------------------------------------------------------------------
	public void delete()
	{
		Context ctx = m_context.get();
		
		if(ctx != null)
		{
			SharedPreferences.Editor editor = m_context.get().getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE).edit();
			editor.remove(k_DATA_KEY);
			editor.commit();
		}
	}
	
	public User get()
	{
		User user = null;
		Context ctx = m_context.get();
		
		if(ctx != null)
		{
			// Returns null when nothing has been stored, so get then yields null rather than an
			// empty User.
			String data = ctx.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE).getString(k_DATA_KEY, null);
			
			if(data != null)
			{
				// Gson rebuilds the User from its fields; a stored string that is not valid JSON
				// for User makes fromJson throw.
				user = k_DATA_BROKER.fromJson(data, User.class);
			}
		}
		return user;
	}
	
	public void set(User p_data)
	{
		Context ctx = m_context.get();
		
		if(ctx != null)
		{
			SharedPreferences.Editor editor = ctx.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE).edit();
			String json = k_DATA_BROKER.toJson(p_data);
			editor.putString(k_DATA_KEY, json);
			// commit saves synchronously on the calling thread.
			editor.commit();
		}
	}

	//---Protected properties------------------------------------------------------------------------------------------
	protected final static String k_PREFS_KEY = "turner_memberservices_auth";
	protected final static String k_DATA_KEY = "data";
	/**
	 * One Gson instance is shared by every UserCookie, for both writing and reading.
	 */
	protected final static Gson k_DATA_BROKER = new Gson();
	protected WeakReference<Context> m_context;
	
	//==================================================================================================================
	//XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
	//==================================================================================================================
	//---Constructor---------------------------------------------------------------------------------------------------
	public UserCookie(Context p_context)
	{
		// Holding the Context weakly keeps this object from keeping that Context alive.
		m_context = new WeakReference<Context>(p_context);
	}
}
