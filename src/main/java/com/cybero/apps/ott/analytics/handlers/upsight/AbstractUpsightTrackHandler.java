/*
 * Base for Upsight handlers; doTrack forwards an event name and its parameter map to
 * Kontagent.customEvent.
 */
package com.cybero.apps.ott.analytics.handlers.upsight;

import com.kontagent.Kontagent;

import java.util.Map;

public class AbstractUpsightTrackHandler
{
	protected void doTrack(String p_ID, Map p_params)
	{
		Kontagent.customEvent(p_ID, p_params);
	}
}
