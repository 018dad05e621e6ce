/*
 * ListView that shows history videos through a HistoryListAdapter and can detach itself from its
 * parent.
 */
package com.cybero.apps.ott.sections.history.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cybero.videos.data.Video;

import java.util.ArrayList;

public class UIHistoryList extends ListView {

	// CONSTRUCTOR //

	public UIHistoryList(Context p_context) {
		super(p_context);
	}

	public UIHistoryList(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
	}

	public UIHistoryList(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	// PROTECTED //

	protected ArrayList<Video>			m_data;
	protected HistoryListAdapter 		m_adapter;

	public void setData(ArrayList<Video> p_value) {
		m_data = p_value;
		// Each call builds a new adapter rather than updating the old one, so the rows always
		// reflect the latest list passed in.
		m_adapter = new HistoryListAdapter(getContext(), m_data);
		setAdapter(m_adapter);
	}
	
	/**
	 * Detaches from the current parent if there is one and returns itself for re-adding; on a
	 * detached list it just returns itself.
	 */
	public UIHistoryList remove() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		
		return this;
	}

}
