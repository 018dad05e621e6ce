/*
 * Fragment that plays a video in a split layout next to its details, or shows a loading or error
 * message in its place. The view tree is built in init and kept in m_uiContainer across view
 * recreations. onCreateView then either fetches the video by ID through GetVideoService or loads
 * the passed video and playlist directly. Fullscreen follows orientation through setMode, and when
 * the status bar comes back during fullscreen, the hide timer's completion event hides it again.
 * onResume and onPause set and undo the headset listener, orientation rule, keep-screen-on flag
 * and system UI listener as a pair.
 */
package com.cybero.apps.ott.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.managers.ScrollManager;
import com.cybero.apps.ott.video.ui.UIVideoDetails;
import com.cybero.apps.ott.video.ui.UIVideoPlayer;
import com.cybero.apps.ott.video.ui.UIVideoSplitLayout;
import com.cybero.videos.data.Video;
import com.cybero.videos.playlist.VideoPlaylistSelectionEvent;
import com.cybero.videos.services.GetVideoService;
import com.jalsator.app.BaseFragment;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.routing.Router;
import com.jalsator.sound.headset.HeadsetChangedEvent;
import com.jalsator.sound.headset.HeadsetManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.video.analytics.Referrer;
import com.valdano.video.cvp.IAuthTokenManager;

import java.util.ArrayList;

public class VideoController extends BaseFragment
{
  // INJECTED
    @Inject
    protected Model m_model;
    @Inject
    protected ScrollManager m_scrollManager;
    @Inject
    protected IAuthTokenManager m_authMgr;
    @Inject
    protected GetVideoService m_videoService;
    @Inject
    protected HeadsetManager m_headsetMgr;
    @Inject
    protected Router m_router;

    // UI
    protected UIMessage m_uiStatus;
    protected UIComponent m_uiContainer;
    protected UIVideoDetails m_uiDetails;
    protected UIVideoPlayer m_uiPlayer;
    protected UIVideoSplitLayout m_uiViewer;

    // VARIABLES
    protected Timer m_systemUIHideTimer;
    /**
     * Kept as a field so that onResume attaches the same listener that onPause removes.
     */
    protected View.OnSystemUiVisibilityChangeListener m_systemUIListener;
    /**
     * Last value given to setFullScreen; onSystemUIChanged restarts the hide timer only while this
     * is true.
     */
    protected boolean m_fullscreen;

    /**
     * Builds a fragment that fetches the video by this ID when its view is created.
     */
    public static VideoController newInstance(String p_videoID, Referrer p_referrer, boolean p_isDeeplink)
    {
        VideoController fragment = new VideoController();
        Bundle args = new Bundle();
        args.putBoolean("deeplink", p_isDeeplink);
        args.putParcelable("referrer", p_referrer);
        args.putString("videoID", p_videoID);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a fragment that plays p_video from the given list without fetching anything.
     */
    public static VideoController newInstance(Video p_video, ArrayList<Video> p_videos, Referrer p_referrer, boolean p_isDeeplink)
    {
        VideoController fragment = new VideoController();
        Bundle args = new Bundle();
        args.putBoolean("deeplink", p_isDeeplink);
        args.putParcelable("referrer", p_referrer);
        args.putParcelable("video", p_video);
        args.putParcelableArrayList("videos", p_videos);
        fragment.setArguments(args);

        return fragment;
    }

  @Override
  protected void setLifeCycleState(FragmentLifeCycleState p_state)
  {
    super.setLifeCycleState(p_state);

    // The player is null until init runs, so earlier lifecycle changes reach only the fragment.
    if(m_uiPlayer != null) m_uiPlayer.setLifeCycleState(p_state);
  }

  protected void init(Referrer p_referrer, boolean p_deeplink)
  {
    Activity ctx = getActivity();

    m_systemUIHideTimer = new Timer(3000L, 1);
    m_systemUIHideTimer.registerListener(this);

    m_systemUIListener = new View.OnSystemUiVisibilityChangeListener()
    {
      @Override
      public void onSystemUiVisibilityChange(int visibility)
      {
        // The flag is clear while the status bar is shown, so true means the bar is visible.
        onSystemUIChanged((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
      }
    };

    m_uiContainer = new UIComponent(ctx);

    m_uiDetails = new UIVideoDetails(ctx);

    m_uiPlayer = new UIVideoPlayer(ctx);
    m_uiPlayer.configure(ctx, m_authMgr, m_model.config.video.cvp);
    m_uiPlayer.setMode(UIVideoPlayer.Mode.EMBEDDED);
    m_uiPlayer.setReferrer(p_referrer);

    // Outside a deep link, cancelling the player's dialog backs out of the screen; a deep-linked
    // screen gets no cancel listener.
    if (!p_deeplink)
    {
      m_uiPlayer.setDialogCancelListener(new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel(final DialogInterface p_dialogInterface)
        {
          // Go back once the player's dialog is cancelled
          Activity activity = getActivity();
          activity.onBackPressed();
        }
      });
    }

    m_uiPlayer.addListener(this);

    m_uiStatus = new UIMessage(ctx);

    m_uiViewer = new UIVideoSplitLayout(ctx, R.layout.video_viewer);
    m_uiViewer.setViews(m_uiDetails, m_uiPlayer);

    // m_uiViewer exists now, so this applies fullscreen for the current orientation before the
    // first load.
    setMode();
  }

  protected void loadVideo(Video p_video, ArrayList<Video> p_videos)
  {
    // Inactive videos are never handed to the player; the status view shows the inactive-video
    // error instead.
    if (p_video.active)
    {
      m_uiPlayer.load(p_video, p_videos);

      // The container holds one child at a time, so it is cleared before the viewer replaces the
      // status view.
      m_uiContainer.removeAllViews();
      m_uiContainer.addView(m_uiViewer);
    }
    else
    {
      m_uiStatus.showError(getString(R.string.video_error_inactive));
      m_uiContainer.removeAllViews();
      m_uiContainer.addView(m_uiStatus);
    }
  }

  protected void loadVideoData(String p_ID)
  {
    // The loading state shows until the service answers; on failure, the same status view switches
    // to a generic error.
    m_uiStatus.showLoading();
    m_uiContainer.removeAllViews();
    m_uiContainer.addView(m_uiStatus);

    m_videoService.send(p_ID, new AsyncDataHandler()
    {
      @Override
      public void onSucceeded(Object p_response)
      {
        Video video = (Video) p_response;
        // A video fetched by ID becomes a one-item playlist, so the player gets the same inputs as
        // on the list-based path.
        ArrayList<Video> videos = new ArrayList<Video>();
        videos.add(video);

        loadVideo(video, videos);
      }

      @Override
      public void onFailed(Throwable p_error)
      {
        m_uiStatus.showError();
      }
    });
  }

  protected void setMode()
  {
    // Also reached from onConfigurationChanged and onResume; the guard skips it until init has
    // built the viewer.
    if (m_uiViewer != null)
    {
      Configuration config = getResources().getConfiguration();
      // Rotating to landscape gives setFullScreen(true), and portrait gives false.
      setFullScreen(config.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
  }

  protected void setFullScreen(boolean p_value)
  {
    View decorView = getActivity().getWindow().getDecorView();
    // Setting LAYOUT_STABLE without the fullscreen flag brings the status bar back.
    decorView.setSystemUiVisibility(p_value ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    m_fullscreen = p_value;
    m_uiPlayer.setFullScreen(p_value);
    m_uiViewer.setFullScreen(p_value);
  }

  @Override
  public boolean onBackPressed()
  {
    if (m_uiPlayer != null)
    {
      // During buffering this returns true without saving state or calling the parent.
      if (m_uiPlayer.isBuffering()) return true;

      // Otherwise the player's state is saved before the normal back handling.
      m_uiPlayer.saveState();
    }

    return super.onBackPressed();
  }

  @Override
    public void onConfigurationChanged(Configuration p_config)
    {
      super.onConfigurationChanged(p_config);

      setMode();
    }

  @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
    {
      super.onCreateView(p_inflater, p_container, p_savedInstanceState);

      // A saved state bundle, when present, is read in place of the creation arguments.
      Bundle args = p_savedInstanceState == null? getArguments(): p_savedInstanceState;

      Video video = args.getParcelable("video");
      ArrayList<Video> videos = args.getParcelableArrayList("videos");
      String videoID = args.getString("videoID");

      // The container survives view recreation, so setup and loading happen only for the first
      // view; later calls return the existing tree.
      if (m_uiContainer == null)
      {
        init((Referrer) args.getParcelable("referrer"), args.getBoolean("deeplink", false));

        // The ID path wins when both an ID and a list are present; with neither, the container
        // stays empty.
        if (videoID != null)
        {
          loadVideoData(videoID);
        }
        else if (videos != null)
        {
          loadVideo(video, videos);
        }
      }

      m_uiContainer.remove();

      return  m_uiContainer;
    }

  @Subscribe
    public void onHeadsetStateChangedEvent(HeadsetChangedEvent p_event)
    {
      // Only unplugging pauses; plugging a headset in does not resume playback.
      if (!p_event.pluggedIn && m_uiPlayer != null) m_uiPlayer.pause();
    }

  @Override
    public void onPause()
    {
      super.onPause();

      m_headsetMgr.removeListener(this);

      // The hide timer is reset together with the other fullscreen state undone here.
      m_systemUIHideTimer.reset();

      // The portrait lock, the cleared window flags and the removed listener undo what onResume
      // set.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

      getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

  @Override
    public void onResume()
    {
      super.onResume();

      // Set the controller to auto-pause when the headset is unplugged
      m_headsetMgr.addListener(this);

      m_scrollManager.reset();

      // Unspecified orientation lets the device rotate, which reaches setMode through
      // onConfigurationChanged and switches fullscreen.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(m_systemUIListener);

      // Re-applies fullscreen for the orientation the activity has after resuming.
      setMode();
    }

  protected void onSystemUIChanged(boolean p_statusVisible)
  {
    // In landscape, revealing the status bar calls this with true while m_fullscreen is true, so
    // the timer restarts and its completion hides the bar again. When setFullScreen(true) hides
    // the bar, the call comes with false and only resets the timer.
    if (p_statusVisible && m_fullscreen)
    {
      m_systemUIHideTimer.reset();
      m_systemUIHideTimer.start();
    }
    else
    {
      m_systemUIHideTimer.reset();
    }
  }

    @Subscribe
    public void onSystemUIHideRequested(TimerCompletedEvent p_event)
    {
      // Runs when the hide timer completes.
      setFullScreen(true);
    }

    @Subscribe
    public void onVideoPlaylistSelectionChanged(VideoPlaylistSelectionEvent p_event)
    {
        // The details panel follows the playlist selection, and the More listener is replaced on
        // each selection.
        m_uiDetails.setData(p_event.video);
        m_uiDetails.setMoreOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p_view)
            {
                // The collection ID is read at click time, so the link opens the show of the video
                // displayed at that moment.
                m_router.open("shows/" + m_uiDetails.getData().collectionID);
            }
        });
    }

}
