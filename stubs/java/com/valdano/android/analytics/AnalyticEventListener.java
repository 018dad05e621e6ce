/*
 * Stand-in for the video player SDK's analytics event listener
 * (com.valdano.android.analytics.AnalyticEventListener).
 */
package com.valdano.android.analytics;

import java.util.Map;

public interface AnalyticEventListener
{
	void onAnalyticEvent(String p_analyticName, String p_analyticType, Map<String, String> p_analyticData);
}
