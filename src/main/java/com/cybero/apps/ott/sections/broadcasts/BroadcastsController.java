/*
 * Fragment for the live channels screen: it builds a channel list and an embedded video player,
 * fetches the channel guide, and plays the deeplinked or first channel. onCreateView builds the
 * views and starts the fetch once, and onChannelsLoaded fills the list and calls loadBroadcast.
 * loadBroadcast stops the player and hands off to doBroadcastLoad. Guide loading and list clicks
 * share m_broadcastID and the m_invalidBroadcastID flag, and doBroadcastLoad acts only once
 * m_channels is set. The fragment keeps the screen awake and leaves orientation free while
 * resumed, and locks portrait again on pause.
 */
package com.cybero.apps.ott.sections.broadcasts;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.constants.Section;
import com.cybero.apps.ott.sections.broadcasts.list.UIBroadcastList;
import com.cybero.apps.ott.video.ui.UIVideoPlayer;
import com.cybero.apps.ott.video.ui.UIVideoSplitLayout;
import com.cybero.broadcasts.data.Channel;
import com.cybero.broadcasts.data.ChannelGuide;
import com.cybero.broadcasts.data.utils.ChannelUtil;
import com.cybero.broadcasts.services.GetChannelGuideService;
import com.cybero.videos.data.Video;
import com.cybero.videos.listeners.VideoSelectedListener;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.video.analytics.Referrer;
import com.valdano.video.cvp.IAuthTokenManager;

import java.util.ArrayList;

public class BroadcastsController extends BaseFragment {

    @Inject
    protected IAuthTokenManager m_authMgr;

    @Inject
    protected Model m_model;

    @Inject
    protected GetChannelGuideService m_service;

    @Inject
    protected TrackingManager m_trackingMgr;

    /**
     * Null until the guide loads; doBroadcastLoad waits on it.
     */
    protected ArrayList<Channel> m_channels;
    /**
     * The ID requested through arguments or saved state. It is saved in place of the playing ID,
     * so a restore returns to this channel, or to the first channel when it is null.
     */
    protected String m_broadcastDeeplinkID;
    protected String m_broadcastID;
    /**
     * Set when m_broadcastID has changed but its channel has not yet been loaded into the player.
     */
    protected boolean m_invalidBroadcastID;

    protected UIBroadcastList m_uiBroadcasts;
    protected UIComponent m_uiContainer;
    protected UIVideoPlayer m_uiPlayer;
    protected UIMessage m_uiStatus;
    protected UIVideoSplitLayout m_uiViewer;

    public static BroadcastsController newInstance() {
        return new BroadcastsController();
    }

    /**
     * The ID is stored under "broadcastID", the same key that onCreateView reads and
     * onSaveInstanceState writes.
     */
    public static BroadcastsController newInstance(String p_broadcastID)
    {
        BroadcastsController f = new BroadcastsController();
        Bundle args = new Bundle();
        args.putString("broadcastID", p_broadcastID);
        f.setArguments(args);
        return f;
    }

    public void loadBroadcast(String p_broadcastID)
    {
        // A repeat of the current ID, compared case-insensitively, is ignored, so picking the
        // playing channel again does not restart it. Once an ID is set, p_broadcastID must not be
        // null.
        if(m_broadcastID == null || !p_broadcastID.equalsIgnoreCase(m_broadcastID))
        {
            m_invalidBroadcastID = true;
            m_broadcastID = p_broadcastID;

            // stop current video before loading new
            if(m_uiPlayer != null)
                m_uiPlayer.stop();

            doBroadcastLoad();
        }
    }

    protected void doBroadcastLoad()
    {
        // Before the guide loads this does nothing, and the requested ID stays pending as invalid.
        if(m_invalidBroadcastID && m_channels != null)
        {
            Channel channel = ChannelUtil.getDeeplinkedChannel(m_broadcastID, m_channels);

            m_invalidBroadcastID = false;
            // m_broadcastID is replaced by the matched channel's own ID, so the list selection and
            // playback use the guide's exact ID.
            m_broadcastID = channel.ID;

            m_uiBroadcasts.setSelectedID(m_broadcastID);

            m_uiPlayer.load(ChannelUtil.getChannelVideo(m_broadcastID, m_channels));
        }
    }

    protected void init()
    {
        Activity ctx = getActivity();

        //add components and any initial setup here
        m_uiBroadcasts = new UIBroadcastList(ctx);
        m_uiBroadcasts.setVideoSelectedHandler(new VideoSelectedListener() {
            @Override
            public void onVideoSelected(Video p_video) {
                loadBroadcast(p_video.ID);
            }
        });

        m_uiPlayer = new UIVideoPlayer(ctx);
        m_uiPlayer.setAllowSimulcastManagement(true);
        m_uiPlayer.setMode(UIVideoPlayer.Mode.EMBEDDED);
        m_uiPlayer.setReferrer(new Referrer(Section.STREAMS.analyticsLabel(), Section.STREAMS.analyticsLabel(), ""));

        m_uiStatus = new UIMessage(ctx);
        m_uiStatus.setButtonText("RETRY");
        m_uiStatus.setButtonClickedHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the guide request and shows the loading state again.
                loadData();
            }
        });

        m_uiContainer = new UIComponent(ctx);
        m_uiContainer.addView(m_uiStatus);
        m_uiViewer = new UIVideoSplitLayout(ctx, R.layout.broadcasts_viewer);
        m_uiViewer.setViews(m_uiBroadcasts, m_uiPlayer);

        setMode();
    }

    protected void loadData()
    {
        m_uiStatus.showLoading();
        m_service.send(new AsyncDataHandler() {
            @Override
            public void onFinished() {
                onChannelsLoaded(this);
            }
        });
    }

    @Override
    protected void setLifeCycleState(FragmentLifeCycleState p_state)
    {
        super.setLifeCycleState(p_state);

        // The player is null until init runs, so earlier lifecycle changes are not forwarded.
        if(m_uiPlayer != null)
            m_uiPlayer.setLifeCycleState(p_state);
    }

    protected void setMode()
    {
        // The guard skips calls that arrive before init has built the views, such as an early
        // configuration change.
        if(m_uiViewer != null)
        {
            boolean isLandscape = (getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE;
            m_uiPlayer.setFullScreen(isLandscape);
            m_uiViewer.setFullScreen(isLandscape);
        }
    }

    protected void onChannelsLoaded(AsyncDataHandler p_dataHandler)
    {
        if(p_dataHandler.succeeded && p_dataHandler.data != null) {
            ChannelGuide guide = (ChannelGuide) p_dataHandler.data;
            ArrayList<Channel> channels = guide.channels;

            m_channels = channels;

            // An empty guide shows a message and leaves the viewer out of the container.
            if(m_channels.size() == 0)
                m_uiStatus.showMessage("no results found");
            else {
                m_uiPlayer.configure(getActivity(), m_authMgr, m_model.config.video.cvp);
                m_uiStatus.remove();
                // setData must run before loadBroadcast because it creates the adapter that
                // setSelectedID in doBroadcastLoad uses. m_channels, set above, must also be
                // non-null for doBroadcastLoad to act.
                m_uiBroadcasts.setData(channels);
                // Example: with no deeplink ID and channels A and B, this calls loadBroadcast with
                // A's ID.
                loadBroadcast(m_broadcastDeeplinkID != null ? m_broadcastDeeplinkID : channels.get(0).ID);
                m_uiContainer.addView(m_uiViewer);
            }
        }
        else if (getActivity() != null) {
            // Errors are reported only while attached, since getString and getContext need the
            // activity. The text depends on whether an internet connection is present.
            m_uiStatus.showError(getString(AppUtil.hasInternetConnection(getContext()) ? R.string.common_error : R.string.common_error_no_internet), true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration p_config)
    {
        super.onConfigurationChanged(p_config);
        setMode();
    }

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        super.onCreateView(p_inflater, p_container, p_savedInstanceState);

        // Saved state wins over arguments; with neither, an empty bundle yields a null ID.
        Bundle args = p_savedInstanceState != null ? p_savedInstanceState : getArguments() != null ? getArguments() : new Bundle();
        m_broadcastDeeplinkID = args.getString("broadcastID");

        // Views and the fetch are created only the first time, and later calls return the same
        // container.
        if(m_uiContainer == null)
        {
            init();
            loadData();
        }

        m_uiContainer.remove();
        return m_uiContainer;
    }

    @Override
    public void onSaveInstanceState(Bundle p_outState)
    {
        super.onSaveInstanceState(p_outState);
        p_outState.putString("broadcastID", m_broadcastDeeplinkID);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The orientation lock and keep-screen-on flag belong to the activity's window, so pause
        // undoes them and onResume reapplies them.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        String label = Section.STREAMS.analyticsLabel();
        m_trackingMgr.track(new PageViewedTrack(label, "aslive", label, true));

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // setMode re-syncs full screen with whatever orientation the device is in after resuming.
        setMode();
    }
}
