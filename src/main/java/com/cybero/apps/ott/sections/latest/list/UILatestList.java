/*
 * A ListView for the latest shows that builds a fresh LatestListAdapter on each setData and fades
 * its header row as the list scrolls.
 */
package com.cybero.apps.ott.sections.latest.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.cybero.shows.ShowUtil;
import com.cybero.shows.data.Show;

import java.util.ArrayList;
import java.util.HashSet;

public class UILatestList extends ListView {
	public UILatestList(Context p_context) {
		super(p_context);
	}

	public UILatestList(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
	}

	public UILatestList(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	protected LatestListAdapter m_adapter;
	protected ArrayList<Show> m_data;

	public void setData(ArrayList<Show> p_value) {
		m_data = p_value;
		m_adapter = new LatestListAdapter(getContext(), p_value);
		setAdapter(m_adapter);
	}

	/**
	 * Before any setData there is no adapter, and the call does nothing.
	 */
	public void update(HashSet<String> p_watchedIDs) {
		if (m_adapter != null) {
			ShowUtil.updateRecentlyUpdated(m_adapter, p_watchedIDs);
		}
	}

	/*
	 *
	 * Override
	 *
	 */

	/*
	 * This allows the header to fade as the list is scrolled
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Every child is reset first because rows are recycled and one may still carry the
		// header's offset; the reset also makes getY below equal the header's plain top.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setTranslationY(0);
			child.setAlpha(1);
		}
		View header = getFirstVisiblePosition() == 0 ? getChildAt(0) : null;
		if (header != null) {
			// Example: a 200-pixel header scrolled to y -50 gets alpha 0.75 and translation 50, so
			// it stays at the top while fading, reaching alpha 0 once fully scrolled past.
			header.setAlpha((header.getY() / header.getHeight()) + 1f);
			header.setTranslationY(-header.getY());
		}

	}
}
