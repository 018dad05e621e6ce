package com.jalsator.analytics.comscore;

import android.app.Activity;

import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;

import java.util.Hashtable;

/**
 * Holds its config only: it has no handlers, so tracks and activity states are ignored.
 */
public class ComscoreTracker implements ITracker
{
	public static final String ID = "ComscoreTracker";

	public ComscoreConfig config;

	public ComscoreTracker ()
	{
		super();

		config = new ComscoreConfig();
	}

	@Override public void setActivityState (Activity p_context, ActivityLifeCycleState p_state)
	{
	}
	@Override public void track (String p_ID, Hashtable<String, Object> p_data)
	{
	}
}
