/*
 * Fragment that builds the show list screen once, loads the list from the service, and swaps a
 * status message for the list when data arrives. The status view shows loading, empty or error
 * states, and its retry button reruns loadShows. Selecting a show routes to its details. The views
 * outlive onCreateView, so later calls reuse the same container.
 */
package com.cybero.apps.ott.sections.shows.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.managers.ScrollManager;
import com.cybero.shows.data.Show;
import com.cybero.shows.data.ShowList;
import com.cybero.shows.listeners.ShowSelectedListener;
import com.cybero.shows.services.GetShowListService;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.routing.Router;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;

public class ShowListController extends BaseFragment
{
	@Inject protected Model m_model;
	@Inject protected ScrollManager m_scrollManager;
	@Inject protected GetShowListService m_service;
	@Inject protected Router m_router;
	@Inject protected TrackingManager m_trackingMgr;
	
	protected UIComponent m_uiContainer;
	protected UIMessage m_uiStatus;
	protected UIShowList m_uiShows;
	
	public static ShowListController newInstance()
	{
		return new ShowListController();
	}
	
	protected void init()
	{
		Context ctx = getActivity();
		
		m_uiShows = new UIShowList(ctx);
		m_uiShows.setShowSelectedListener(new ShowSelectedListener()
		{
			@Override
			public void onShowSelected(Show p_show)
			{
				// Routes by show ID; for example, ID 42 opens "shows/42".
				m_router.open("shows/" + p_show.ID);
			}
		});
		
		m_scrollManager.findList(m_uiShows);
		
		m_uiStatus = new UIMessage(ctx);
		m_uiStatus.setButtonText("RETRY");
		m_uiStatus.setButtonClickedHandler(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				loadShows();
			}
		});

		m_uiContainer = new UIComponent(ctx);
		m_uiContainer.addView(m_uiStatus);
	}
	
	protected void loadShows()
	{
		m_uiStatus.showLoading();
		
		m_service.get(new AsyncDataHandler()
		{
			@Override
			public void onFinished()
			{
				// Passes the handler itself, whose succeeded and data fields carry the result.
				onShowsLoaded(this);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
	{
		super.onCreateView(p_inflater, p_container, p_savedInstanceState);
		
		// init and the first load run only once; later view creations return the existing
		// container after calling its remove().
		if (m_uiContainer == null)
		{
			init();
			loadShows();
		}

		m_uiContainer.remove();
		
		return m_uiContainer;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		AppUtil.hideKeyboard(getContext(), m_uiContainer);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Every resume resets the scroll manager and records a page view.
		m_scrollManager.reset();
		
		m_trackingMgr.track(new PageViewedTrack("shows", "", "shows", true));
	}
	
	protected void onShowsLoaded(AsyncDataHandler p_dataHandler)
	{
		if (p_dataHandler.succeeded && p_dataHandler.data != null)
		{
			ShowList data = (ShowList)p_dataHandler.data;
			
			// A successful but empty list keeps the status view, showing a message instead of the
			// list.
			if (data.shows.size() == 0)
			{
				m_uiStatus.showMessage("no results found");
			}
			else
			{
				m_uiShows.setData(data);
				m_uiStatus.remove();
				m_uiContainer.addView(m_uiShows);
			}
		}
		else
		{
			// On failure the error text depends on connectivity: with no connection, the
			// no-internet string is shown.
			m_uiStatus.showError(getString(AppUtil.hasInternetConnection(getContext()) ? R.string.common_error : R.string.common_error_no_internet), true);
		}
	}
}
