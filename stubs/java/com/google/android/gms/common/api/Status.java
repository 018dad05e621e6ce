/*
 * Stand-in for Google Play services' call status (com.google.android.gms.common.api.Status): 0 is success.
 */
package com.google.android.gms.common.api;

public class Status
{
	protected int m_statusCode;

	public Status(int p_statusCode)
	{
		m_statusCode = p_statusCode;
	}

	public boolean isSuccess()
	{
		return m_statusCode == 0;
	}

	@Override
	public String toString()
	{
		return "Status{" + m_statusCode + "}";
	}
}
