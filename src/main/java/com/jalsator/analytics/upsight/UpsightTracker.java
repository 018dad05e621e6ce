/*
 * Dispatches named tracking events to generic handlers kept in a table, and starts a Kontagent
 * session each time the activity resumes using the API key and mode from config. Config has to be
 * filled in before a RESUMED state, because each session start reads it at that moment.
 */
package com.jalsator.analytics.upsight;

import android.app.Activity;

import com.jalsator.analytics.ITrackHandler;
import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;
import com.kontagent.Kontagent;

import java.util.Hashtable;

public class UpsightTracker implements ITracker
{
	public static final String ID = "UpsightTracker";

	public UpsightConfig config;

	protected Hashtable<String, ITrackHandler> m_handlers;

	public UpsightTracker ()
	{
		super();

		config = new UpsightConfig();
		m_handlers = new Hashtable<String, ITrackHandler>();
	}

	public void addHandler (String p_ID, ITrackHandler p_handler)
	{
		m_handlers.put(p_ID, p_handler);
	}
	public ITrackHandler getHandler (String p_ID)
	{
		return m_handlers.get(p_ID);
	}
	public void removeHandler (String p_ID)
	{
		m_handlers.remove(p_ID);
	}

	@Override public void setActivityState (Activity p_context, ActivityLifeCycleState p_state)
	{
		switch (p_state)
		{
		case RESUMED:
			// Debug is switched on before startSession so it applies to that session; nothing here
			// switches it off again.
			if (this.config.debugEnabled) Kontagent.enableDebug();

			Kontagent.startSession(this.config.apiKey, p_context, this.config.mode);
			break;
		default:
			break;
		}
	}
	@Override public void track (String p_ID, Hashtable<String, Object> p_data)
	{
		// A null or disabled config, or an unknown ID, drops the event; unlike the Kochava path,
		// handlers get no tracker object.
		if (this.config != null && this.config.enabled)
		{
			if (m_handlers.containsKey(p_ID)) m_handlers.get(p_ID).track(p_data);
		}
	}
}
