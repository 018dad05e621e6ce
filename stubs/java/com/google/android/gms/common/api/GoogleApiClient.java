/*
 * Stand-in for Google Play services' client (com.google.android.gms.common.api.GoogleApiClient). Casting
 * needs a device and no device is ever found here: connect() always ends in onConnectionFailed, reported on
 * the main looper, and the client is never connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient
{
	/**
	 * The code connect() reports: the service (a cast device) cannot be reached.
	 */
	public static final int SERVICE_UNAVAILABLE = 1;

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle p_data);

		void onConnectionSuspended(int p_cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult p_result);
	}

	public static class Builder
	{
		protected Context m_context;
		protected ArrayList<OnConnectionFailedListener> m_failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context p_context)
		{
			m_context = p_context;
		}

		public <O> Builder addApi(Api<O> p_api, O p_options)
		{
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks p_callbacks)
		{
			// Never connected (no device), so these are never called.
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener p_listener)
		{
			m_failedListeners.add(p_listener);
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(m_failedListeners);
		}
	}

	protected ArrayList<OnConnectionFailedListener> m_failedListeners;
	protected boolean m_connecting;

	protected GoogleApiClient(ArrayList<OnConnectionFailedListener> p_failedListeners)
	{
		m_failedListeners = p_failedListeners;
	}

	public void connect()
	{
		m_connecting = true;

		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_connecting)
				{
					m_connecting = false;

					for (OnConnectionFailedListener listener : m_failedListeners)
						listener.onConnectionFailed(new ConnectionResult(SERVICE_UNAVAILABLE));
				}
			}
		});
	}

	public void disconnect()
	{
		m_connecting = false;
	}

	public boolean isConnected()
	{
		return false;
	}

	public boolean isConnecting()
	{
		return m_connecting;
	}
}
