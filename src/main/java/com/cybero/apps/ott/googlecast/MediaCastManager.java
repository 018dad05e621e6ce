/*
 * Bridges the app to a MediaCast session: it sends JSON control messages (load video, play/pause,
 * seek, captions) to the cast receiver and turns receiver messages and session events into calls
 * on a single IMediaCastManagerListener. Every send is gated by canCast(), which needs a config
 * from configure(), a castable MediaCast and a logged-in account. When canCast() is false a send
 * method quietly does nothing. The m_isCasting and m_isPlaying flags are local caches, updated
 * from both outgoing commands and incoming events, and cleared on disconnect, failure or loss of
 * availability. Once a route button is given, it is shown or hidden from canCast() whenever the
 * config or the availability changes.
 */
package com.cybero.apps.ott.googlecast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import com.cybero.videos.data.Video;
import com.jalsator.chromecast.MediaCast;
import com.google.inject.Inject;
import com.valdano.memberservices.AccountManager;

import org.json.JSONObject;

/**
 * The constructor registers this object as the MediaCast listener, so the session's events reach
 * the on* methods below.
 */
public class MediaCastManager implements MediaCast.IMediaCastListener
{
    // Protected Properties
    protected String m_appID;
    /**
     * Set true only in onCastRouteSelected. Cleared by disconnect(), onCastFailed() and any
     * availability change that leaves canCast() false.
     */
    protected boolean m_isCasting;
    /**
     * Set by setPlaying() after a send that does not throw, and by incoming mediaPlay, mediaPause
     * and progress messages.
     */
    protected boolean m_isPlaying;
    protected IMediaCastManagerListener m_listener;
    /**
     * Null until configure() is called. While it is null, canCast() is false, so no message is
     * sent and the route button stays hidden.
     */
    protected MediaCastConfig m_config;
    protected MediaCast m_mediaCast;
    /**
     * May stay null if setMediaRouteButton is never called; updateCastBtnState checks for this.
     */
    protected MediaRouteButton m_uiMediaRouteBtn;

    @Inject protected AccountManager m_accountManager;


    // Constructor
    public MediaCastManager(final Context p_context, final String p_appID, final String p_googleCastReceiverID, final String p_googleCastMessageNamespace)
    {
        // Init
        m_appID = p_appID;

        // All four constructor arguments except the app ID go straight to the session. The app ID
        // is kept for the token parameters that cast() sends.
        m_mediaCast = new MediaCast(p_context, p_googleCastReceiverID, p_googleCastMessageNamespace);
        m_mediaCast.setListener(this);
    }


    // Public Methods
    public boolean canCast()
    {
        // m_config is checked first, so the session and the account are not queried before a
        // config exists.
        return m_config != null && m_mediaCast.canCast() && m_accountManager.isLoggedIn();
    }


    /**
     * Sends {"message":"mediaControl","data":"captions","value":p_value}. Unlike setPlaying, it
     * keeps no local captions state.
     */
    public void setCaptionsEnabled(final boolean p_value)
    {
        // Validate
        if (canCast())
        {
            try
            {
                // Create object to send
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", "mediaControl");
                jsonObject.put("data", "captions");
                jsonObject.put("value", p_value);

                // Send Message
                m_mediaCast.sendMessage(jsonObject);
            }
            catch (Exception p_exception)
            {
                // A JSON or send error is printed and dropped. The caller is not told that the
                // command was not delivered.
                p_exception.printStackTrace();
            }
        }
    }


    public boolean isCasting()
    {
        return m_isCasting;
    }


    public void setDiscoveryEnabled(final boolean p_value)
    {
        // Execute
        m_mediaCast.setDiscoveryEnabled(p_value);
    }


    public void setListener(final IMediaCastManagerListener p_value)
    {
        m_listener = p_value;
    }


    public void setMediaRouteButton(MediaRouteButton p_value)
    {
        m_uiMediaRouteBtn = p_value;

        m_mediaCast.setMediaRouteButton(p_value);

        updateCastBtnState();
    }


    public boolean isPlaying()
    {
        return m_isPlaying;
    }


    /**
     * @param p_isPlaying State the media playback on the remote device should use
     */
    public void setPlaying(final boolean p_isPlaying)
    {
        // Validate
        if (canCast())
        {
            try
            {
                // Create json object to send
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", "mediaControl");
                // For example, setPlaying(false) sends data "pause", and m_isPlaying becomes false
                // only if that send does not throw.
                jsonObject.put("data", p_isPlaying ? "play" : "pause");

                // Send Message
                m_mediaCast.sendMessage(jsonObject);

                // Cache for Later
                m_isPlaying = p_isPlaying;
            }
            catch (Throwable p_throwable)
            {
                p_throwable.printStackTrace();
            }
        }
    }


    public void setProgress(final int p_progress)
    {
        // Verify
        if (canCast())
        {
            try
            {
                // Create json object to send
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", "mediaControl");
                jsonObject.put("data", "seek");
                // Seek does not change m_isPlaying.
                jsonObject.put("position", p_progress);

                // Send Message
                m_mediaCast.sendMessage(jsonObject);

            }
            catch (Exception p_exception)
            {
                p_exception.printStackTrace();
            }
        }
    }

    public void cast(final Video p_video)
    {
        // Starts the video at time 0.
        cast(p_video, 0);
    }


    /**
     * Builds a loadVideo message that nests two objects: tokenParams, made from the app ID and the
     * user's auth ID and token, and cvpConfig, copied from the current m_config.
     */
    public void cast(final Video p_video, final int p_time)
    {
        // Validate
        if (canCast())
        {
            try
            {
                // Init
                String userAuthID = m_accountManager.getUser().auth.ID;
                // If reading the user's auth values throws, the catch below drops the whole load
                // and nothing is sent.
                String userAuthToken = m_accountManager.getUser().auth.token;

                // Init - Token Params
                JSONObject tmpObject = new JSONObject();
                tmpObject.put("appid", m_appID);
                tmpObject.put("authid", userAuthID);
                tmpObject.put("tid", userAuthToken);

                JSONObject tokenParams = tmpObject;

                // Init - config
                tmpObject = new JSONObject();
                // The config's fileSelection goes out under the key androidFileSelection. The
                // other three keys match the field names.
                tmpObject.put("androidFileSelection", m_config.fileSelection);
                tmpObject.put("dataSrc", m_config.dataSrc);
                tmpObject.put("mediaSrc", m_config.mediaSrc);
                tmpObject.put("tokenizerSrc", m_config.tokenizerSrc);

                JSONObject configObject = tmpObject;

                // Create Message
                tmpObject = new JSONObject();
                tmpObject.put("message", "loadVideo");
                tmpObject.put("videoId", p_video.playbackID);
                tmpObject.put("showName", p_video.collectionTitle);
                tmpObject.put("seasonNumber", p_video.seasonNumber);
                tmpObject.put("episodeNumber", p_video.episodeNumber);
                tmpObject.put("title", p_video.title);
                tmpObject.put("duration", p_video.duration);
                // p_time is passed through unchanged as the start position.
                tmpObject.put("time", p_time);
                tmpObject.put("tokenParams", tokenParams);
                tmpObject.put("cvpConfig", configObject);
                tmpObject.put("requiresAuth", p_video.requiresAuth);

                // Send Message
                m_mediaCast.sendMessage(tmpObject);
            }
            catch (Exception p_exception)
            {
                p_exception.printStackTrace();
            }
        }
    }


    /**
     * p_config must not be null, because equals is called on it. A config that differs from the
     * current one only in letter case is ignored, so the button is not refreshed.
     */
    public void configure(MediaCastConfig p_config)
    {
        // Cache config
        if (!p_config.equals(m_config))
        {
            m_config = p_config;

            updateCastBtnState();
        }
    }


    /**
     * Clears both flags before the session is asked to disconnect. The listener is not notified
     * here.
     */
    public void disconnect()
    {
        m_isCasting = false;
        m_isPlaying = false;

        m_mediaCast.disconnect();
    }


    // Protected Methods
    protected void updateCastBtnState()
    {
        if (m_uiMediaRouteBtn != null)
        {
            // GONE rather than INVISIBLE, so a hidden button takes no layout space.
            m_uiMediaRouteBtn.setVisibility(canCast() ? View.VISIBLE : View.GONE);
        }
    }


    // Events
    @Override
    public void onCastAvailabilityChanged(boolean p_value)
    {
        // Store Current Value
        boolean canCast = canCast();

        // Update State
        updateCastBtnState();

        // Notify
        if (m_listener != null)
        {
            // The listener gets the combined canCast() result, not the raw p_value. So a
            // logged-out user or a missing config reports false even when a device is available.
            m_listener.onCastAvailabilityChanged(canCast);
        }

        // Undo Casting
        if (!canCast)
        {
            // The flags are cleared after the listener is notified, so during the callback
            // isCasting() still returns the old value.
            m_isCasting = false;
            m_isPlaying = false;
        }
    }


    /**
     * Clears playback state before notifying, so the listener sees isCasting() and isPlaying() as
     * false.
     */
    @Override
    public void onCastFailed()
    {
        // Reset
        m_isCasting = false;
        m_isPlaying = false;

        // Fire
        if (m_listener != null)
        {
            m_listener.onCastFailed();
        }
    }


    /**
     * Dispatches on the "message" string. A missing key gives an empty string from optString,
     * which matches no branch. Messages are ignored entirely when no listener is set, and that
     * includes "disconnect".
     */
    @Override
    public void onCastMessageReceived(JSONObject p_jsonObject)
    {
        // Init
        IMediaCastManagerListener tmpListener = m_listener;

        // Validate
        if (tmpListener != null)
        {
            try
            {
                // Init
                String messageType = p_jsonObject.optString("message");

                if (messageType.equals("mediaPause"))
                {
                    m_isPlaying = false;
                    m_listener.onCastMediaPlayStateChanged(false);
                }
                else if (messageType.equals("mediaPlay"))
                {
                    m_isPlaying = true;
                    m_listener.onCastMediaPlayStateChanged(true);
                }
                else if (messageType.equals("mediaLoad"))
                {
                    m_listener.onCastMediaLoadStart();
                }
                else if (messageType.equals("progress"))
                {
                    m_isPlaying = true;
                    // The progress value arrives as a string and is parsed as a float. An
                    // unparsable value throws NumberFormatException, which the empty catch below
                    // swallows. Any progress message also marks playback as playing.
                    m_listener.onCastMediaProgressChanged(Float.parseFloat(p_jsonObject.optString("data")));
                }
                else if (messageType.equals("mediaComplete"))
                {
                    m_listener.onCastMediaCompleted();
                }
                else if (messageType.equals("disconnect"))
                {
                    // Resets the local flags and closes the session, but calls no listener method.
                    disconnect();
                }
            }
            catch (Throwable p_throwable) {}
        }
    }


    @Override
    public void onCastReceiverStarted()
    {
        if (m_listener != null)
        {
            m_listener.onCastReceiverStarted();
        }
    }


    /**
     * The only place where m_isCasting becomes true.
     */
    @Override
    public void onCastRouteSelected()
    {
        m_isCasting = true;

        if (m_listener != null)
        {
            m_listener.onCastRouteSelected();
        }
    }


    // Internal Interfaces
    // ------------------------------------------

    public interface IMediaCastManagerListener
    {
        /**
         * Receives the value of canCast() at the time of the event, as computed in
         * onCastAvailabilityChanged.
         */
        public void onCastAvailabilityChanged(boolean p_value);
        public void onCastFailed();
        public void onCastMediaCompleted();
        public void onCastMediaLoadStart();
        public void onCastMediaPlayStateChanged(boolean p_value);
        public void onCastMediaProgressChanged(float p_value);
        public void onCastReceiverStarted();
        public void onCastRouteSelected();
    }


    // Internal Classes
    // ------------------------------------------

    public static abstract class MediaCastManagerListener implements IMediaCastManagerListener
    {
        // Events
        @Override public void onCastAvailabilityChanged(boolean p_value) {}
        /**
         * No-op defaults let a subclass override only the events it needs.
         */
        @Override public void onCastFailed() {}
        @Override public void onCastMediaCompleted() {}
        @Override public void onCastMediaLoadStart() {}
        @Override public void onCastMediaPlayStateChanged(boolean p_value) {}
        @Override public void onCastMediaProgressChanged(float p_value) {}
        @Override public void onCastReceiverStarted() {}
        @Override public void onCastRouteSelected() {}
    }
}
