/*
 * Sends the Upsight event "complete_msib_registration" with st1 "registration". The incoming
 * parameters are ignored, so every call sends the same payload.
 */
package com.cybero.apps.ott.analytics.handlers.upsight;

import com.jalsator.analytics.ITrackHandler;

import java.util.HashMap;
import java.util.Hashtable;

public class RegistrationSucceededHandler extends AbstractUpsightTrackHandler implements ITrackHandler
{
	public void track(Hashtable<String, Object> p_params)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("st1", "registration");
		this.doTrack("complete_msib_registration", params);
	}
}
