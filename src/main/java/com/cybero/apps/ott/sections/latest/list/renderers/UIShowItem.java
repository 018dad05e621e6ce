/*
 * A row view for one show in the latest list. init inflates the layout, finds the background,
 * divider, episode label and image, and makes a tap on the image open the show's route; setData
 * then colours and fills those views for a given Show.
 */
package com.cybero.apps.ott.sections.latest.list.renderers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.shows.data.Show;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;

public class UIShowItem extends UIComponent {
	public UIShowItem(final Context p_context) {
		super(p_context);
	}

	protected Show m_data;
	protected View m_uiBgrnd;
	protected View m_uiDiv;
	protected TextView m_uiEpisodesTxt;
	protected UIRemoteImage m_uiImage;

	@Inject
	protected Router m_router;
	@Inject
	protected TrackingManager m_trackingMgr;

	public Show getData() {
		return m_data;
	}

	/**
	 * Expects init to have run and a non-null Show. With 3 new episodes the label reads "3 " plus
	 * the latest_newepisodes string; INVISIBLE rather than GONE keeps the label's space, so every
	 * row keeps the same layout.
	 */
	public void setData(Show p_value) {
		m_data = p_value;
		m_uiBgrnd.setBackgroundColor(p_value.highlightColor);
		m_uiDiv.setBackgroundColor(p_value.textDefaultColor);
		if (p_value.newEpisodes.size() > 0) {
			m_uiEpisodesTxt.setVisibility(View.VISIBLE);
			m_uiEpisodesTxt.setTextColor(p_value.textDefaultColor);
			m_uiEpisodesTxt.setText(p_value.newEpisodes.size() + " " + getResources().getString(R.string.latest_newepisodes));
		} else {
			m_uiEpisodesTxt.setVisibility(View.INVISIBLE);
		}
		m_uiImage.setURL(p_value.imageURL);
	}

	/*
	 *
	 * Override
	 *
	 */

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.latest_list_show_item);
		m_uiBgrnd = findViewById(R.id.bgrnd);
		m_uiDiv = findViewById(R.id.div);
		m_uiEpisodesTxt = (TextView) findViewById(R.id.episodesTxt);
		m_uiImage = (UIRemoteImage) findViewById(R.id.image);
		// The listener reads m_data only when tapped, so a recycled row opens the show it was last
		// bound to; the bundle carries latest_item set to true.
		m_uiImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View p_view) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("latest_item", true);
				m_router.open("shows/" + m_data.ID, bundle);
			}
		});
	}
}
