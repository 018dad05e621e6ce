/*
 * Stand-in for Adobe's measurement SDK (ADMS_Measurement): only the members the app calls. Each call logs what it is
 * given and nothing is sent anywhere.
 */
package com.adobe.adms.measurement;

import android.util.Log;

import java.util.Hashtable;

public class ADMS_Measurement
{
	private static final String TAG = "ADMS_Measurement";

	private static ADMS_Measurement s_instance;

	public static synchronized ADMS_Measurement sharedInstance()
	{
		if (s_instance == null)
			s_instance = new ADMS_Measurement();

		return s_instance;
	}

	public void setPersistentContextData(Hashtable<String, Object> contextData)
	{
		Log.i(TAG, "setPersistentContextData " + contextData);
	}

	public void trackAppState(String appState, Hashtable<String, Object> contextData)
	{
		Log.i(TAG, "trackAppState " + appState + " " + contextData);
	}

	public void trackLink(String linkURL, String linkType, String linkName, Hashtable<String, Object> contextData, Hashtable<String, Object> variables)
	{
		Log.i(TAG, "trackLink " + linkURL + " " + linkType + " " + linkName + " " + contextData + " " + variables);
	}
}
