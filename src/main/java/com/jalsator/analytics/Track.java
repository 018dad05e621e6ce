package com.jalsator.analytics;

import java.util.Hashtable;

/**
 * An event for TrackingManager: ID names the handlers it is meant for, the entries are its values.
 */
public class Track extends Hashtable<String, Object>
{
	public String ID;

	/**
	 * A null value is skipped (a Hashtable cannot hold one), so the key stays absent.
	 */
	@Override public synchronized Object put (String p_key, Object p_value)
	{
		if (p_value == null) return null;

		return super.put(p_key, p_value);
	}
}
