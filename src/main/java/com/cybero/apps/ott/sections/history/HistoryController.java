/*
 * Fragment that shows the viewing history. On each resume it asks the history manager for the
 * saved entries, fetches full video records for up to the first 20 of them, merges the two and
 * shows the result in a list. One container view is built once in init and reused. loadHistory,
 * onHistoryLoaded and loadVideos swap the container's visible child between the status message
 * (loading, or error with retry), a text view (sign-in or empty message) and the list. Both the
 * retry button and onResume restart this chain at loadHistory.
 */
package com.cybero.apps.ott.sections.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.managers.ScrollManager;
import com.cybero.apps.ott.sections.history.list.UIHistoryList;
import com.cybero.videos.data.Video;
import com.cybero.videos.services.GetVideoService;
import com.cybero.videos.utils.VideoUtil;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.StringSet;
import com.jalsator.routing.Router;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;
import com.valdano.video.history.VideoHistoryManager;

import java.util.ArrayList;

public class HistoryController extends BaseFragment {

	// CONSTRUCTOR //

	public static HistoryController newInstance() {
		return new HistoryController();
	}

	@Inject protected VideoHistoryManager 		m_historyMgr;
	@Inject protected Router 					m_router;
	@Inject protected TrackingManager			m_trackingMgr;
	@Inject protected ScrollManager 			m_scrollManager;
	@Inject protected GetVideoService			m_videoService;
	
	
	protected UIComponent						m_uiContainer;
	protected UIHistoryList						m_uiList;
	protected UIText							m_uiState;
	protected UIMessage							m_uiStatus;

	
	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
		super.onCreateView(p_inflater, p_container, p_savedInstanceState);
		
		// Views are built only on the first call; later calls reuse the same container and return
		// it through remove().
		if (m_uiContainer == null) {
			init(p_inflater);
		}
		return m_uiContainer.remove();
	}

	protected void init(LayoutInflater p_inflater) {
		Context ctx = getActivity();
		
		// result list
		m_uiList = new UIHistoryList(ctx);
		// Registers the list with the scroll manager, which onResume resets each time.
		m_scrollManager.findList(m_uiList);

		// list status UI
		m_uiStatus = new UIMessage(ctx);
		m_uiStatus.setButtonText("RETRY");
		// Retry restarts the whole load from the history manager, not just the video fetch.
		m_uiStatus.setButtonClickedHandler(new View.OnClickListener() {
			public void onClick(View p_view) {
				loadHistory();
			}
		});

		// Inflated without a parent so it can be added to and removed from the container freely.
		m_uiState = (UIText) p_inflater.inflate(R.layout.history_status, null, false);
		m_uiContainer = new UIComponent(ctx);
		m_uiContainer.addView(m_uiStatus);
	}

	protected void loadHistory() {
		// Clears what the previous load left so only one state view is shown.
		m_uiContainer.removeAllViews();
		// When history is disabled no request is made and the sign-in message is shown instead.
		if (m_historyMgr.isEnabled()) {
			m_uiStatus.showLoading();
			m_uiContainer.addView(m_uiStatus);

			m_historyMgr.getAll(new AsyncDataHandler() {
				public void onFinished() {
					onHistoryLoaded(this);
				}
			});
		} else {
			m_uiState.setText(getResources().getString(R.string.history_login));
			m_uiContainer.addView(m_uiState);
		}
	}
	
	protected void loadVideos(final ArrayList<Video> p_states) {
		StringSet ids = new StringSet();
		// Only the first 20 history entries are fetched; with 35 entries, ids gets indices 0 to
		// 19.
		int len = Math.min(p_states.size(), 20);
		for(int i = 0; i < len; ++i) {
			ids.add(p_states.get(i).getID());
		}
		
		if (ids.size() > 0) {
			m_videoService.send(ids, new AsyncDataHandler() {
				@Override
				public void onSucceeded(Object p_response) {
					// Merges the fetched records with the history entries in p_states before
					// handing them to the list, then replaces the loading view with the list.
					m_uiList.setData(VideoUtil.mergeState((ArrayList<Video>) p_response, p_states));
					m_uiContainer.removeAllViews();
					m_uiContainer.addView(m_uiList);
				}

				@Override
				public void onFailed(Throwable p_error) {
					// getString needs the fragment attached to an activity, so a failure that
					// arrives after the fragment is detached is ignored.
					if (getActivity() != null) {
						m_uiStatus.showError(getString(AppUtil.hasInternetConnection(getContext()) ? R.string.common_error : R.string.common_error_no_internet), true);
						m_uiContainer.removeAllViews();
						m_uiContainer.addView(m_uiStatus);
					}
				}
			});
		} else {
			// With no ids collected there is nothing to fetch, so the empty-history message is
			// shown.
			m_uiState.setText(getResources().getString(R.string.history_noitems));
			m_uiContainer.addView(m_uiState);
		}
	}
	
	protected void onHistoryLoaded(AsyncDataHandler p_dataHandler) {
		// The data is treated as an ArrayList of Video; a failure or null data falls to the error
		// branch.
		if (p_dataHandler.succeeded && p_dataHandler.data != null) {
			ArrayList<Video> videos = (ArrayList<Video>) p_dataHandler.data;
			m_uiContainer.removeAllViews();
			if (videos.size() == 0) {
				m_uiState.setText(getResources().getString(R.string.history_noitems));
				m_uiContainer.addView(m_uiState);
			
			}
			else {
				loadVideos(videos);
			}
		} else if (getActivity() != null) {
			// The status view is still in the container from loadHistory, so only its content
			// changes from loading to error; the message differs when no internet connection is
			// found.
			m_uiStatus.showError(getString(AppUtil.hasInternetConnection(getContext()) ? R.string.common_error : R.string.common_error_no_internet), true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// History is reloaded on every resume, not only when the view is first created.
		loadHistory();
		m_scrollManager.reset();
		m_trackingMgr.track(new PageViewedTrack("history", "", "history", true));
	}
}
