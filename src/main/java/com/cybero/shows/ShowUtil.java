/*
 * Picks and orders shows for list screens: getRecentlyUpdated sorts a copy of the catalogue
 * newest-episode first and keeps at most 25, getScheduleShowLookup indexes shows by scheduleID,
 * sortAlphabetically orders titles in place, and updateRecentlyUpdated asks
 * updateUnwatchedEpisodes about each adapter item and refreshes the adapter at most once.
 */
package com.cybero.shows;

import com.cybero.shows.data.Show;
import com.jalsator.utils.StringUtil;
import com.jalsator.widget.ArrayListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

public class ShowUtil
{


	/*
	 * PUBLIC
	 *
	 */

	public static ArrayList<Show> getRecentlyUpdated(ArrayList<Show> p_shows, HashSet<String> p_watchedIDs)
	{
		// Sorting a new list leaves the caller's p_shows order unchanged; the Show objects
		// themselves are shared between both lists.
		ArrayList<Show> data = new ArrayList<Show>(), shows = new ArrayList<Show>(p_shows);
		
		Collections.sort(shows, new Comparator<Show>()
		{
			
			public int compare(Show p_show1, Show p_show2)
			{
				if( p_show1.latestEpisodeDate == p_show2.latestEpisodeDate )
					return p_show1.title.compareTo(p_show2.title);
				
				// Larger dates come first, e.g. dates 300, 100, 300 with titles B, C, A end up
				// A(300), B(300), C(100); comparing instead of subtracting keeps long values from
				// overflowing an int.
				return (p_show2.latestEpisodeDate>p_show1.latestEpisodeDate) ? 1 : -1;
			}
		});
	
		for( Show show : shows )
		{
			updateUnwatchedEpisodes(show, p_watchedIDs);
			
			if( data.size()<25 )
				data.add(show);
			else
				break;
		}
		
		return data;
	}
	
	public static HashMap<String, Show> getScheduleShowLookup(ArrayList<Show> p_shows)
	{
		HashMap<String,Show> shows = new HashMap<String,Show>();
		
		// A later show with the same scheduleID replaces an earlier one in the map.
		for( Show show : p_shows )
			shows.put(show.scheduleID, show);
		
		return shows;
	}
	
	public static boolean updateUnwatchedEpisodes(Show p_show, HashSet<String> p_watchedIDs)
	{
		return false;
	}
	
	public static ArrayList<Show> sortAlphabetically(ArrayList<Show> p_shows)
	{
		Collections.sort(p_shows, new Comparator<Show>()
		{
			
			public int compare(Show p_show1, Show p_show2)
			{
				return StringUtil.removeArticlePrefixes(p_show1.title.toLowerCase()).compareTo(StringUtil.removeArticlePrefixes(p_show2.title.toLowerCase()));
			}
		});

		return p_shows;
	}
	
	public static void updateRecentlyUpdated(ArrayListAdapter<Show> p_shows, HashSet<String> p_watchedIDs)
	{
		boolean changed = false;
		
		for( int i=0; i<p_shows.getCount(); i++ )
		{
			Show show = (Show) p_shows.getItem(i);
			
			if( updateUnwatchedEpisodes(show, p_watchedIDs) )
				changed = true;
		}
		
		// One notification after the loop, and only if some item reported a change, so the list is
		// not redrawn per item.
		if( changed )
			p_shows.notifyDataSetChanged();
	}
	
}
