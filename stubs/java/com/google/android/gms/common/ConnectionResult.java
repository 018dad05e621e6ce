/*
 * Stand-in for Google Play services' connection result (com.google.android.gms.common.ConnectionResult),
 * handed to GoogleApiClient.OnConnectionFailedListener. Casting needs a device; none is ever found here.
 */
package com.google.android.gms.common;

public class ConnectionResult
{
	protected int m_errorCode;

	public ConnectionResult(int p_errorCode)
	{
		m_errorCode = p_errorCode;
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{" + m_errorCode + "}";
	}
}
