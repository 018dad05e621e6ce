/*
 * Stand-in for the video player SDK's helpers (com.valdano.android.commons.PlayerUtils): flag parsing and
 * the player logging service's event posts, which are logged here and sent nowhere.
 */
package com.valdano.android.commons;

import android.util.Log;

import java.util.Map;

public class PlayerUtils
{
	private static final String TAG = "CVP_PlayerUtils";

	public static boolean isEnabledFlag(String p_value)
	{
		return p_value != null && (p_value.equalsIgnoreCase("true") || p_value.equalsIgnoreCase("on")
				|| p_value.equalsIgnoreCase("yes") || p_value.equals("1"));
	}

	public static void postAspenEventItem(String p_name, Map<String, String> p_params, Map<String, String> p_videoData)
	{
		Log.d(TAG, "postAspenEventItem|" + p_name + "|" + p_params + "|" + p_videoData);
	}

	public static void postVideoConfigAspenEventItem(Map<String, String> p_params, Map<String, String> p_videoData)
	{
		Log.d(TAG, "postVideoConfigAspenEventItem|" + p_params + "|" + p_videoData);
	}
}
