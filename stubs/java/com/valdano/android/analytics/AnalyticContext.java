/*
 * Stand-in for the video player SDK's analytics context (com.valdano.android.analytics.AnalyticContext),
 * which ConfigLoader keeps once the analytics config is loaded.
 */
package com.valdano.android.analytics;

public class AnalyticContext
{
}
