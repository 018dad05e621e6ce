/*
 * Adds a setTracker step to the generic handler contract so a handler gets the Kochava Feature
 * before it tracks.
 */
package com.jalsator.analytics.kochava;

import com.jalsator.analytics.ITrackHandler;
import com.kochava.android.tracker.Feature;

public interface IKochavaTrackHandler extends ITrackHandler
{
	void setTracker (Feature p_tracker);
}
