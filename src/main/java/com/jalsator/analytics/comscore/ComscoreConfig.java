/*
 * Comscore settings: an app name, and an enabled flag that defaults to true.
 */
package com.jalsator.analytics.comscore;

public class ComscoreConfig
{
	public String appName;
	public boolean enabled;

	public ComscoreConfig ()
	{
		enabled = true;
	}
}
