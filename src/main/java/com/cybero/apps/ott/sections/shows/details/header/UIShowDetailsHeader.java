/*
 * Shows a show's key art and an optional TV rating badge at the top of its video list, tinted with
 * the show's colors. setData expects init to have already found the child views.
 */
package com.cybero.apps.ott.sections.shows.details.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybero.apps.ott.R;
import com.cybero.shows.data.Show;
import com.cybero.shows.data.ShowSection;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;

public class UIShowDetailsHeader extends UIComponent {

	public UIShowDetailsHeader(Context p_context) {
		super(p_context);
	}

	public UIShowDetailsHeader(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
	}

	public UIShowDetailsHeader(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	public ShowSection getData() {
		return m_data;
	}
	protected ShowSection m_data;
	public void setData(ShowSection p_value) {

		Show show = p_value.info;

		m_data = p_value;
		m_uiImage.setURL(show.imageURL);

		// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
		// rated and unrated shows.
		if(show.tvRatingImageURL != null){
			m_uiTVRating.setVisibility(VISIBLE);
			m_uiTVRating.setURL(show.tvRatingImageURL);
		}else{
			m_uiTVRating.setVisibility(INVISIBLE);
		}


		// Color content
		setBackgroundColor(show.highlightColor);
		m_uiBottomDiv.setBackgroundColor(show.textDefaultColor);
	}

	protected UIRemoteImage m_uiImage;
	protected UIRemoteImage m_uiTVRating;
	protected View m_uiBottomDiv;

	@Override
	protected void init() {

		super.init();

		setContentView(R.layout.show_details_header);

		// Images
		m_uiBottomDiv = findViewById(R.id.bottomDiv);
		m_uiImage = (UIRemoteImage) findViewById(R.id.image);
		m_uiTVRating = (UIRemoteImage) findViewById(R.id.tvRating);

		// The divider is drawn above its siblings, so overlapping content cannot hide it.
		m_uiBottomDiv.bringToFront();
	}
}
