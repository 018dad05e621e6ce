/*
 * Stand-in for Google's cast device (com.google.android.gms.cast.CastDevice), read from a media route's
 * extras. No cast device is ever found here.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice
{
	/**
	 * The route extra that names a cast device.
	 */
	public static final String EXTRA_DEVICE_ID = "com.google.android.gms.cast.EXTRA_DEVICE_ID";

	protected String m_deviceID;

	protected CastDevice(String p_deviceID)
	{
		m_deviceID = p_deviceID;
	}

	/**
	 * The device a route's extras name, or null when they name none.
	 */
	public static CastDevice getFromBundle(Bundle p_extras)
	{
		String deviceID = p_extras != null ? p_extras.getString(EXTRA_DEVICE_ID) : null;

		return deviceID != null ? new CastDevice(deviceID) : null;
	}
}
