package com.jalsator.analytics.kochava;

/**
 * Defaults are enabled on, both debug flags off and appID null.
 */
public class KochavaConfig
{
	public String appID;
	public boolean debugEnabled;
	public boolean debugErrorsEnabled;
	public boolean enabled;

	public KochavaConfig ()
	{
		enabled = true;
	}
}
