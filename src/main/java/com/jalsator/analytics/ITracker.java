/*
 * Interface each tracker implements: it receives activity lifecycle states and events addressed by
 * ID.
 */
package com.jalsator.analytics;

import android.app.Activity;

import com.jalsator.app.ActivityLifeCycleState;

import java.util.Hashtable;

public interface ITracker
{
	void setActivityState (Activity p_context, ActivityLifeCycleState p_state);
	void track (String p_ID, Hashtable<String, Object> p_data);
}
