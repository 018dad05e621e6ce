/*
 * Sends the Upsight event "back_to_app" with st1 "subscription". The incoming parameters are
 * ignored, so every call sends the same event.
 */
package com.cybero.apps.ott.analytics.handlers.upsight;

import com.jalsator.analytics.ITrackHandler;

import java.util.HashMap;
import java.util.Hashtable;

public class SubscriptionProcessCancelledHandler extends AbstractUpsightTrackHandler implements ITrackHandler
{
	public void track(Hashtable<String, Object> p_params)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("st1", "subscription");
		this.doTrack("back_to_app", params);
	}
}
