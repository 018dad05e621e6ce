/*
 * Stand-in for Google Play services' API key (com.google.android.gms.common.api.Api), naming an API that a
 * GoogleApiClient adds with its options.
 */
package com.google.android.gms.common.api;

public class Api<O>
{
	protected String m_name;

	public Api(String p_name)
	{
		m_name = p_name;
	}
}
