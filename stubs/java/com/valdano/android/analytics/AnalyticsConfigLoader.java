/*
 * Stand-in for the video player SDK's analytics config loader
 * (com.valdano.android.analytics.AnalyticsConfigLoader). No analytics plugin runs here, so there is no
 * tracking policy to apply: it logs what it is given and reports the config loaded.
 */
package com.valdano.android.analytics;

import android.util.Log;

public class AnalyticsConfigLoader
{
	private static final String TAG = "CVP_AnalyticsConfig";

	public interface AnalyticsConfigLoaderCallback
	{
		void configLoaded(boolean p_loaded);
	}

	protected static AnalyticContext k_context;

	public static void load(String p_src, String p_context, String p_agent, AnalyticsConfigLoaderCallback p_callback)
	{
		Log.d(TAG, "load|" + p_src + "|" + p_context + "|" + p_agent);

		k_context = new AnalyticContext();
		p_callback.configLoaded(true);
	}

	public static AnalyticContext getCurrentAnalyticContexts()
	{
		return k_context;
	}
}
