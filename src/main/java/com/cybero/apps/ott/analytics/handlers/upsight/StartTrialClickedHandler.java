/*
 * Sends the Upsight event "start_free_trial" with st1 "registration". The incoming parameters are
 * ignored, so every call sends the same event.
 */
package com.cybero.apps.ott.analytics.handlers.upsight;

import com.jalsator.analytics.ITrackHandler;

import java.util.HashMap;
import java.util.Hashtable;

public class StartTrialClickedHandler extends AbstractUpsightTrackHandler implements ITrackHandler
{
	public void track(Hashtable<String, Object> p_params)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("st1", "registration");
		this.doTrack("start_free_trial", params);
	}
}
