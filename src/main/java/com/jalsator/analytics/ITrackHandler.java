/*
 * Interface for a tracker's handler, which receives one event's values.
 */
package com.jalsator.analytics;

import java.util.Hashtable;

public interface ITrackHandler
{
	void track (Hashtable<String, Object> p_params);
}
