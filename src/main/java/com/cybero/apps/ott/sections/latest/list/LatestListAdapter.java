/*
 * Supplies one UIShowItem per Show to the latest list, reusing a recycled row when it is already a
 * UIShowItem and building a new one otherwise; either way the row is rebound to the show at the
 * requested index.
 */
package com.cybero.apps.ott.sections.latest.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.sections.latest.list.renderers.UIShowItem;
import com.cybero.shows.data.Show;
import com.jalsator.widget.ArrayListAdapter;

import java.util.ArrayList;

public class LatestListAdapter extends ArrayListAdapter<Show> {
	public LatestListAdapter(Context p_context, ArrayList<Show> p_items) {
		super(p_context, p_items);
	}

	/*
	 *
	 * Override
	 *
	 */

	@Override
	public View getView(int p_index, View p_existingView, ViewGroup p_parent) {
		UIShowItem ui;
		if (p_existingView != null && p_existingView instanceof UIShowItem) {
			ui = (UIShowItem) p_existingView;
		} else {
			ui = new UIShowItem(m_context);
		}
		ui.setData(m_items.get(p_index));
		return ui;
	}
}
