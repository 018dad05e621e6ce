/*
 * Stand-in for Kochava's Android tracker (com.kochava.android.tracker.Feature): only the members the app calls. Each
 * call logs what it is given and nothing is sent anywhere.
 */
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Feature
{
	private static final String TAG = "KochavaFeature";

	public Feature(Context context, HashMap<String, Object> datamap)
	{
		Log.i(TAG, "Feature " + context + " " + datamap);
	}

	public static void enableDebug(boolean enabled)
	{
		Log.i(TAG, "enableDebug " + enabled);
	}

	public static void setErrorDebug(boolean enabled)
	{
		Log.i(TAG, "setErrorDebug " + enabled);
	}

	public void event(String name, String value)
	{
		Log.i(TAG, "event " + name + " " + value);
	}
}
