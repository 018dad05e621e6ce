/*
 * Builds the flat row list for a show's video listing and renders each row. The constructor walks
 * the show's collections once into Item records held in m_items. getView then switches on each
 * record's type to bind a collection header, a video row or a placeholder, and colors each row
 * from the show's info.
 */
package com.cybero.apps.ott.sections.shows.details;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.sections.shows.details.videos.UIVideoCollectionHeader;
import com.cybero.apps.ott.sections.shows.details.videos.UIVideoItem;
import com.cybero.apps.ott.sections.shows.details.videos.UIVideoNoItems;
import com.cybero.shows.data.ShowSection;
import com.cybero.videos.data.Video;
import com.cybero.videos.data.VideoCollection;
import com.jalsator.widget.ArrayListAdapter;

import java.util.ArrayList;

public class ShowDetailsAdapter extends ArrayListAdapter<Object> {

	public ShowDetailsAdapter(Context p_context, ShowSection p_show) {

		super(p_context);

		m_show = p_show;
		// createList also sets m_seriesTitle as a side effect, so the list is built only after the
		// show is stored.
		m_items.addAll(createList(p_show));
	}

	protected ShowSection m_show;
	protected String m_seriesTitle;

	@Override
	public View getView(int p_index, View p_existingView, ViewGroup p_parent) {

		// The cast holds because the rows added in the constructor are all Item records; a row of
		// another class would throw here.
		Item data = (Item) m_items.get(p_index);
		View result = null;

		switch (data.type) {

			case VIDEOCOLLECTION_HEADER:
				// A recycled view is reused only when it is already the right widget class, so a
				// row that changes type gets a fresh widget instead of a failed cast.
				if (p_existingView != null && p_existingView instanceof UIVideoCollectionHeader) {
					result = p_existingView;
				} else {
					result = new UIVideoCollectionHeader(m_context);
				}
				((UIVideoCollectionHeader) result).setData((VideoCollection) data.data);
				((UIVideoCollectionHeader) result).setTextColor(m_show.info.textDefaultColor);
		      	break;

		 	case VIDEO_ITEM:
		 		if (p_existingView != null && p_existingView instanceof UIVideoItem) {
		 			result = p_existingView;
		 		} else {
		 			result = new UIVideoItem(m_context);			 
		 		}
		 		((UIVideoItem) result).setData((Video) data.data);
		 		((UIVideoItem) result).setColors(m_show.info.highlightColor, m_show.info.textDefaultColor);
		 		((UIVideoItem) result).setBaseColor(Color.WHITE);
		 		break;

		 	case VIDEO_NO_ITEMS:
		 		if (p_existingView != null && p_existingView instanceof UIVideoNoItems) {
		 			result = p_existingView;
		 		} else {
		 			result = new UIVideoNoItems(m_context);			 
		 		}
		 		((UIVideoNoItems) result).setTextColor(m_show.info.textDefaultColor);
		 		break;
		}

		return result;
	}

	/**
	 * Output order is one header followed by its videos, per collection; for two collections
	 * holding 3 and 0 videos the list is header, video, video, video, header.
	 */
	protected ArrayList<Object> createList(ShowSection p_show) {

		ArrayList<Object> data = new ArrayList<Object>();

		m_seriesTitle = p_show.info.seriesTitle;
		ArrayList<VideoCollection> collections = p_show.info.collections;
		
		// Populate list with collections and items
		if (collections.size() > 0) {

			for (VideoCollection collection : collections) {
				data.add(new Item(collection, Type.VIDEOCOLLECTION_HEADER));
				for (Video video : collection.videos) {
					data.add(new Item(video, Type.VIDEO_ITEM));
				}
			}
		}

		// Placeholder when there are no items
		if (data.size() == 0) {
			// The placeholder is added only when no collection exists at all, since an empty
			// collection still adds its header row.
			data.add(new Item(null, Type.VIDEO_NO_ITEMS));
		}

		return data;
	}

	protected enum Type {
		HEADER,
		VIDEOCOLLECTION_HEADER,
		VIDEO_ITEM,
		VIDEO_NO_ITEMS
	}

	/**
	 * Pairs a row's payload with its type; the payload is a VideoCollection, a Video, or null for
	 * the placeholder.
	 */
	protected class Item {

		public Item(Object p_data, Type p_type) {
			data = p_data;
			type = p_type;
		}

		public Object data;
		public Type type;
	}
}
