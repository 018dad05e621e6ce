/*
 * Row layout for every history entry after the first, with two click targets. The hit area opens
 * the video page with a history referrer, and the more button opens the show page for the video's
 * collection.
 */
package com.cybero.apps.ott.sections.history.list;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.cybero.apps.ott.R;
import com.valdano.video.analytics.Referrer;

public class UIHistoryListDefaultItem extends AbstractUIHistoryItem {

	// CONSTRUCTOR //

	public UIHistoryListDefaultItem(Context p_context) {
		super(p_context);
	}

	public UIHistoryListDefaultItem(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	public UIHistoryListDefaultItem(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	// PROTECTED //

	protected View							m_uiHitArea;
	protected View							m_uiMoreBtn;
	
	@Override
	protected void createContentView() {
		setContentView(R.layout.history_list_default_item);
	}
	
	protected void init() {
		super.init();

		m_uiHitArea = findViewById(R.id.hitArea);
		m_uiHitArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle params = new Bundle();
				params.putParcelable("referrer", new Referrer("history", "history", ""));
				m_router.open("video/" + m_data.ID, params);
			}
		});
		
		m_uiMoreBtn = findViewById(R.id.moreBtn);
		m_uiMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes by collectionID rather than the video ID, and passes no referrer
				// parameters.
				m_router.open("shows/" + m_data.collectionID);
			}
		});
	}

}
