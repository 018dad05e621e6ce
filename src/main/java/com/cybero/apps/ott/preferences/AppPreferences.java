/*
 * Stores two app-wide values in the private "app_prefs" shared preferences opened by the
 * constructor: whether the terms were accepted and the last time the app was used. Each setter
 * writes through an editor and commits synchronously before returning.
 */
package com.cybero.apps.ott.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences
{
	protected static final String	k_PREFS_KEY	= "app_prefs";

	protected SharedPreferences m_prefs;

	// --[ Constructor ] ------------------------------------------------------------------------------------------------------------------------------------------------

	public AppPreferences(Context p_context)
	{
		m_prefs = p_context.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE);
	}

	// --[ Getters / Setters ] ------------------------------------------------------------------------------------------------------------------------------------------

	public boolean getAcceptedTerms()
	{
		return m_prefs.getBoolean("acceptedTerms", false);
	}

	public void setAcceptedTerms(boolean p_value)
	{
		SharedPreferences.Editor editor = m_prefs.edit();

		editor.putBoolean("acceptedTerms", p_value);
		editor.commit();
	}

	public long getLastTimeUsed()
	{
		// Before setLastTimeUsed has ever been called, the default is the current time, so a first
		// read reports the app as just used.
		return m_prefs.getLong("lastTimeUsed", System.currentTimeMillis());
	}

	public void setLastTimeUsed()
	{
		SharedPreferences.Editor editor = m_prefs.edit();

		editor.putLong("lastTimeUsed", System.currentTimeMillis());
		editor.commit();
	}
}
