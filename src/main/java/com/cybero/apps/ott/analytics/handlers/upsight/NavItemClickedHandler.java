/*
 * Sends "navigation_clicked" with st1 "navigation" and st2 taken from the "section" parameter. st2
 * is null if "section" is absent, and a non-String value throws on the cast.
 */
package com.cybero.apps.ott.analytics.handlers.upsight;

import com.jalsator.analytics.ITrackHandler;

import java.util.HashMap;
import java.util.Hashtable;

public class NavItemClickedHandler extends AbstractUpsightTrackHandler implements ITrackHandler
{
	public void track(Hashtable<String, Object> p_params)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("st1", "navigation");
		params.put("st2", (String) p_params.get("section"));
		this.doTrack("navigation_clicked", params);
	}
}
