/*
 * Routes each track to the handler registered under the track's ID, but only while the config is
 * present and enabled; a track whose ID has no handler is dropped. On resume the config's
 * persistent context is pushed to the measurement library, and other lifecycle states are ignored.
 */
package com.jalsator.analytics.omniture;

import android.app.Activity;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.jalsator.analytics.ITrackHandler;
import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;

import java.util.Hashtable;

public class OmnitureTracker implements ITracker
{
	public static final String ID = "OmnitureTracker";
	public static final String VERSION = "4.5";

	public OmnitureConfig config;

	protected Hashtable<String, ITrackHandler> m_handlers;

	public OmnitureTracker ()
	{
		super();

		config = new OmnitureConfig();
		m_handlers = new Hashtable<String, ITrackHandler>();
	}

	public String getVersion ()
	{
		return VERSION;
	}

	public void addHandler (String p_ID, ITrackHandler p_handler)
	{
		// A Hashtable rejects a null ID or handler with a NullPointerException; a repeated ID
		// replaces the earlier handler.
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

	/**
	 * On every resume the persistent context is handed to the measurement library, so changes to it apply from the
	 * next resume.
	 */
	@Override public void setActivityState (Activity p_context, ActivityLifeCycleState p_state)
	{
		switch (p_state)
		{
		case RESUMED:
			ADMS_Measurement.sharedInstance().setPersistentContextData(this.config.persistentContext);
			break;
		default:
			break;
		}
	}
	@Override public void track (String p_ID, Hashtable<String, Object> p_data)
	{
		if (this.config != null && this.config.enabled)
		{
			// Checked first because Hashtable.get gives null for an unknown ID.
			if (m_handlers.containsKey(p_ID)) m_handlers.get(p_ID).track(p_data);
		}
	}
}
