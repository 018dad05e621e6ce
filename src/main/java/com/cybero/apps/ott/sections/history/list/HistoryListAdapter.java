/*
 * Adapter for history rows that moves the video chosen by VideoUtil.getLastUnwatched to the front.
 * It draws that first row with the last-viewed layout and every other row with the default layout.
 */
package com.cybero.apps.ott.sections.history.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.videos.data.Video;
import com.cybero.videos.utils.VideoUtil;
import com.jalsator.widget.ArrayListAdapter;

import java.util.ArrayList;

public class HistoryListAdapter extends ArrayListAdapter<Video> {

	// CONSTRUCTOR //

	public HistoryListAdapter(Context p_context, ArrayList<Video> p_items) {
		super(p_context);
		
		defineVideos(p_items);
	}
	
	// OVERRIDE PUBLIC //
	
	@Override
	public View getView(int p_index, View p_existingView, ViewGroup p_parent) {
		// Each getter checks the recycled view's class, so a row of the other layout is not
		// rebound and a new item is built instead.
		AbstractUIHistoryItem item = (p_index == 0 ? getLastViewedItem(p_existingView) : getDefaultItem(p_existingView));
		item.setData(m_items.get(p_index));
		
		return item;
	}
	
	// PROTECTED //
	
	protected AbstractUIHistoryItem getDefaultItem(View p_existingView) {
		//Reuse existing view if available
		if(p_existingView != null && p_existingView instanceof UIHistoryListDefaultItem) { 
			return (UIHistoryListDefaultItem)p_existingView; 
		} else {
			return new UIHistoryListDefaultItem(m_context);	
		}
	}
	
	protected AbstractUIHistoryItem getLastViewedItem(View p_existingView) {
		//Reuse existing view if available
		if(p_existingView != null && p_existingView instanceof UIHistoryLastViewedItem) {
			return (UIHistoryLastViewedItem)p_existingView; 
		} else {
			return new UIHistoryLastViewedItem(m_context);	
		}
	}
	
	// SUPPORT METHODS //
	
	protected void defineVideos(ArrayList<Video> p_videos) {
		// Works on a copy so the caller's list is left unchanged. The chosen video is moved to the
		// front, so [A, B, C] with C chosen becomes [C, A, B].
		ArrayList<Video> data = new ArrayList<Video>(p_videos);
		Video lastVideo = VideoUtil.getLastUnwatched(data);
		data.remove(lastVideo);
		data.add(0, lastVideo);
		m_items.addAll(data);
	}
	
}
