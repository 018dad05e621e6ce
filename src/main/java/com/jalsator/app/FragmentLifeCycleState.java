/*
 * Fragment lifecycle stages, in the order that BaseFragment reports them.
 */
package com.jalsator.app;

public enum FragmentLifeCycleState
{
	ATTACHED,
	CREATED,
	STARTED,
	RESUMED,
	PAUSED,
	STOPPED,
	DESTROYED,
	DETACHED
}
