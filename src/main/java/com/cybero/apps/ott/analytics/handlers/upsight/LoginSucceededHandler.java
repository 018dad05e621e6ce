/*
 * Sends the Upsight event "sign_in_successful" with st1 set to "login". The incoming parameters
 * are ignored, so every call sends the same event.
 */
package com.cybero.apps.ott.analytics.handlers.upsight;

import com.jalsator.analytics.ITrackHandler;

import java.util.HashMap;
import java.util.Hashtable;

public class LoginSucceededHandler extends AbstractUpsightTrackHandler implements ITrackHandler
{
	public void track(Hashtable<String, Object> p_params)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("st1", "login");
		this.doTrack("sign_in_successful", params);
	}

}
