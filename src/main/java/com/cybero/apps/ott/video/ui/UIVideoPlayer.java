/*
 * Plays a list of videos inside an Android view that extends UIVideo, adding a playlist,
 * resume-from-history prompts, simulcast countdowns, Chromecast casting and its own on-screen
 * controls. Loading by ID fetches the metadata through GetVideoService and wraps the result in a
 * one-item playlist. The playlist manager's selection event reaches onVideoSelected, which sets
 * m_video and m_videoID and calls doLoad to start the base player. createPlayer may wait on the
 * history lookup and the resume dialog before doPlayerCreate builds the player. Player callbacks
 * (onCvp*) and cast callbacks then keep the controls, the status message and the saved position in
 * step, and completion either advances the playlist or shows a replay prompt. Selection events are
 * re-posted on a private Otto Bus, so outside objects registered through addListener see them
 * after this view has started loading the video.
 */
package com.cybero.apps.ott.video.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.VideoTrack;
import com.cybero.apps.ott.common.ui.UILoginInvalidDialog;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.common.ui.UISimulcastCountdown;
import com.cybero.apps.ott.googlecast.MediaCastConfig;
import com.cybero.apps.ott.googlecast.MediaCastManager;
import com.cybero.broadcasts.events.SimulcastStateEvent;
import com.cybero.broadcasts.utils.SimulcastManager;
import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.cybero.videos.playlist.VideoPlaylistManager;
import com.cybero.videos.playlist.VideoPlaylistSelectionEvent;
import com.cybero.videos.services.GetVideoService;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valdano.android.ConfigLoader;
import com.valdano.android.CvpError;
import com.valdano.android.PlayerConstants;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.player.CvpPlayer;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.utils.ServiceExceptionUtil;
import com.valdano.video.cvp.CVPConfig;
import com.valdano.video.cvp.CVPConfigAdapter;
import com.valdano.video.cvp.CVPUtil;
import com.valdano.video.cvp.UIVideo;
import com.valdano.video.history.VideoHistoryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UIVideoPlayer extends UIVideo {
    @Inject
    protected AccountManager m_accountMgr;
    /**
     * When false, stopSimulcastManager only unregisters this view and leaves the simulcast manager
     * running.
     */
    protected boolean m_allowSimulcastManagement;
    protected ClosedCaptionTrack m_closedCaptions;
    /**
     * Makes createPlayer act once until unloadPlayer, setDestroyState or onCvpPlayerInit clears
     * it, so repeated requests during the async history lookup don't build a second player.
     */
    protected boolean m_createPlayerRequested;
    /**
     * Called with a null argument when the resume dialog or the authentication prompt is
     * cancelled.
     */
    protected DialogInterface.OnCancelListener m_dialogCancelListener;
    /**
     * Created in init; addListener and removeListener register outside subscribers, and
     * onVideoSelected re-posts selection events on it.
     */
    protected Bus m_dispatcher;
    /**
     * Set by pause and cleared by play and by load(String, ...); onCvpPlayStarted reads it to keep
     * a newly started player paused.
     */
    protected boolean m_hasUserPaused;
    @Inject
    protected VideoHistoryManager m_historyMgr;
    protected boolean m_isBuffering;
    /**
     * True while the user drags the seek bar. Playhead and cast progress updates skip setting the
     * controls' value so they don't fight the drag.
     */
    protected boolean m_isScrubbing;
    /**
     * Analytic type of the previous event, used to tell whether a resume comes straight after an
     * ad.
     */
    protected String m_lastAnalyticEvent;
    @Inject
    protected MediaCastManager m_mediaCastManager;
    /**
     * Kept so setResumeState can attach it again after setPauseState cleared it.
     */
    protected MediaCastManager.MediaCastManagerListener m_mediaCastManagerListener;
    protected Mode m_mode;
    protected OrientationEventListener m_orientationListener;
    protected VideoPlaylistManager m_playlistMgr;
    @Inject
    protected Router m_router;
    /**
     * Reset to false whenever a cast starts. onCvpPlayStarted then seeks the local player ahead
     * once and sets it to true.
     */
    protected boolean m_showingRemotePreview;
    @Inject
    protected SimulcastManager m_simulcastMgr;
    @Inject
    protected TrackingManager m_trackingMgr;
    protected UIVideoAuthenticate m_uiAuthenticate;
    protected FrameLayout m_uiBase;
    protected View m_uiCastBtn;
    protected MediaRouteButton m_uiCastRouteBtn;
    protected View m_uiCastingOverlay;
    protected UIVideoControls m_uiControls;
    protected UILoginInvalidDialog m_uiLoginInvalidDialog;
    protected UIComponent m_uiReplay;
    protected UIVideoResumeDialog m_uiResumeDialog;
    protected UISimulcastCountdown m_uiSimulcastCountdown;
    protected UIComponent m_uiSimulcastCountdownContainer;
    protected UIMessage m_uiStatus;
    /**
     * Metadata of the current video; it is null between load(String, ...) and the next playlist
     * selection, so callbacks check it before use.
     */
    protected Video m_video;
    protected String m_videoID;
    @Inject
    protected GetVideoService m_videoService;

    /**
     * EMBEDDED hides the controls' close button and STANDALONE shows it.
     */
    public enum Mode {EMBEDDED, STANDALONE}

    public UIVideoPlayer(Context p_context)
    {
        super(p_context);
    }

    public UIVideoPlayer(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }

    public UIVideoPlayer(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    public void setAllowSimulcastManagement(boolean p_value)
    {
        m_allowSimulcastManagement = p_value;
    }

    public void setDialogCancelListener(DialogInterface.OnCancelListener p_value)
    {
        m_dialogCancelListener = p_value;
    }

    /**
     * Requires init to have run, because m_uiControls is assigned there.
     */
    public void setFullScreen(boolean p_value)
    {
        m_uiControls.setFullscreenChecked(p_value);
    }

    /**
     * Acts only on a change. m_mode starts as null, so the first call always applies.
     */
    public void setMode(Mode p_value)
    {
        if (p_value != m_mode)
        {
            m_mode = p_value;
            m_uiControls.setCloseVisibility(p_value == Mode.EMBEDDED ? GONE : VISIBLE);
        }
    }

    public void setLoop(boolean p_value)
    {
        // init turns looping on, so it stays on unless this is called with false.
        m_playlistMgr.setLoop(p_value);
    }

    public void addListener(Object p_value)
    {
        m_dispatcher.register(p_value);
    }

    /**
     * Replaces the playlist and selects the given video by ID; onVideoSelected handles the
     * resulting selection and starts loading.
     */
    public void load(Video p_video, ArrayList<Video> p_playlist)
    {
        stopSimulcastManager();
        m_playlistMgr.setVideos(p_playlist);
        m_playlistMgr.setVideoByID(p_video.ID);
    }

    /**
     * With a one-item playlist, onCvpCompleted shows the replay prompt instead of advancing.
     */
    public void load(Video p_video)
    {
        ArrayList<Video> videos = new ArrayList<Video>();
        videos.add(p_video);
        load(p_video, videos);
    }

    @Override
    public void load(String p_ID, boolean p_requiresAuth, boolean p_live)
    {
        // State is reset before the async metadata request, so a stale history callback in
        // createPlayer finds m_video null and does nothing.
        m_ableToLoad = false;
        m_hasUserPaused = false;
        m_video = null;
        m_videoID = p_ID;
        m_videoRequiresAuth = p_requiresAuth;
        m_liveMode = p_live;

        stopSimulcastManager();
        unloadPlayer();
        removeModals();

        m_uiStatus.setBackgroundVisibility(true);
        m_uiStatus.setVisibility(View.VISIBLE);

        // On success, the fetched video continues through load(Video) and the playlist selection
        // path.
        getVideoMetadata(p_ID);
    }

    @Override
    public void pause()
    {
        // Recording the pause lets onCvpPlayStarted keep the player paused if it starts after the
        // user paused.
        super.pause();
        m_hasUserPaused = true;
    }

    @Override
    public void play()
    {
        super.play();
        m_hasUserPaused = false;
    }

    public void removeListener(Object p_value)
    {
        m_dispatcher.unregister(p_value);
    }

    @Override
    protected void configurePlayer()
    {
        // Rebuilds a CVPConfig from the four m_config fields and sets it through a static
        // CvpPlayer call, using the application context rather than the view's context.
        CVPConfig config = new CVPConfig(m_config.analyticsContext, m_config.playerContext, m_config.config, m_config.property);
        com.valdano.android.player.CvpPlayer.setAppConfiguration(new CVPConfigAdapter(config, getContext().getApplicationContext()), config.config);
    }

    @Override
    protected void createPlayer()
    {
        if (!m_createPlayerRequested)
        {
            // Captured so the async history callback can check whether m_video still refers to
            // this video when the lookup finishes.
            final String ID = m_video.ID;
            m_createPlayerRequested = true;
            m_uiAuthenticate.remove();

            // Without history, or while casting, the player is created at once and no resume
            // prompt appears.
            if (!m_historyMgr.isEnabled())
            {
                doPlayerCreate();
            }
            else if (m_mediaCastManager.isCasting())
            {
                // Do not show resume prompt when casting.
                doPlayerCreate();
            }
            else
            {
                // The lookup is async; the player is only created in onFinished, or later from the
                // resume dialog's start handler.
                m_historyMgr.get(ID, new AsyncDataHandler()
                {
                    @Override
                    public void onFinished()
                    {
                        // Drops the result if another video was loaded meanwhile; the IDs are
                        // compared without regard to case.
                        if (m_video != null && m_video.ID.equalsIgnoreCase(ID))
                        {
                            // Creates the player from the start when there is no entry, the saved
                            // time is 0, or showResumePrompt declines. For example, a saved time
                            // of 600 in an 1800-second video shows the dialog, and the player
                            // waits for the user's choice.
                            if (!m_historyMgr.has(ID) || (m_historyMgr.get(ID).getLastViewedTime() == 0 || !showResumePrompt((Video) m_historyMgr.get(ID))))
                            {
                                // Clearing the saved time means loadVideoAsset adds no seek
                                // override.
                                m_video.lastViewedTime = 0;
                                doPlayerCreate();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts playback of m_video after a playlist selection, or from updateSimulcastState once a
     * simulcast stream becomes available.
     */
    protected void doLoad()
    {
        boolean isSimulcast = m_simulcastMgr.isSimulcast(m_video.ID);

        removeModals();
        m_uiAuthenticate.setData(m_video);

        // If the stream isn't available yet, nothing loads here; updateSimulcastState calls doLoad
        // again when availability changes while the countdown is showing.
        if (m_simulcastMgr.isAvailable(m_video.ID))
        {
            super.load(m_video.playbackID, m_video.requiresAuth, isSimulcast);
        }

        if (isSimulcast)
        {
            // Registers for SimulcastStateEvent, and the immediate update shows the countdown or
            // starts loading without waiting for the first event.
            m_simulcastMgr.addListener(this);
            m_simulcastMgr.start();
            updateSimulcastState();
        }
        else
        {
            stopSimulcastManager();
        }

        // While casting, the newly selected video is sent to the receiver from position 0, and the
        // one-time local preview seek is armed again.
        if (m_mediaCastManager.isCasting())
        {
            m_showingRemotePreview = false;
            m_mediaCastManager.cast(m_video, 0);
        }
    }

    /**
     * Calls the base createPlayer directly, skipping this class's guard and history check. The
     * resume dialog, the history callback and expired-token recovery use it.
     */
    protected void doPlayerCreate()
    {
        m_uiStatus.setBackgroundVisibility(true);
        m_uiStatus.setVisibility(View.VISIBLE);
        m_uiStatus.showLoading();
        super.createPlayer();
    }

    protected void showChromecastOverlay()
    {
        m_uiCastingOverlay.setVisibility(View.VISIBLE);
        // The local play button is hidden while the overlay handles remote play and pause.
        m_uiControls.hidePlay();
    }

    protected void hideChromecastOverlay()
    {
        m_uiCastingOverlay.setVisibility(View.GONE);
        m_uiControls.showPlay();
    }

    @Override
    protected void getAuthToken()
    {
        super.getAuthToken();

        m_uiStatus.setBackgroundVisibility(true);
        // The loading indicator is shown after the base class has started the token request.
        m_uiStatus.showLoading();
    }

    @Override
    protected FrameLayout getVideoBase()
    {
        return m_uiBase;
    }

    protected void getVideoMetadata(final String p_videoID)
    {
        final Resources res = getResources();

        m_uiStatus.setBackgroundVisibility(true);
        m_uiStatus.showLoading();

        m_videoService.send(p_videoID, new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable p_error)
            {
                // Any failure shows one generic loading error; the error itself isn't shown.
                m_uiStatus.showError(res.getString(R.string.video_error_loading));
            }

            @Override
            public void onSucceeded(Object p_data)
            {
                final Video video = (Video) p_data;

                // Inactive videos show an error and are never added to the playlist.
                if (video.active)
                {
                    load(video);
                }
                else
                {
                    m_uiStatus.showError(res.getString(R.string.video_error_inactive));
                }
            }
        });
    }

    /**
     * Inflates the layout, creates the bus, playlist manager and helper views, and wires every
     * control and cast listener. The status message is added last, after the layout children.
     */
    @Override
    public void init()
    {
        super.init();

        final Context ctx = getContext();

        setContentView(R.layout.video_player);

        m_dispatcher = new Bus();
        m_isScrubbing = false;
        m_isBuffering = false;
        m_playlistMgr = new VideoPlaylistManager();
        // Looping is on by default; setLoop can change it later.
        m_playlistMgr.setLoop(true);
        m_playlistMgr.addListener(this);

        m_uiAuthenticate = new UIVideoAuthenticate(ctx);
        m_uiAuthenticate.setLoginOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                authenticate();
            }
        });

        m_uiBase = (FrameLayout) findViewById(R.id.videoBase);
        m_uiBase.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps on the video toggle the controls, except while an ad plays.
                if (!m_adPlaying)
                {
                    m_uiControls.setVisibility(m_uiControls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });

        m_uiControls = (UIVideoControls) findViewById(R.id.controls);
        m_uiControls.setVisibility(View.GONE);
        // The CC checkbox starts from the player's global captions flag.
        m_uiControls.setCCChecked(com.valdano.android.player.CvpPlayer.isCaptionsEnabled());
        m_uiControls.setCCOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Captions are toggled on both the local player and the cast session. When turning
                // them on, the English track from onCvpClosedCaptionsReceived is applied again if
                // one arrived.
                m_uiPlayer.setCaptions(isChecked);
                m_mediaCastManager.setCaptionsEnabled(isChecked);

                if (m_closedCaptions != null && isChecked)
                {
                    m_uiPlayer.setClosedCaptionTrack(m_closedCaptions);
                }
            }
        });

        m_mediaCastManagerListener = new MediaCastManager.MediaCastManagerListener()
        {
            @Override
            public void onCastFailed()
            {
                // Returns to local playback: it hides the overlay and cast button and seeks the
                // local player to the controls' position. Any exception thrown here is caught and
                // ignored.
                try
                {
                    hideChromecastOverlay();
                    m_uiCastBtn.setVisibility(View.GONE);
                    m_uiControls.resyncValue();

                    if (m_uiPlayer != null)
                    {
                        m_uiPlayer.seekTo(m_uiControls.getValue());
                    }
                }
                catch (Throwable e)
                {

                }
            }

            @Override
            public void onCastMediaPlayStateChanged(boolean p_state)
            {
                m_uiCastBtn.setVisibility(View.VISIBLE);
                // Selected means the remote media is not playing, so the button shows the play
                // state.
                m_uiCastBtn.setSelected(!p_state);
            }

            @Override
            public void onCastMediaProgressChanged(float p_value)
            {
                if (!m_isScrubbing)
                {
                    // The float progress is truncated, so 12.9 becomes 12.
                    m_uiControls.setValue((int) p_value);
                }
            }

            @Override
            public void onCastMediaLoadStart()
            {
                m_uiCastBtn.setVisibility(View.GONE);
            }

            @Override
            public void onCastMediaCompleted()
            {
                // Saves the full duration as the position and then either advances a multi-video
                // playlist or ends the cast session.
                saveVideoPosition(getDuration(), true);

                if (m_playlistMgr.getList().size() > 1)
                {
                    m_uiControls.reset();
                    m_playlistMgr.next();
                }
                else
                {
                    m_mediaCastManager.disconnect();
                }
            }

            @Override
            public void onCastReceiverStarted()
            {
                m_showingRemotePreview = false;
                // The receiver starts at the position the local controls show, so playback
                // continues where it was, and it takes the global captions setting.
                m_mediaCastManager.cast(m_video, m_uiControls.getValue());
                m_mediaCastManager.setCaptionsEnabled(com.valdano.android.player.CvpPlayer.isCaptionsEnabled());
            }

            @Override
            public void onCastRouteSelected()
            {
                // Local playback pauses as soon as a route is picked, before the receiver has
                // started.
                pause();
                showChromecastOverlay();
            }
        };

        m_uiCastBtn = findViewById(R.id.chromecast_play_btn);

        m_uiCastingOverlay = findViewById(R.id.chromecast_overlay);
        m_uiCastingOverlay.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the overlay toggles remote play and pause.
                m_mediaCastManager.setPlaying(!m_mediaCastManager.isPlaying());
            }
        });

        m_uiCastRouteBtn = (MediaRouteButton) findViewById(R.id.media_route_button);
        // The route button and listener must be attached here, because cast callbacks refer to
        // views found earlier in init.
        m_mediaCastManager.setMediaRouteButton(m_uiCastRouteBtn);
        m_mediaCastManager.setListener(m_mediaCastManagerListener);

        m_uiControls.setFullscreenOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean p_toggled)
            {
                if (m_activity != null)
                {
                    // Checked requests landscape and unchecked requests portrait. Enabling the
                    // orientation listener lets the lock be released once the device is physically
                    // turned.
                    m_activity.setRequestedOrientation(p_toggled ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                m_orientationListener.enable();
            }
        });

        m_uiControls.setPlayClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks are ignored until a player exists; the toggle state chooses between play
                // and pause.
                if (m_uiPlayer != null)
                {
                    if (!m_uiControls.isPlayToggled())
                    {
                        play();
                    }
                    else
                    {
                        pause();
                    }
                }
            }
        });

        // Inflated once and added only after a single-video playlist completes. Tapping it unloads
        // the player and reloads through the base load().
        m_uiReplay = (UIComponent)m_inflater.inflate(R.layout.video_player_replay, null, false);
        m_uiReplay.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                m_uiReplay.remove();
                unloadPlayer();
                load();
            }
        });

        m_uiControls.setScrubberListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                m_isScrubbing = false;

                // While casting, the receiver is moved to the released position too, then the
                // local player follows.
                if (m_mediaCastManager.isCasting())
                {
                    m_mediaCastManager.setProgress(seekBar.getProgress());
                }

                m_uiControls.resyncValue();
                m_uiPlayer.seekTo(m_uiControls.getValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                m_isScrubbing = true;
                // Scrubbing stops playhead updates from moving the bar while the user drags it.
                m_uiControls.resyncValue();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only user drags resync the value; progress set by code is left alone.
                if (fromUser)
                {
                    m_uiControls.resyncValue();
                }
            }
        });

        // Inflated once. updateSimulcastState adds and removes it, and uses a null parent to mean
        // the countdown isn't showing.
        m_uiSimulcastCountdownContainer = (UIComponent)m_inflater.inflate(R.layout.video_player_simulcast_countdown, null, false);
        m_uiSimulcastCountdown = (UISimulcastCountdown)m_uiSimulcastCountdownContainer.findViewById(R.id.countdown);

        m_uiStatus = new UIMessage(ctx);
        m_uiStatus.setButtonVisibility(false);
        m_uiStatus.setSubTextVisibility(false);

        m_orientationListener = new OrientationEventListener(ctx)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                // Acts only when the reported angle is between 90 and 270 inclusive (for example
                // 180, not 45). It then releases the orientation lock and disables itself, so it
                // fires once after each enable.
                if (orientation != ORIENTATION_UNKNOWN && orientation >= 90 && orientation <= 270)
                {
                    if (m_activity != null)
                    {
                        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }

                    m_orientationListener.disable();
                }
            }
        };

        addView(m_uiStatus);
    }

    @Override
    protected void loadVideoAsset(String p_token)
    {
        // Requires the params to contain a "playConfigOverrides" map, since both puts go into it
        // without a null check.
        Map<String, Map<String, String>> params = getVideoAssetParams();

        m_uiStatus.setBackgroundVisibility(true);
        m_uiStatus.showLoading();

        if (m_video.lastViewedTime != 0)
        {
            // A saved time of 600 becomes the string "600" as the seek override, so playback
            // resumes there.
            params.get("playConfigOverrides").put("seek", m_video.lastViewedTime + "");
        }

        params.get("playConfigOverrides").put("androidFileSelection", "iphone");

        if (m_uiPlayer != null)
        {
            // Without a player, no media is requested.
            m_uiPlayer.initMedia(m_videoPlaybackID, p_token, params);
        }
    }

    protected void resetControls()
    {
        m_uiControls.reset();
        m_uiControls.setVisibility(View.GONE);
        // The CC button stays hidden until onCvpClosedCaptionsReceived finds an English track.
        m_uiControls.setCCVisiblity(View.GONE);
    }

    protected void removeModals()
    {
        // Clears every overlay this class adds (resume, login, replay and countdown) before a new
        // load.
        removeResumePrompt();
        m_uiAuthenticate.remove();
        m_uiReplay.remove();
        m_uiSimulcastCountdownContainer.remove();
    }

    protected void removeResumePrompt()
    {
        // Only a dialog that is showing is dismissed and dropped; one that isn't showing stays
        // referenced and is reused by showResumePrompt.
        if (m_uiResumeDialog != null && m_uiResumeDialog.isShowing())
        {
            m_uiResumeDialog.dismiss();
            m_uiResumeDialog = null;
        }
    }

    protected void saveVideoPosition(int p_pos, boolean p_saveRemote)
    {
        // Nothing is saved for live streams, before play has started, or without a player.
        if (m_video != null && m_video.contentType != VideoContentType.LIVE_STREAM && m_uiPlayer != null && m_playStarted)
        {
            // The duration is refreshed from the player on each save.
            m_video.duration = m_uiPlayer.getDuration();
            // Save with remote saving disabled first; the remote save follows only when requested.
            m_historyMgr.setRemoteEnabled(false);

            // With p_saveRemote, the first save writes 0 with remote saving off, and the later
            // save writes p_pos with remote on. For example, completion at 1800 gives a local 0
            // and then a remote 1800. Without it, only a local save of p_pos occurs.
            if (p_saveRemote)
            {
                m_historyMgr.set(m_video, 0);
            }
            else
            {
                m_historyMgr.setRemoteEnabled(false);
                m_historyMgr.set(m_video, p_pos);
            }

            // Remote saving is left enabled when this returns.
            m_historyMgr.setRemoteEnabled(true);

            if (p_saveRemote)
            {
                m_historyMgr.set(m_video, p_pos);
            }
        }
    }

    @Override
    protected void setDestroyState()
    {
        super.setDestroyState();

        // Clearing the guard lets a later createPlayer proceed after the view is rebuilt.
        m_createPlayerRequested = false;

        if (m_uiResumeDialog != null)
        {
            m_uiResumeDialog.dismiss();
            m_uiResumeDialog = null;
        }

        if (m_uiLoginInvalidDialog != null)
        {
            m_uiLoginInvalidDialog.dismiss();
            m_uiLoginInvalidDialog = null;
        }
    }

    @Override
    protected void setPauseState()
    {
        super.setPauseState();

        // The listener is cleared before disconnecting, so no cast callbacks reach this view while
        // it is paused; setResumeState attaches it again.
        m_mediaCastManager.setListener(null);
        m_mediaCastManager.disconnect();

        hideChromecastOverlay();
        // Saves the position with a remote save before the orientation and simulcast tracking
        // stop.
        saveVideoPosition(getPosition(), true);
        m_orientationListener.disable();
        stopSimulcastManager();
    }

    @Override
    protected void setResumeState()
    {
        super.setResumeState();
        m_mediaCastManager.setListener(m_mediaCastManagerListener);
        m_orientationListener.enable();
        // History saves start local-only after a resume; saveVideoPosition turns remote saving
        // back on after its first save.
        m_historyMgr.setRemoteEnabled(false);

        // Resumes simulcast tracking for the current ID, which setPauseState stopped.
        if (m_simulcastMgr.isSimulcast(m_videoID))
        {
            m_simulcastMgr.addListener(this);
            m_simulcastMgr.start();
            updateSimulcastState();
        }
    }

    protected boolean showResumePrompt(Video p_data)
    {
        boolean shown = true;

        // No prompt when there is no data, less than 5 seconds were watched, less than 30 seconds
        // remain, or the video is live or a simulcast. For example, 1780 of 1800 leaves 20
        // seconds, so it returns false and playback starts at 0.
        if (p_data == null || p_data.lastViewedTime == 0 || p_data.lastViewedTime < 5 ||
            m_video.duration - p_data.lastViewedTime < 30 ||
            m_video.contentType == VideoContentType.LIVE_STREAM || m_video.contentType == VideoContentType.SIMULCAST)
        {
            shown = false;
        }
        else
        {
            // The status message is hidden so the loading indicator doesn't show behind the
            // dialog.
            m_uiStatus.setVisibility(GONE);

            if (m_uiResumeDialog == null)
            {
                // Created lazily and reused across videos; only setData changes per call.
                m_uiResumeDialog = new UIVideoResumeDialog(getContext());
                m_uiResumeDialog.setCancelable(true);
                m_uiResumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        if (m_dialogCancelListener != null)
                        {
                            m_dialogCancelListener.onCancel(null);
                        }
                    }
                });
                m_uiResumeDialog.setStartHandler(new UIVideoResumeDialog.VideoStartHandler()
                {
                    @Override
                    public void onVideoStartRequested(int p_value)
                    {
                        // The chosen start time becomes the seek override in loadVideoAsset once
                        // doPlayerCreate runs.
                        m_video.lastViewedTime = p_value;
                        m_uiResumeDialog.dismiss();
                        m_uiResumeDialog = null;
                        doPlayerCreate();
                    }
                });
            }

            m_uiResumeDialog.setData(p_data);
            m_uiResumeDialog.show();
        }

        return shown;
    }

    protected void stopSimulcastManager()
    {
        // The manager is only stopped when this view is allowed to manage it, but this view always
        // stops listening.
        if (m_allowSimulcastManagement)
        {
            m_simulcastMgr.stop();
        }

        m_simulcastMgr.removeListener(this);
    }

    @Override
    protected void unloadPlayer()
    {
        super.unloadPlayer();
        // Clearing the guard lets the next createPlayer build a new player; captions and controls
        // are reset for the next video.
        m_createPlayerRequested = false;
        m_closedCaptions = null;
        resetControls();
    }

    protected void updateSimulcastState()
    {
        // Uses m_videoID, and does nothing while m_video is null, so it is safe to call before
        // metadata arrives.
        String ID = m_videoID;

        if (m_simulcastMgr.isSimulcast(ID) && m_video != null)
        {
            boolean streamAvailable = m_simulcastMgr.isAvailable(ID);

            if (streamAvailable)
            {
                // An attached container means the countdown was showing. Availability has now
                // arrived, so doLoad starts the stream before the container is removed.
                if (m_uiSimulcastCountdownContainer.getParent() != null)
                {
                    doLoad();
                }

                m_uiSimulcastCountdownContainer.remove();
            }
            else
            {
                // On the first unavailable state, loading is blocked, the player closed, the
                // countdown added and portrait requested; later events only refresh the countdown.
                if (m_uiSimulcastCountdownContainer.getParent() == null)
                {
                    m_ableToLoad = false;
                    close();
                    addView(m_uiSimulcastCountdownContainer);
                    m_uiControls.setOrientationLayout();

                    if (m_activity != null)
                    {
                        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }

                // Updated on every state event with the manager's time until start.
                m_uiSimulcastCountdown.update(m_simulcastMgr.getTimeUntilStart(ID));
            }
        }
    }

    public boolean isBuffering()
    {
        return m_isBuffering;
    }

    @Override
    public void onAnalyticEvent(String p_analyticName, String p_analyticType, Map<String, String> p_analyticData)
    {
        if (m_video != null)
        {
            // True only when the previous event was ad_complete or ad_play, play has started, and
            // this event is video_resume. For example, ad_complete followed by video_resume gives
            // true.
            boolean isAdResume = m_lastAnalyticEvent != null &&
                    (m_lastAnalyticEvent.equalsIgnoreCase("ad_complete")  || m_lastAnalyticEvent.equalsIgnoreCase("ad_play")) &&
                    m_playStarted && p_analyticType.equalsIgnoreCase("video_resume");

            m_trackingMgr.track(new VideoTrack(p_analyticType, p_analyticData, m_video, m_referrer, isAdResume));
            // Recorded after tracking, so the next event compares against this one.
            m_lastAnalyticEvent = p_analyticType;
        }
    }

    @Override
    public void onAuthCanceled()
    {
        m_uiStatus.setVisibility(GONE);
        // The login prompt replaces the status message, and its button calls authenticate again.
        addView(m_uiAuthenticate);
        super.onAuthCanceled();

        if (m_dialogCancelListener != null)
        {
            m_dialogCancelListener.onCancel(null);
        }
    }

    @Override
    public void onAuthTokenRequestFailed(Throwable p_error)
    {
        final Resources res = getResources();
        // Matches the service error against the message "Invalid Credentials" to choose the dialog
        // over a plain error.
        boolean hasInvalidCredentials = ServiceExceptionUtil.hasMessage("Invalid Credentials", p_error);

        m_uiStatus.setBackgroundVisibility(true);
        m_uiStatus.setVisibility(View.VISIBLE);

        if (hasInvalidCredentials)
        {
            // At most one dialog exists. It can't be cancelled, and dismissing it logs the user
            // out and clears the field.
            if (m_uiLoginInvalidDialog == null)
            {
                m_uiLoginInvalidDialog = new UILoginInvalidDialog(getContext());
                m_uiLoginInvalidDialog.setCancelable(false);
                m_uiLoginInvalidDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        m_accountMgr.logout(null);
                        m_uiLoginInvalidDialog = null;
                    }
                });
                m_uiLoginInvalidDialog.show();
            }
        }
        else
        {
            m_uiStatus.showError(res.getString(R.string.video_error_authentication_invalid));
        }
    }

    @Override
    public void onCvpClosedCaptionsReceived(String p_playerID, List<ClosedCaptionTrack> p_tracks)
    {
        // Only an English track is used; without one, the CC button stays hidden.
        ClosedCaptionTrack track = CVPUtil.getClosedCaptionTrackByLang("en", p_tracks);

        if (track != null)
        {
            m_closedCaptions = track;
            m_uiControls.setCCVisiblity(View.VISIBLE);
            m_uiPlayer.setClosedCaptionTrack(m_closedCaptions);
        }

    }

    @Override
    public void onCvpAdStarted(String p_playerID)
    {
        m_uiStatus.setVisibility(View.GONE);
        // Controls are hidden during ads, and taps can't bring them back while m_adPlaying is set.
        m_uiControls.setVisibility(View.GONE);
    }

    @Override
    public void onCvpBuffering(String p_playerID, String p_contentID, int p_bufferingState)
    {
        super.onCvpBuffering(p_playerID, p_contentID, p_bufferingState);

        // Only the buffering-begin state shows the spinner, with its background hidden. Every other
        // state hides the status and restores the background for later messages.
        if (p_bufferingState == PlayerConstants.PLAYER_STATE_BUFFERING_BEGIN)
        {
            m_isBuffering = true;
            m_uiStatus.setVisibility(View.VISIBLE);
            m_uiStatus.showLoading();
            m_uiStatus.setBackgroundVisibility(false);
        }
        else
        {
            m_isBuffering = false;
            m_uiStatus.setVisibility(View.GONE);
            m_uiStatus.setBackgroundVisibility(true);
        }
    }

    @Override
    public void onCvpCompleted(String p_playerID, String p_contentID)
    {
        super.onCvpCompleted(p_playerID, p_contentID);
        // The duration is saved as the position, with a remote save, before the playlist advances
        // or the replay prompt appears.
        saveVideoPosition(getDuration(), true);

        if (m_playlistMgr.getList().size() > 1)
        {
            m_playlistMgr.next();
        }
        else
        {
            addView(m_uiReplay);
        }
    }

    @Override
    public void onCvpError(String p_playerID, String p_contentID, CvpError p_errorNode)
    {
        // An expired token rebuilds the player at the current position, which becomes the seek
        // override in loadVideoAsset; other errors go to the base class and are shown as a
        // message.
        if (CVPUtil.hasExpiredToken(p_errorNode))
        {
            m_video.lastViewedTime = getPosition();
            doPlayerCreate();
        }
        else
        {
            super.onCvpError(p_playerID, p_contentID, p_errorNode);
            m_uiStatus.setVisibility(View.VISIBLE);
            m_uiStatus.setBackgroundVisibility(true);
            m_uiStatus.showError(CVPUtil.getErrorMessage(getContext(), p_errorNode));
        }
    }

    @Override
    public void onCvpMidrollList(String p_playerID, ArrayList<Integer> p_midrollSlots)
    {
        super.onCvpMidrollList(p_playerID, p_midrollSlots);
        // Midroll slots become markers on the seek bar.
        m_uiControls.setMarkers(p_midrollSlots);
    }

    @Override
    public void onCvpPaused(String p_playerID, String p_contentID, boolean p_paused)
    {
        super.onCvpPaused(p_playerID, p_contentID, p_paused);
        // Controls reflect the player's real paused state.
        m_uiControls.setPlaying(!p_paused);
    }

    @Override
    public void onCvpPlayerInit(String p_playerID)
    {
        super.onCvpPlayerInit(p_playerID);

        // Cast settings come from ConfigLoader each time a player initialises.
        m_mediaCastManager.configure(new MediaCastConfig()
        .setDataSrc(ConfigLoader.getDataSrc())
        .setFileSelection(ConfigLoader.getFileSelection())
        .setMediaSrc(ConfigLoader.getMediaSrc())
        .setTokenizerSrc(ConfigLoader.getTokenizerSrc()));

        // Clearing the guard once the player exists lets a later createPlayer request go through.
        m_createPlayerRequested = false;
    }

    @Override
    public void onCvpPlayhead(String p_playerID, int p_playSec, int p_bufSec, int p_duration, int p_seekableRangeStart, int p_seekableRangeEnd)
    {
        super.onCvpPlayhead(p_playerID, p_playSec, p_bufSec, p_duration, p_seekableRangeStart, p_seekableRangeEnd);

        // A zero duration leaves the seek bar value unchanged, and scrubbing suppresses updates.
        if (!m_isScrubbing && p_duration != 0)
        {
            m_uiControls.setValue(p_playSec);
        }

        m_uiControls.setBuffer(p_bufSec);

        // Every playhead tick saves the position locally only.
        saveVideoPosition(getPosition(), false);
    }

    @Override
    public void onCvpPlayStarted(String p_playerID, String p_contentID)
    {
        super.onCvpPlayStarted(p_playerID, p_contentID);

        m_uiStatus.setVisibility(View.GONE);
        m_uiControls.setVisibility(View.VISIBLE);
        m_uiControls.setPlaying(!m_hasUserPaused);
        m_uiControls.setMaximum(getDuration());
        // A duration of 0 or less, or live mode, switches the controls to their live layout.
        m_uiControls.setLiveMode(getDuration() <= 0 || m_liveMode);

        if (m_hasUserPaused)
        {
            // Uses the base pause, which keeps the player paused after a user pause before start.
            super.pause();
        }

        if (m_mediaCastManager.isCasting() && !m_showingRemotePreview)
        {
            // After a cast starts, the local player is moved 5 seconds past the controls' value
            // once; the flag blocks repeats until the next cast.
            m_uiPlayer.seekTo(m_uiControls.getValue() + 5);
            m_showingRemotePreview = true;
        }
    }

    @Override
    public int getPosition()
    {
        // Once init has assigned the controls, their seek bar value is the position, so scrubbing
        // and cast progress are reflected; before that, the base class value is used.
        return m_uiControls != null ? m_uiControls.getValue() : super.getPosition();
    }

    @Subscribe
    public void onSimulcastStateChanged(SimulcastStateEvent p_event)
    {
        // Each simulcast event re-runs the countdown and availability check.
        updateSimulcastState();
    }

    @Subscribe
    public void onVideoSelected(VideoPlaylistSelectionEvent p_event)
    {
        // Every playlist selection, whether the first or a later next(), goes through here to load
        // the video.
        m_video = p_event.video;
        m_videoID = m_video.ID;
        doLoad();
        // Re-posted after loading has started, so outside listeners see the video already set.
        m_dispatcher.post(p_event);
    }
}
