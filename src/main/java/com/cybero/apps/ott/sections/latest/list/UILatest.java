/*
 * Wraps the latest-shows list together with a header slot for the last viewed video. init inflates
 * the layout, finds the list and adds an empty container as the list's header; setLastViewedVideo
 * puts the history item into that container or takes it out, so the header row stays while its
 * content comes and goes. setData and update pass straight through to the list and depend on init
 * having run.
 */
package com.cybero.apps.ott.sections.latest.list;

import android.content.Context;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.sections.latest.list.renderers.UIHistoryItem;
import com.cybero.shows.data.Show;
import com.cybero.videos.data.Video;
import com.jalsator.widget.UIComponent;

import java.util.ArrayList;
import java.util.HashSet;

public class UILatest extends UIComponent {
	public UILatest(Context p_context) {
		super(p_context);
	}

	protected UIHistoryItem m_uiHistoryItem;
	protected UIComponent m_uiHistoryItemContainer;
	protected UILatestList m_uiList;

	public void setData(ArrayList<Show> p_value) {
		m_uiList.setData(p_value);
	}

	public void setLastViewedVideo(Video p_value) {
		if (p_value != null) {
			m_uiHistoryItem.setData(p_value);
			m_uiHistoryItem.addTo(m_uiHistoryItemContainer);
		} else {
			m_uiHistoryItem.remove();
		}
	}

	public void update(HashSet<String> p_watchedIDs) {
		m_uiList.update(p_watchedIDs);
	}

	/*
	 *
	 * Override
	 *
	 */

	@Override
	protected void init() {
		super.init();
		Context ctx = getContext();
		setContentView(R.layout.latest_list);
		m_uiHistoryItem = new UIHistoryItem(ctx);
		m_uiHistoryItemContainer = new UIComponent(ctx);
		m_uiList = (UILatestList) findViewById(R.id.list);
		m_uiList.addHeaderView(m_uiHistoryItemContainer);
	}
}
