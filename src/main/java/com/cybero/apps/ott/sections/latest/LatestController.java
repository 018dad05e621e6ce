/*
 * Builds the latest-shows screen as a fragment. Each resume reads the viewing history; on the
 * first pass it then fetches the show list, and on later passes it re-marks the existing list
 * against the history. History flows from loadHistory through onHistoryLoaded and
 * loadLatestWatchedVideos into processHistory, which either calls loadLatest (its result reaches
 * onLatestLoaded) or updates the list. m_historyLoading, m_historyLookup and m_latestInitialized
 * are the state these steps share, and the status view serves as loading indicator, empty message
 * and retry button.
 */
package com.cybero.apps.ott.sections.latest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.managers.ScrollManager;
import com.cybero.apps.ott.sections.latest.list.UILatest;
import com.cybero.shows.ShowUtil;
import com.cybero.shows.data.Show;
import com.cybero.shows.data.ShowList;
import com.cybero.shows.services.GetShowListService;
import com.cybero.videos.data.Video;
import com.cybero.videos.services.GetVideoService;
import com.cybero.videos.utils.VideoUtil;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.StringSet;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.video.history.VideoHistoryManager;

import java.util.ArrayList;
import java.util.HashSet;

public class LatestController extends BaseFragment {
	/**
	 * Set while a history pass runs so a second resume doesn't start an overlapping one; only
	 * processHistory clears it, and every branch after loadHistory ends there.
	 */
	protected boolean m_historyLoading;
	/**
	 * IDs of videos in the viewing history, passed to ShowUtil to pick and refresh recently
	 * updated shows; empty until history first loads.
	 */
	protected HashSet<String> m_historyLookup;
	/**
	 * True once a pass has called loadLatest; false makes the next history pass show loading and
	 * fetch the shows again.
	 */
	protected boolean m_latestInitialized;
	protected UIComponent m_uiContainer;
	protected UILatest m_uiList;
	protected UIMessage m_uiStatus;

	@Inject
	protected VideoHistoryManager m_historyMgr;
	@Inject
	protected ScrollManager m_scrollManager;
	@Inject
	protected GetShowListService m_showsService;
	@Inject
	protected TrackingManager m_trackingMgr;
	@Inject
	protected GetVideoService m_videosService;

	public static LatestController newInstance() {
		return new LatestController();
	}

	/*
	 *
	 * Public
	 *
	 */

	public void reset() {
		// Makes the next loadHistory return to the loading state and request the show list again.
		m_latestInitialized = false;
	}

	/*
	 *
	 * Protected
	 *
	 */

	protected void init() {
		Context ctx = getActivity();
		m_historyLookup = new HashSet<String>();
		m_uiList = new UILatest(ctx);
		m_scrollManager.findList(m_uiList);
		m_uiStatus = new UIMessage(ctx);
		m_uiStatus.setButtonText("RETRY");
		// Retry only refetches the shows; it doesn't reread the history.
		m_uiStatus.setButtonClickedHandler(new View.OnClickListener() {
			public void onClick(View p_view) {
				loadLatest();
			}
		});
		m_uiStatus.showLoading();
		m_uiContainer = new UIComponent(ctx);
		m_uiContainer.addView(m_uiStatus);
	}

	protected void loadHistory() {
		if (!m_historyLoading) {
			m_historyLoading = true;
			// A history manager that is still configuring, or a show list not yet requested, sends
			// the container back to showing only the loading status.
			if (m_historyMgr.isConfiguring() || !m_latestInitialized) {
				m_latestInitialized = false;
				m_uiContainer.removeAllViews();
				m_uiContainer.addView(m_uiStatus);
				m_uiStatus.showLoading();
			}
			if (m_historyMgr.isEnabled()) {
				m_historyMgr.getAll(new AsyncDataHandler() {
					@Override
					public void onFinished() {
						onHistoryLoaded(this);
					}
				});
			} else {
				// With history disabled there is no header item, and the pass continues with
				// whatever lookup is already held.
				m_uiList.setLastViewedVideo(null);
				processHistory();
			}
		}
	}

	protected void loadLatest() {
		m_uiStatus.showLoading();
		m_showsService.get(new AsyncDataHandler() {
			@Override
			public void onFinished() {
				onLatestLoaded(this);
			}
		});
	}

	/**
	 * Requests the first five videos of the sorted history (with 8 entries, those at positions
	 * 0–4), merges the fetched videos with the history state, and shows the one
	 * VideoUtil.getLastUnwatched picks as the header item. A failed request only drops the header;
	 * both outcomes continue to processHistory.
	 */
	protected void loadLatestWatchedVideos(ArrayList<Video> p_states) {
		StringSet ids = new StringSet();
		for (int i = 0, len = Math.min(p_states.size(), 5); i < len; i++) {
			ids.add(p_states.get(i).getID());
		}
		if (ids.size() > 0) {
			m_videosService.send(ids, new AsyncDataHandler() {
				@Override
				public void onSucceeded(Object p_response) {
					@SuppressWarnings("unchecked")
					ArrayList<Video> videos = VideoUtil.mergeState((ArrayList<Video>) p_response, p_states);
					Video video = VideoUtil.getLastUnwatched(videos);
					m_uiList.setLastViewedVideo(video);
					processHistory();
				}

				@Override
				public void onFailed(Throwable p_error) {
					m_uiList.setLastViewedVideo(null);
					processHistory();
				}
			});
		} else {
			m_uiList.setLastViewedVideo(null);
			processHistory();
		}
	}

	/**
	 * The first pass requests the show list; later passes only refresh the current list's marks
	 * against the history IDs.
	 */
	protected void processHistory() {
		if (!m_latestInitialized) {
			m_latestInitialized = true;
			loadLatest();
		} else {
			m_uiList.update(m_historyLookup);
		}
		m_historyLoading = false;
	}

	/*
	 *
	 * Override
	 *
	 */

	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
		super.onCreateView(p_inflater, p_container, p_savedInstanceState);
		// init runs only while the container is null, so the views outlive view recreation;
		// remove() is called on the reused container before it is returned.
		if (m_uiContainer == null) {
			init();
		}
		m_uiContainer.remove();
		return m_uiContainer;
	}

	/*
	 *
	 * Handlers
	 *
	 */

	protected void onHistoryLoaded(AsyncDataHandler p_dataHandler) {
		if (p_dataHandler.succeeded && p_dataHandler.data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Video> videos = VideoUtil.sortVideosByLastViewed((ArrayList<Video>) p_dataHandler.data);
			m_historyLookup = VideoUtil.createIDSet(videos);
			if (videos.size() > 0) {
				loadLatestWatchedVideos(videos);
			} else {
				m_uiList.setLastViewedVideo(null);
				processHistory();
			}
		} else {
			m_uiList.setLastViewedVideo(null);
			processHistory();
		}
	}

	protected void onLatestLoaded(AsyncDataHandler p_dataHandler) {
		if (p_dataHandler.succeeded && p_dataHandler.data != null) {
			ShowList data = (ShowList) p_dataHandler.data;
			// Only shows that ShowUtil reports as recently updated relative to the history IDs are
			// listed; if none are, the empty message appears instead.
			ArrayList<Show> shows = ShowUtil.getRecentlyUpdated(data.shows, m_historyLookup);
			if (shows.size() == 0) {
				m_uiStatus.showMessage("no results found");
			} else {
				m_uiList.setData(shows);
				m_uiStatus.remove();
				m_uiContainer.addView(m_uiList);
			}
		} else if (getActivity() != null) {
			m_uiStatus.showError(getString(AppUtil.hasInternetConnection(getContext()) ? R.string.common_error : R.string.common_error_no_internet), true);
		}
	}

	/*
	 *
	 * Events
	 *
	 */

	@Override
	public void onResume() {
		super.onResume();
		// Every resume restarts the history pass, so returning to the screen refreshes both the
		// header and the marks.
		loadHistory();
		m_trackingMgr.track(new PageViewedTrack("adsm", "", "adsm", true));
		m_scrollManager.reset();
	}
}
