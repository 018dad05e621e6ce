/*
 * Base row view for a history entry. A subclass supplies the layout through createContentView, and
 * init then looks up the collection title, image, progress bar and title views. setData fills
 * those views from a Video.
 */
package com.cybero.apps.ott.sections.history.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.videos.data.Video;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;

public abstract class AbstractUIHistoryItem extends UIComponent {

	// CONSTRUCTOR //

	public AbstractUIHistoryItem(Context p_context) {
		this(p_context, null, 0);
	}

	/**
	 * Attributes and style are accepted but not passed on; only the context reaches the
	 * superclass.
	 */
	public AbstractUIHistoryItem(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context);
	}

	public AbstractUIHistoryItem(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	// INJECTED //

	@Inject protected Router				m_router;
	@Inject protected TrackingManager		m_trackingMgr;

	// PROTECTED //

	protected TextView 						m_uiCollectionTxt;
	protected UIRemoteImage 				m_uiImage;
	protected ProgressBar					m_uiProgressBar;
	protected TextView 						m_uiTitleTxt;
	protected Video 						m_data;


	/**
	 * Must set the content view, because init looks up child views right after calling it.
	 */
	protected abstract void createContentView();

	public Video getData() {
		return m_data;
	}

	public void setData(Video p_value) {
		// Rebinding is skipped only when the very same Video object is passed again.
		if (p_value != m_data) {
			// Watched share as a whole percent: lastViewedTime 30 of duration 120 gives 25. A zero
			// duration gives NaN or Infinity, which the cast turns into 0 or Integer.MAX_VALUE.
			double progress = ((double) p_value.lastViewedTime / p_value.duration) * 100;
			int intprogress = (int) progress;
			m_data = p_value;
			m_uiCollectionTxt.setText(m_data.collectionTitle.toUpperCase());
			m_uiImage.setURL(m_data.imageURL);
			m_uiProgressBar.setProgress(intprogress);
			m_uiTitleTxt.setText(m_data.title.toUpperCase());
		}
	}

	@Override
	protected void init() {
		super.init();

		createContentView();

		m_uiCollectionTxt = (TextView)findViewById(R.id.collectionTxt);
		m_uiImage = (UIRemoteImage)findViewById(R.id.image);
		m_uiProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
	}

}
