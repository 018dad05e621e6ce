/*
 * Sends named tracking events to registered Kochava handlers, which share one Feature instance.
 * The Feature is built lazily from config on the first STARTED or RESUMED state and never again.
 * Handlers added before that point get a null tracker, so track hands each handler the current
 * Feature again before every call.
 */
package com.jalsator.analytics.kochava;

import android.app.Activity;

import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;
import com.kochava.android.tracker.Feature;

import java.util.HashMap;
import java.util.Hashtable;

public class KochavaTracker implements ITracker
{
	public static final String ID = "KochavaTracker";

	public KochavaConfig config;

	protected Hashtable<String, IKochavaTrackHandler> m_handlers;
	protected boolean m_initialized;
	protected Feature m_tracker;

	public KochavaTracker ()
	{
		super();

		config = new KochavaConfig();
		m_handlers = new Hashtable<String, IKochavaTrackHandler>();
	}

	@Override public void setActivityState (Activity p_context, ActivityLifeCycleState p_state)
	{
		switch (p_state)
		{
		case STARTED:
			this.init(p_context);
			break;
		case RESUMED:
			this.init(p_context);
			break;
		default:
			break;
		}
	}
	@Override public void track (String p_ID, Hashtable<String, Object> p_data)
	{
		// A null or disabled config, or an ID with no handler, drops the event without any error.
		if (this.config != null && this.config.enabled)
		{
			if (m_handlers.containsKey(p_ID))
			{
				// This refresh is what gives a handler added before init a usable Feature instead
				// of the null it was registered with.
				m_handlers.get(p_ID).setTracker(m_tracker);
				m_handlers.get(p_ID).track(p_data);
			}
		}
	}

	public void addHandler (String p_ID, IKochavaTrackHandler p_handler)
	{
		// Before init has run this passes null; track sets it again later.
		p_handler.setTracker(m_tracker);

		m_handlers.put(p_ID, p_handler);
	}
	public IKochavaTrackHandler getHandler (String p_ID)
	{
		return m_handlers.get(p_ID);
	}
	public void removeHandler (String p_ID)
	{
		m_handlers.remove(p_ID);
	}

	protected void init (Activity p_context)
	{
		if (!m_initialized)
		{
			// This local shadows the field; the settings are read once here, so config changes
			// made after the first start are ignored.
			KochavaConfig config = this.config;

			Feature.enableDebug(config.debugEnabled);
			Feature.setErrorDebug(config.debugErrorsEnabled);

			HashMap<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("kochava_app_id", config.appID);
			datamap.put("flush_in_background", false);

			m_tracker = new Feature(p_context, datamap);
			// Later STARTED or RESUMED calls see this flag and skip setup, so the Feature is
			// created only once.
			m_initialized = true;
		}
	}
}
