/*
 * Passes activity lifecycle changes to the Facebook app-events logger, which is activated on each
 * RESUMED state.
 */
package com.jalsator.analytics.facebook;

import android.app.Activity;

import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;
import com.facebook.appevents.AppEventsLogger;

import java.util.Hashtable;

public class FacebookTracker implements ITracker
{
	public static final String ID = "FacebookTracker";

	/**
	 * Only RESUMED has an effect, so activateApp runs again on every resume and never runs for
	 * other states.
	 */
	@Override public void setActivityState (Activity p_context, ActivityLifeCycleState p_state)
	{
		if (p_state == ActivityLifeCycleState.RESUMED)
		{
			AppEventsLogger.activateApp(p_context);
		}
	}
	@Override public void track (String p_ID, Hashtable<String, Object> p_data)
	{
		//not implemented
	}
}
