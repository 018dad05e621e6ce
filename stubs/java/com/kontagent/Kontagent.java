/*
 * Stand-in for Upsight's Kontagent SDK (com.kontagent.Kontagent): only the members the app calls. Each call logs
 * what it is given and nothing is sent anywhere.
 */
package com.kontagent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Kontagent
{
	private static final String TAG = "Kontagent";

	public static void enableDebug()
	{
		Log.i(TAG, "enableDebug");
	}

	public static void startSession(String apiKey, Context context, String mode)
	{
		Log.i(TAG, "startSession " + apiKey + " " + context + " " + mode);
	}

	public static void customEvent(String name, Map params)
	{
		Log.i(TAG, "customEvent " + name + " " + params);
	}
}
