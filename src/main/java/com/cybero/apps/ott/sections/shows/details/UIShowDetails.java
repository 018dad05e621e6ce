/*
 * Displays a show's header and its video rows in one list, with the background and empty-state
 * colors taken from the show. The owner supplies data through setData and receives taps through
 * the handler. refresh redraws rows in place once data is present.
 */
package com.cybero.apps.ott.sections.shows.details;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.sections.shows.details.header.UIShowDetailsHeader;
import com.cybero.apps.ott.sections.shows.details.videos.UIVideoItem;
import com.cybero.apps.ott.sections.shows.details.videos.UIVideoNoItems;
import com.cybero.shows.data.ShowSection;
import com.cybero.videos.data.Video;
import com.jalsator.widget.UIComponent;

/*
 * Shows details about a specific show and its videos.
 */
public class UIShowDetails extends UIComponent {

	public UIShowDetails(Context p_context) {
		super(p_context);
	}

	public ShowSection getData() {
		return m_data;
	}
	protected ShowSection m_data;
	/**
	 * Each call builds a new adapter and replaces the list's adapter, so every row is rebuilt from
	 * the new show.
	 */
	public void setData(ShowSection p_value) {

		m_data = p_value;

		// List
		m_adapter = new ShowDetailsAdapter(getContext(), p_value);

		// Misc		
		m_uiBgrnd.setBackgroundColor(p_value.info.highlightColor);
		m_uiHeader.setData(m_data);
		m_uiList.setAdapter(m_adapter);

		// NoData colors
		m_uiNoEpisodes.setTextColor(p_value.info.textDefaultColor);
	}

	protected VideoClickedHandler m_videoClickedHandler;
	public void setVideoClickedHandler(VideoClickedHandler p_value) {
		m_videoClickedHandler = p_value;
	}

	/**
	 * Needs setData to have run first, because m_adapter is null until then.
	 */
	public void refresh() {
		m_adapter.notifyDataSetChanged();
	}

	protected UIShowDetailsHeader m_uiHeader;

	// Layers
	protected View m_uiBgrnd;

	protected ShowDetailsAdapter m_adapter;
	protected ListView m_uiList;
	protected UIVideoNoItems m_uiNoEpisodes;

	@Override
	protected void init() {

		super.init();

		Context ctx = getContext();

		// Layout
		setContentView(R.layout.show_details);

		// Layers
		m_uiBgrnd = findViewById(R.id.show_list_background);

		// Show image and properties
		m_uiHeader = new UIShowDetailsHeader(ctx);

		// Shown when there are no episodes
		m_uiNoEpisodes = new UIVideoNoItems(ctx);

		// List with header and empty view
		m_uiList = (ListView) findViewById(R.id.list);
		// The header takes list position zero, so positions passed to the click listener are
		// offset by one from the adapter's rows.
		m_uiList.addHeaderView(m_uiHeader);
		m_uiList.setEmptyView(m_uiNoEpisodes);
		m_uiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			    Video item = null;
			    // The view's class picks out video rows, so taps on the header, collection headers
			    // or the placeholder are ignored without any position math.
			    if (view instanceof UIVideoItem) {
					item = ((UIVideoItem) view).getData();
			    }

				// Taps before a handler is set are dropped.
				if (item != null && m_videoClickedHandler != null) {
					m_videoClickedHandler.onVideoClicked(item);
				}
			}
		});
	}

	/*
	 * Handles video item clicked events.
	 */
	public interface VideoClickedHandler {
		public void onVideoClicked(Video p_video);
	}
}
