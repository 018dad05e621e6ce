/*
 * Adapter for the show list that interleaves single-letter header strings with Show objects and
 * backs fast-scroll section indexing. defineItems rebuilds the item list and the three index
 * tables together. When the filter publishes, it rebuilds them from its matches and then notifies
 * the list. getView picks a header or show row by item type and reuses the recycled view when it
 * has the right class.
 */
package com.cybero.apps.ott.sections.shows.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import com.cybero.shows.data.Show;
import com.jalsator.utils.StringUtil;
import com.jalsator.widget.ArrayListAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class ShowListAdapter extends ArrayListAdapter<Object> implements SectionIndexer, Filterable
{
	protected Filter m_filter;
	protected ArrayList<Show> m_shows;
	
	/**
	 * Section labels are kept in first-seen order; positionsForSections holds each header's item
	 * index, and sectionsForPositions holds the section index of every item.
	 */
	protected ArrayList<String> m_sections;
	protected ArrayList<Integer> m_positionsForSections;
	protected ArrayList<Integer> m_sectionsForPositions;
	
	public ShowListAdapter(Context p_context, ArrayList<Show> p_shows)
	{
		super(p_context);
		
		m_shows = p_shows;
		defineItems(p_shows);
	}
	
	@Override
	public Filter getFilter()
	{
		if (m_filter == null)
		{
			m_filter = new ShowFilter(m_shows);
		}
		
		return m_filter;
	}
	
	public void filter(CharSequence p_chars)
	{
		getFilter().filter(p_chars);
	}

	@Override
	public View getView(int p_index, View p_existingView, ViewGroup p_parent)
	{
		Object data = m_items.get(p_index);
		View view;
		
		if (data instanceof String)
		{
			view = getSectionHeader((String)data, p_existingView);
		}
		else
		{
			view = getShowView((Show)data, p_existingView);
		}
		
		return view;
	}
	
	protected void defineItems(ArrayList<Show> p_shows)
	{
		m_sections = new ArrayList<String>();
		m_positionsForSections = new ArrayList<Integer>();
		m_sectionsForPositions = new ArrayList<Integer>();

		// The items and index tables are rebuilt from scratch on every call.
		m_items.clear();
		
		for (Show show : p_shows)
		{
			String withoutArticle = StringUtil.removeArticlePrefixes(show.title);
			String letter = withoutArticle.substring(0, 1).toUpperCase();
			int position = m_items.size();
			
			// All titles whose first letter StringUtil.isNumeric accepts share one '#' section.
			if ( StringUtil.isNumeric(letter) )
			{
				if (!m_sections.contains("#"))
				{
					m_items.add("#");
					m_sections.add("#");
					m_positionsForSections.add(position);
					m_sectionsForPositions.add(m_sections.size() - 1);
				}
			}
			else if (!m_sections.contains(letter))
			{
				m_items.add(letter);
				m_sections.add(letter);
				m_positionsForSections.add(position);
				m_sectionsForPositions.add(m_sections.size() - 1);
			}
			
			m_items.add(show);
			// Each show takes the latest section index, so the grouping matches the headers only
			// for input ordered by letter. For example, Alpha, Axe, Beta gives items A, Alpha,
			// Axe, B, Beta, with positionsForSections [0, 3] and sectionsForPositions [0, 0, 0, 1,
			// 1].
			m_sectionsForPositions.add(m_sections.size() - 1);
		}
	}
	
	protected class ShowFilter extends Filter
	{
		/**
		 * Holds the unfiltered list given at creation, so each query filters the full set rather
		 * than the previous result.
		 */
		protected ArrayList<Show> m_shows;
		
		public ShowFilter(ArrayList<Show> p_data)
		{
			m_shows = p_data;
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence chars)
		{
			String filterSeq = chars.toString().toLowerCase(Locale.US);
			int textLen = filterSeq.length();
			FilterResults result = new FilterResults();
			
			if (filterSeq != null && filterSeq.length() > 0)
			{
				ArrayList<Show> matches = new ArrayList<Show>();

				for (Show item : m_shows)
				{
					String title = item.title;
					
					// Case-insensitive substring match in Locale.US; the length check skips titles
					// shorter than the query.
					if (textLen <= title.length() && title.toLowerCase(Locale.US).indexOf(filterSeq) != -1)
					{
						matches.add(item);
					}
				}
 
				result.count = matches.size();
				result.values = matches;
			}
			else
			{
				// An empty query yields the complete list.
				synchronized (this)
				{
					result.values = m_shows;
					result.count = m_shows.size();
				}
			}
			

			return result;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			ArrayList<Show> filtered = (ArrayList<Show>)results.values;
			
			// Rebuilds the headers from the matches so that section indexing follows the filtered
			// list.
			defineItems(filtered);
			notifyDataSetChanged();
		}
		
	}
	
	// Protected methods
	
	protected View getSectionHeader(String p_data, View p_existingView)
	{
		UIShowListHeader header;
		
		if (p_existingView != null && p_existingView instanceof UIShowListHeader)
		{
			header = (UIShowListHeader)p_existingView;
		}
		else
		{
			header = new UIShowListHeader(m_context);
		}
		
		header.setLabel(p_data);
		
		return header;
	}
	
	protected View getShowView(Show p_data, View p_existingView)
	{
		UIShowListItem item;
		
		if (p_existingView != null && p_existingView instanceof UIShowListItem)
		{
			item = (UIShowListItem)p_existingView;
		}
		else
		{
			item = new UIShowListItem(m_context);
		}
		
		item.setData(p_data);
		
		return item;
	}

	// SectionIndexer
	
	@Override
	public int getPositionForSection(int p_section)
	{
		// Out-of-range indexes are clamped to the last entry.
		return m_positionsForSections.get( Math.min(m_positionsForSections.size() - 1, p_section) );
	}

	@Override
	public int getSectionForPosition(int p_position)
	{
		return m_sectionsForPositions.get( Math.min(m_sectionsForPositions.size() - 1, p_position) );
	}

	@Override
	public String[] getSections()
	{
		return m_sections.toArray(new String[m_sections.size()]);
	}
}
