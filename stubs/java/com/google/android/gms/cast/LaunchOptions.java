/*
 * Stand-in for Google's cast receiver launch options (com.google.android.gms.cast.LaunchOptions).
 */
package com.google.android.gms.cast;

public class LaunchOptions
{
	protected boolean m_relaunchIfRunning;

	public void setRelaunchIfRunning(boolean p_value)
	{
		m_relaunchIfRunning = p_value;
	}
}
