/*
 * Stand-in for Google's cast API (com.google.android.gms.cast.Cast): the API key and options a
 * GoogleApiClient is built with, the listeners, and CastApi (messages and receiver launch). No cast device is
 * ever found here, so a client is never connected: CastApi answers every call as not connected.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * Nothing here talks to a device. The options builder only copies its two arguments, and every
 * CastApi call returns or throws at once without using the client, namespace, message or callback
 * it is given, unlike the real Cast API.
 */
public class Cast
{
	/**
	 * The status code of a call made without a connected client.
	 */
	public static final int NOT_CONNECTED = 7;

	public static final Api<CastOptions> API = new Api<CastOptions>("Cast.API");

	public static class CastOptions
	{
		protected CastDevice m_device;
		protected Listener m_listener;

		protected CastOptions(CastDevice p_device, Listener p_listener)
		{
			m_device = p_device;
			m_listener = p_listener;
		}

		public static Builder builder(CastDevice p_device, Listener p_listener)
		{
			return new Builder(p_device, p_listener);
		}

		public static class Builder
		{
			protected CastDevice m_device;
			protected Listener m_listener;

			protected Builder(CastDevice p_device, Listener p_listener)
			{
				m_device = p_device;
				m_listener = p_listener;
			}

			public CastOptions build()
			{
				return new CastOptions(m_device, m_listener);
			}
		}
	}

	public static class Listener
	{
		public void onApplicationDisconnected(int p_errorCode)
		{
		}

		public void onApplicationStatusChanged()
		{
		}
	}

	public interface MessageReceivedCallback
	{
		void onMessageReceived(CastDevice p_device, String p_namespace, String p_message);
	}

	public interface ApplicationConnectionResult
	{
		Status getStatus();

		String getSessionId();
	}

	public interface CastApi
	{
		PendingResult<Status> sendMessage(GoogleApiClient p_client, String p_namespace, String p_message);

		PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient p_client, String p_applicationID, LaunchOptions p_options);

		void setMessageReceivedCallbacks(GoogleApiClient p_client, String p_namespace, MessageReceivedCallback p_callback) throws IOException;

		void removeMessageReceivedCallbacks(GoogleApiClient p_client, String p_namespace) throws IOException;
	}

	public static final CastApi CastApi = new CastApi()
	{
		@Override
		public PendingResult<Status> sendMessage(GoogleApiClient p_client, String p_namespace, String p_message)
		{
			return new PendingResult<Status>(new Status(NOT_CONNECTED));
		}

		@Override
		public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient p_client, String p_applicationID, LaunchOptions p_options)
		{
			return new PendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult()
			{
				@Override
				public Status getStatus()
				{
					return new Status(NOT_CONNECTED);
				}

				@Override
				public String getSessionId()
				{
					return null;
				}
			});
		}

		@Override
		public void setMessageReceivedCallbacks(GoogleApiClient p_client, String p_namespace, MessageReceivedCallback p_callback) throws IOException
		{
			throw new IOException("No cast device connected");
		}

		@Override
		public void removeMessageReceivedCallbacks(GoogleApiClient p_client, String p_namespace) throws IOException
		{
			throw new IOException("No cast device connected");
		}
	};
}
