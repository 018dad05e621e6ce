package com.jalsator.analytics;

import android.app.Activity;

import com.jalsator.app.ActivityLifeCycleState;

import java.util.Hashtable;

/**
 * Hands each track to every tracker, which passes it to its handler for the track's ID. Nothing is tracked until
 * enabled. The last activity state is remembered and given to trackers added later.
 */
public class TrackingManager
{
	protected boolean m_enabled;
	protected Hashtable<String, ITracker> m_trackers;
	protected Activity m_activity;
	protected ActivityLifeCycleState m_activityState;

	public TrackingManager ()
	{
		m_trackers = new Hashtable<String, ITracker>();
	}

	public void enabled (boolean p_enabled)
	{
		m_enabled = p_enabled;
	}

	public void addTracker (String p_ID, ITracker p_tracker)
	{
		m_trackers.put(p_ID, p_tracker);

		if (m_activityState != null) p_tracker.setActivityState(m_activity, m_activityState);
	}

	public void setActivityState (Activity p_context, ActivityLifeCycleState p_state)
	{
		m_activity = p_context;
		m_activityState = p_state;

		for (ITracker tracker : m_trackers.values())
		{
			tracker.setActivityState(p_context, p_state);
		}
	}

	public void track (Track p_track)
	{
		if (m_enabled)
		{
			for (ITracker tracker : m_trackers.values())
			{
				tracker.track(p_track.ID, p_track);
			}
		}
	}
}
