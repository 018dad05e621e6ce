/*
 * Base for Kochava track handlers that keeps the Feature passed to setTracker in a protected field
 * for subclasses to use when tracking.
 */
package com.jalsator.analytics.kochava;

import com.kochava.android.tracker.Feature;

public abstract class AbstractKochavaTrackHandler implements IKochavaTrackHandler
{
	protected Feature m_tracker;

	@Override public void setTracker (Feature p_tracker)
	{
		m_tracker = p_tracker;
	}
}
