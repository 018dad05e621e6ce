/*
 * Stand-in for Facebook's app events logger (com.facebook.appevents.AppEventsLogger): only the member the app calls.
 * It logs what it is given and nothing is sent anywhere.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger
{
	private static final String TAG = "AppEventsLogger";

	public static void activateApp(Context context)
	{
		Log.i(TAG, "activateApp " + context);
	}
}
