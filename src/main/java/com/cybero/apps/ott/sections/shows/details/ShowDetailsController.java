/*
 * Hosts one show's detail screen: it loads the show by ID, swaps a status message for the detail
 * widget, and routes taps on videos to the player. The show ID comes in through fragment arguments
 * and is written back into saved state, so a recreated fragment reloads the same show. init must
 * run before loadData, because loading reports progress through the status widget. m_show and
 * m_videos stay null until a load succeeds, and onResume and trackPage check for that.
 */
package com.cybero.apps.ott.sections.shows.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.analytics.tracks.ShowOpenedTrack;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.managers.ScrollManager;
import com.cybero.apps.ott.sections.shows.details.utils.ShowDataUtil;
import com.cybero.shows.data.ShowSection;
import com.cybero.shows.services.GetShowSectionService;
import com.cybero.videos.data.Video;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.routing.Router;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.video.analytics.Referrer;
import com.valdano.video.history.VideoHistoryManager;

import java.util.ArrayList;

/*
 * Displays information about a show and launches videos clicked in its list.
 */
public class ShowDetailsController extends BaseFragment {

	public static ShowDetailsController newInstance() {
        return new ShowDetailsController();
    }

	/**
	 * The ID is stored under the same "showID" key that onCreateView and onSaveInstanceState use.
	 */
	public static ShowDetailsController newInstance(String p_showID) {

		ShowDetailsController f = new ShowDetailsController();
        
        Bundle args = new Bundle();
        args.putString("showID", p_showID);
        f.setArguments(args);

        return f;
    }

	@Inject protected Model m_model;
	@Inject protected Router m_router;
	@Inject protected VideoHistoryManager m_historyMgr;
	@Inject protected GetShowSectionService m_service;
	@Inject protected ScrollManager m_scrollManager;
	@Inject protected TrackingManager m_trackingMgr;

	protected String m_showID;
	protected ShowSection m_show;
	protected UIComponent m_uiContainer;
	protected UIMessage m_uiStatus;
	protected UIShowDetails m_uiShow;
	protected ArrayList<Video> m_videos;

	protected void init() {

		Context ctx = getActivity();

		// Main widget
		m_uiShow = new UIShowDetails(ctx);
		// Taps can only arrive after onShowLoaded has handed data to the widget, so launchVideos
		// can rely on m_show being set.
		m_uiShow.setVideoClickedHandler(new UIShowDetails.VideoClickedHandler() {
			
			@Override
			public void onVideoClicked(Video p_video) {
				launchVideos(p_video);
			}
		});

		// Register the list with the scroll manager
		m_scrollManager.findList(m_uiShow);

		// Loading, error states, etc.
		m_uiStatus = new UIMessage(ctx);
		m_uiStatus.setButtonText("RETRY");
		m_uiStatus.setButtonClickedHandler(new View.OnClickListener() {

			@Override
			public void onClick(View p_view) {
				// Retry runs the full load again, which puts the status widget back into its
				// loading state.
				loadData();
			}
		});

		// Top-level container and layout root
		m_uiContainer = new UIComponent(ctx);
		m_uiContainer.addView(m_uiStatus);
	}

	protected void launchVideos(Video p_video) {

		Bundle params = new Bundle();
		params.putParcelable("video", p_video);
		params.putParcelableArrayList("videos", m_videos);
		// For a title of "My Show" the referrer path is "shows/myshow" and its name is "my show".
		params.putParcelable("referrer", new Referrer("shows/" + m_show.info.title.toLowerCase().replaceAll(" ", ""), "shows", m_show.info.title.toLowerCase()));
		// The route takes the form "shows/<showID>/<videoID>", and the whole flattened list goes
		// along so the player knows the other videos.
		m_router.open("shows/" + m_showID + "/" + p_video.ID, params);
	}

	protected void loadData() {

		m_uiStatus.showLoading();

		m_service.load(m_showID, false, new AsyncDataHandler() {

			@Override
			public void onFinished() {
				onShowLoaded(this);
			}
		});
	}

	protected void trackPage() {

		if (m_show != null) {
		 	String title = m_show.info.title.toLowerCase();
		 	m_trackingMgr.track(new ShowOpenedTrack(title.replaceAll(" ", "")));
		 	m_trackingMgr.track(new PageViewedTrack("shows", title, "shows/" + title.replaceAll(" ", ""), true, title));
		}
	}

	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {

		super.onCreateView(p_inflater, p_container, p_savedInstanceState);	

		// Resolve showID from the arguments or from the saved state
		Bundle params = p_savedInstanceState == null ? getArguments() : p_savedInstanceState; 
		// Saved state is read first, so a restored fragment keeps its show even when its arguments
		// are missing.
		m_showID = params.getString("showID");

		// Initialize on first-run only
		if (m_uiContainer == null) {
			// A null container marks the first run; later view creations reuse the widgets and the
			// data that is already loaded.
			init();
			loadData();
		}

		m_uiContainer.remove();
		
		return m_uiContainer;
	}

	@Override
	public void onSaveInstanceState(Bundle p_outState) {

		super.onSaveInstanceState(p_outState);
		p_outState.putString("showID", m_showID);
	}

	@Override
	public void onResume() {

		super.onResume();

		// trackPage does nothing until data has loaded, so the first page view is recorded by
		// onShowLoaded instead.
		m_scrollManager.reset();
		trackPage();
		
		// Refresh video history
		if (m_videos != null) {
			// Watch history may have changed while another screen was open, so it is merged again
			// and the rows are redrawn.
			m_historyMgr.mixin(m_videos);
			m_uiShow.refresh();
		}
	}

	protected void onShowLoaded(AsyncDataHandler p_dataHandler) {

		// On failure the error text depends on connectivity, and it is shown only while the
		// fragment is attached, since getString and getContext need an activity.
		if (p_dataHandler.succeeded && p_dataHandler.data != null) {

			// Data
			m_show = (ShowSection) p_dataHandler.data;
			ShowDataUtil.mixinTVRatingImageURL(m_show.info, m_model.config.utils.tvRatings);
			m_videos = ShowDataUtil.mixinVideoHistory(m_show, ShowDataUtil.flattenVideos(m_show), m_historyMgr);
			// m_videos is the flattened list of all the show's videos; launchVideos and onResume
			// both use it.
			m_videos = ShowDataUtil.flattenVideos(m_show);

			// Present UI
			m_uiShow.setData(m_show);
			m_uiStatus.remove();
			m_uiContainer.addView(m_uiShow);

			// Analytics
			trackPage();

		} else if (getActivity() != null) {

			// There was an error
			m_uiStatus.showError(getString(AppUtil.hasInternetConnection(getContext()) ? R.string.common_error : R.string.common_error_no_internet), true);
		}
	}
}
