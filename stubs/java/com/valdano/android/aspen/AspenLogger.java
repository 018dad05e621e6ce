/*
 * Stand-in for the player logging service's client (com.valdano.android.aspen.AspenLogger). It logs what it
 * is given and sends nothing: it is never enabled, so a hello is never exchanged and reports FAILED.
 */
package com.valdano.android.aspen;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class AspenLogger
{
	private static final String TAG = "CVP_AspenLogger";

	protected static AspenLogger k_instance = new AspenLogger();

	protected int m_playCount;

	public static AspenLogger getInstance()
	{
		return k_instance;
	}

	public static void initialize(Context p_context, String p_brand, String p_appName, AspenCallback p_callback)
	{
		Log.d(TAG, "initialize|" + p_brand + "|" + p_appName);

		// There is no service config to fetch: the (empty) config counts as loaded.
		p_callback.onConfigLoaded(true);
	}

	public void sayHello(String p_appName, String p_version, AspenHelloCallback p_callback)
	{
		Log.d(TAG, "sayHello|" + p_appName + "|" + p_version);

		p_callback.onHello(AspenHelloCallback.OnHelloStatusCode.FAILED);
	}

	public void postConfigEvent(String p_appName, Map<String, String> p_params, String[] p_verbosity)
	{
		Log.d(TAG, "postConfigEvent|" + p_appName + "|" + p_params + "|" + Arrays.toString(p_verbosity));
	}

	public boolean getEnabled()
	{
		return false;
	}

	public int getPlayCount()
	{
		return m_playCount;
	}

	public void incrementPlayCount()
	{
		m_playCount++;
	}

	public int getProgressReportInterval()
	{
		return 0;
	}

	public int getAdProgressReportInterval()
	{
		return 0;
	}
}
