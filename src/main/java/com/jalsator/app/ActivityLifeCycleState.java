/*
 * Lifecycle stages of an Activity, which reach trackers through setActivityState.
 */
package com.jalsator.app;

public enum ActivityLifeCycleState
{
	CREATED,
	STARTED,
	RESUMED,
	PAUSED,
	STOPPED,
	DESTROYED
}
