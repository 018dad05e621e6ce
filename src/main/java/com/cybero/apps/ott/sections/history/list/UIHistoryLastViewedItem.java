/*
 * Row layout for the first history entry; tapping anywhere on it opens that entry's video page,
 * tagged with a history referrer.
 */
package com.cybero.apps.ott.sections.history.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cybero.apps.ott.R;
import com.valdano.video.analytics.Referrer;

public class UIHistoryLastViewedItem extends AbstractUIHistoryItem {

	// CONSTRUCTOR //

	public UIHistoryLastViewedItem(Context p_context) {
		super(p_context);
	}

	// PROTECTED //

	@Override
	protected void createContentView() {
		setContentView(R.layout.history_list_lastviewed_item);
	}
	
	protected void init() {
		super.init();

		// Reads m_data at click time, so it opens whichever video setData bound last.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_view) {
				Bundle params = new Bundle();
				params.putParcelable("referrer", new Referrer("history", "history", ""));
				m_router.open("video/" + m_data.ID, params);
			}
		});
	}

}
