/*
 * Sends the Upsight event "renew_subscription_clicked" with st1 "subscription". The incoming
 * parameters are ignored, so every call is identical.
 */
package com.cybero.apps.ott.analytics.handlers.upsight;

import com.jalsator.analytics.ITrackHandler;

import java.util.HashMap;
import java.util.Hashtable;

public class RenewClickedHandler extends AbstractUpsightTrackHandler implements ITrackHandler
{
	public void track(Hashtable<String, Object> p_params)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("st1", "subscription");
		this.doTrack("renew_subscription_clicked", params);
	}
}
