/*
 * Reports a subscription to the Kochava tracker as a "subscribe" event with the fixed value
 * "android", whatever parameters arrive.
 */
package com.cybero.apps.ott.analytics.handlers.kochava;

import com.jalsator.analytics.kochava.AbstractKochavaTrackHandler;

import java.util.Hashtable;

public class SubscriptionCreatedHandler extends AbstractKochavaTrackHandler
{
	public void track(Hashtable<String, Object> p_params)
	{
		m_tracker.event("subscribe", "android");
	}
}
