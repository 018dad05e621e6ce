/*
 * Wraps Android MediaRouter discovery and a Google Cast connection in order to launch a receiver
 * app by ID and exchange JSON messages on one namespace. Discovery starts in the constructor.
 * Selecting a route stores the CastDevice and connects a new GoogleApiClient; on connect, the
 * message channel is registered and then the receiver is launched. Connection failures, channel or
 * launch errors and route unselection all run teardown and then report onCastFailed. The listener,
 * device, client, channel and receiver flag are shared state changed from router and Cast
 * callbacks.
 */
package com.jalsator.chromecast;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.app.MediaRouteControllerDialog;
import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

public class MediaCast
{
	protected final String TAG = "MediaCast";

	/**
	 * Controller dialog whose media-control area is replaced by an empty View, so no playback
	 * controls are shown.
	 */
	public static class CustomMediaRouteControllerDialog extends MediaRouteControllerDialog
	{
		public CustomMediaRouteControllerDialog(Context context)
		{
			super(context);
		}
		public CustomMediaRouteControllerDialog(Context context, int theme)
		{
			super(context, theme);
		}
		@Override public View onCreateMediaControlView(Bundle savedInstanceState)
		{
			return new View(this.getContext());
		}
	}

	public static class CustomMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment
	{
		public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState)
		{
			MediaRouteControllerDialog dialog = new CustomMediaRouteControllerDialog(context);
			// Volume control is also turned off, so this dialog offers no device controls.
			dialog.setVolumeControlEnabled(false);

			return dialog;
		}
	}

	/**
	 * Non-static, so it needs a MediaCast instance; setMediaRouteButton gives it to the button so
	 * the button opens the custom controller dialog.
	 */
	public class CustomMediaRouteDialogFactory extends MediaRouteDialogFactory
	{
		public @NonNull MediaRouteControllerDialogFragment onCreateControllerDialogFragment ()
		{
			return new CustomMediaRouteControllerDialogFragment();
		}
	}

	/**
	 * Non-static so it can read the enclosing m_listener; each incoming text message is parsed as
	 * JSON and passed to the listener.
	 */
	class MessageChannel implements Cast.MessageReceivedCallback
	{
		protected String m_namespace;

		public MessageChannel (String p_namespace)
		{
			super();

			m_namespace = p_namespace;
		}

		public String getNamespace ()
		{
			return m_namespace;
		}

		public void onMessageReceived (CastDevice castDevice, String namespace, String message)
		{
			Log.d("MessageChannel", "onCastMessageReceived: " + message);

			if (m_listener != null)
			{
				// Malformed JSON or an exception in the listener is caught and printed here and
				// does not reach the Cast library.
				try {
					if (m_listener != null) m_listener.onCastMessageReceived(new JSONObject(message));
				} catch (Throwable p_throwable) {
					p_throwable.printStackTrace();
				}
			}
		}
	}

	public interface IMediaCastListener
	{
		/*
		 * Lifecycle:
		 * onCastAvailabilityChanged	--when devices are added/removed from the MediaRouter
		 *
		 * onCastRouteSelected			--when the user selects a device
		 * onCastReceiverStarted		--when the receiver has successfully launched
		 *
		 * [at this point messages can be sent/received between the client and the cast device]
		 *
		 * onCastFailed					--if the connection to the cast device fails or is lost
		 */

		void onCastAvailabilityChanged (boolean p_deviceAvailable);
		void onCastFailed ();

		void onCastMessageReceived (JSONObject p_message);
		void onCastReceiverStarted ();
		void onCastRouteSelected ();
	}

	/**
	 * Adapter with empty bodies, so callers override only the callbacks they need.
	 */
	public static abstract class MediaCastListener implements IMediaCastListener
	{
		@Override public void onCastAvailabilityChanged (boolean p_deviceAvailable) {}
		@Override public void onCastFailed() {}

		@Override public void onCastMessageReceived (JSONObject p_message) {}
		@Override public void onCastReceiverStarted() {}
		@Override public void onCastRouteSelected() {}
	}

	protected Cast.Listener m_castListener;
	protected Context m_context;
	protected CastDevice m_castDevice;
	/**
	 * Tracks whether the router callback is registered, so setDiscoveryEnabled adds or removes it
	 * only when the value changes.
	 */
	protected boolean m_discoveryEnabled;
	protected IMediaCastListener m_listener;
	protected GoogleApiClient m_googleApiClient;
	protected MessageChannel m_messageChannel;
	protected String m_messageNamespace;
	protected MediaRouter m_mediaRouter;
	protected MediaRouteSelector m_mediaRouteSelector;
	protected MediaRouter.Callback m_mediaRouterCallback;
	protected String m_receiverID;
	/**
	 * Set on a successful launch and cleared by teardown.
	 */
	protected String m_receiverSessionID;
	/**
	 * Set only when the receiver launch succeeds; teardown uses it when deciding what to reset.
	 */
	protected boolean m_receiverStarted;

	/**
	 * createRouter runs here, so discovery is on as soon as the object exists; route events that
	 * arrive before setListener go unreported.
	 */
	public MediaCast (Context p_context, String p_receiverID, String p_messageNamespace)
	{
		super();

		m_context = p_context;

		m_receiverID = p_receiverID;
		m_messageNamespace = p_messageNamespace;

		this.createRouter();
	}

	public boolean canCast ()
	{
		// Needs more than one route, matching the "< 2" check in onRouteRemoved; e.g. 1 route
		// gives false and 2 give true.
		return m_mediaRouter != null ? m_mediaRouter.getRoutes().size() > 1 : false;
	}
	public void setDiscoveryEnabled (boolean p_value)
	{
		// Does nothing without a router or when the value is unchanged, which avoids adding the
		// callback twice or removing it when it isn't registered.
		if (m_mediaRouter != null && p_value != m_discoveryEnabled)
		{
			m_discoveryEnabled = p_value;

			if (p_value)
			{
				// The discovery flag keeps the router actively scanning for matching devices while
				// this callback is registered.
				m_mediaRouter.addCallback(m_mediaRouteSelector, m_mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
			} else {
				m_mediaRouter.removeCallback(m_mediaRouterCallback);
			}
		}
	}

	public void setListener (IMediaCastListener p_value)
	{
		m_listener = p_value;
	}
	public void setMediaRouteButton (MediaRouteButton p_value)
	{
		p_value.setDialogFactory(new CustomMediaRouteDialogFactory());
		p_value.setRouteSelector(m_mediaRouteSelector);
	}
	public void setMediaRouteMenuItem (MenuItem p_value)
	{
		// The cast assumes the item's action provider is a MediaRouteActionProvider; any other
		// provider throws ClassCastException.
		MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider)MenuItemCompat.getActionProvider(p_value);
		mediaRouteActionProvider.setRouteSelector(m_mediaRouteSelector);
	}

	public void disconnect ()
	{
		// Unselecting the route leads to onRouteUnselected below, which tears down and reports
		// onCastFailed.
		m_mediaRouter.unselect(2);
	}
	public void sendMessage (JSONObject p_message)
	{
		// Messages sent before onConnected has registered the channel, or after teardown, are
		// dropped silently.
		if (m_messageChannel != null && m_googleApiClient != null && m_googleApiClient.isConnected())
		{
			try {
				// The result is only logged; a failed send is not reported to the listener.
				Cast.CastApi.sendMessage(m_googleApiClient, m_messageChannel.getNamespace(), p_message.toString()).setResultCallback(new ResultCallback<Status>() {
					@Override public void onResult (Status result)
					{
						Log.d(TAG, "send message result" + result);

						if (!result.isSuccess())
						{
							Log.e(TAG, "Sending message failed");
						}
					}
				});
			} catch (Exception p_exception) {
				// Ignore exceptions while sending messages
				Log.e(TAG, "Exception while sending message", p_exception);
			}
		}
	}

	/**
	 * Builds a new client for m_castDevice on each call. On connect it registers the channel and
	 * then launches the receiver; an exception in either step, or a failed connection, tears down
	 * and reports onCastFailed. A suspension is only logged.
	 */
	protected void connectClient ()
	{
		GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
			@Override public void onConnected (Bundle p_data)
			{
				try {
					Log.d(TAG, "connectClient: onConnected");

					// The channel is registered before the launch, so the receiver's first
					// messages already have a handler.
					createMessageChannel();
					launchReceiverApp();
				} catch (Exception p_exception) {
					Log.e(TAG, "connectClient: failed", p_exception);

					// createMessageChannel turns an IOException into a RuntimeException, which
					// ends up here.
					teardown();

					if (m_listener != null) m_listener.onCastFailed();
				}
			}
			@Override public void onConnectionSuspended (int cause)
			{
				Log.d(TAG, "connectClient: onConnectionSuspended");
			}
		};
		GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
			@Override public void onConnectionFailed (ConnectionResult p_result)
			{
				Log.d(TAG, "connectClient: onConnectionFailed");

				teardown();

				if (m_listener != null) m_listener.onCastFailed();
			}
		};

		// An application disconnect tears down without calling onCastFailed, unlike the other
		// failure paths.
		m_castListener = new Cast.Listener() {
			@Override public void onApplicationDisconnected (int p_errorCode)
			{
				teardown();
			}
			@Override public void onApplicationStatusChanged ()
			{
				super.onApplicationStatusChanged();
			}
		};

		// The Cast options bind the client to m_castDevice, so onRouteSelected must set the device
		// before this runs.
		m_googleApiClient = new GoogleApiClient.Builder(m_context).addApi(Cast.API, Cast.CastOptions.builder(m_castDevice, m_castListener).build()).addConnectionCallbacks(connectionCallbacks).addOnConnectionFailedListener(connectionFailedListener).build();
		m_googleApiClient.connect();
	}
	protected void createMessageChannel ()
	{
		m_messageChannel = new MessageChannel(m_messageNamespace);

		try {
			Cast.CastApi.setMessageReceivedCallbacks(m_googleApiClient, m_messageChannel.getNamespace(), m_messageChannel);
		} catch (IOException p_exception) {
			Log.e(TAG, "Exception while creating channel", p_exception);

			// Rethrowing lets the catch in onConnected tear down and report the failure instead of
			// going on to launch.
			throw new RuntimeException(p_exception);
		}
	}
	protected void createRouter ()
	{
		Log.d(TAG, "createRouter");

		m_mediaRouter = MediaRouter.getInstance(m_context);
		// Only routes that offer the remote-playback control category match, and these drive
		// availability and the route button.
		m_mediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build();
		m_mediaRouterCallback = new MediaRouter.Callback() {
			@Override public void onRouteAdded (MediaRouter router, MediaRouter.RouteInfo route)
			{
				// Every added route reports true, even when devices were already available.
				if (m_listener != null) m_listener.onCastAvailabilityChanged(true);
			}
			@Override public void onRouteRemoved (MediaRouter router, MediaRouter.RouteInfo route)
			{
				if (m_listener != null)
				{
					// Reports false only once fewer than two routes remain; e.g. dropping from 3
					// routes to 2 reports nothing, and dropping from 2 to 1 reports false.
					if (router.getRoutes().size() < 2) m_listener.onCastAvailabilityChanged(false);
				}
			}
			@Override public void onRouteSelected (MediaRouter router, MediaRouter.RouteInfo route)
			{
				Log.d(TAG, "createRouter: onCastRouteSelected");

				m_castDevice = CastDevice.getFromBundle(route.getExtras());

				// The connection starts before the listener hears onCastRouteSelected, so the
				// listener is told while the connection is still pending.
				connectClient();

				if (m_listener != null) m_listener.onCastRouteSelected();
			}
			@Override public void onRouteUnselected (MediaRouter router, MediaRouter.RouteInfo route)
			{
				Log.d(TAG, "createRouter: onRouteUnselected");

				teardown();

				if (m_listener != null) m_listener.onCastFailed();
			}
		};

		// Discovery starts right away, which sets m_discoveryEnabled to true.
		this.setDiscoveryEnabled(true);
	}
	protected void launchReceiverApp ()
	{
		Log.d(TAG, "launchReceiverApp");

		LaunchOptions launchOptions = new LaunchOptions();
		// A receiver that is already running with this ID is joined rather than restarted.
		launchOptions.setRelaunchIfRunning(false);

		Cast.CastApi.launchApplication(m_googleApiClient, m_receiverID, launchOptions).setResultCallback(
			new ResultCallback<Cast.ApplicationConnectionResult>() {
				@Override public void onResult (Cast.ApplicationConnectionResult result)
				{
					Status status = result.getStatus();

					// A failed launch tears down and calls onCastFailed.
					if (status.isSuccess())
					{
						m_receiverStarted = true;
						m_receiverSessionID = result.getSessionId();

						if (m_listener != null) m_listener.onCastReceiverStarted();
					} else {
						teardown();

						if (m_listener != null) m_listener.onCastFailed();
					}
				}
			}
		);
	}
	/**
	 * Once m_googleApiClient is null, further calls do nothing. The channel is removed and the
	 * client disconnected whenever the client is connected or connecting, even before the receiver
	 * started. The device, client and session ID are cleared whenever a client existed.
	 */
	protected void teardown ()
	{
		if (m_googleApiClient != null)
		{
			// When nothing was started, connected or connecting, only the device, client and
			// session ID below are cleared.
			if (m_receiverStarted || m_googleApiClient.isConnected() || m_googleApiClient.isConnecting())
			{
				if (m_googleApiClient.isConnected() || m_googleApiClient.isConnecting())
				{
					try {
						if (m_messageChannel != null)
						{
							// Callbacks are removed while the client can still reach the device,
							// before disconnect.
							Cast.CastApi.removeMessageReceivedCallbacks(m_googleApiClient, m_messageChannel.getNamespace());

							m_messageChannel = null;
						}
					} catch (IOException p_exception) {
						Log.e(TAG, "Exception while removing channel", p_exception);
					}

					m_googleApiClient.disconnect();
				}

				m_receiverStarted = false;
			}

			m_castDevice = null;
			// Nulling the client makes repeat calls no-ops, since unselection, disconnection and
			// failure callbacks can each run teardown.
			m_googleApiClient = null;
			m_receiverSessionID = null;
		}
	}
}
