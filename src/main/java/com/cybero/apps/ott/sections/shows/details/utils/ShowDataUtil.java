/*
 * Static helpers that inspect and annotate show data for the details screen. They flatten a
 * section's videos, test what content exists, pick a featured show, prune links and rating images
 * by lookup maps, and copy viewing history onto shows and videos. Several helpers change their
 * argument in place and return it. Because resolveNew reads lastViewedTime, history should be
 * mixed into the videos before it runs.
 */
package com.cybero.apps.ott.sections.shows.details.utils;

import com.cybero.shows.data.Link;
import com.cybero.shows.data.Show;
import com.cybero.shows.data.ShowSection;
import com.cybero.videos.data.Video;
import com.cybero.videos.data.VideoCollection;
import com.cybero.videos.utils.VideoHistory;
import com.valdano.video.history.IVideoStateRecordable;
import com.valdano.video.history.VideoHistoryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ShowDataUtil
{
	
	/**
	 * Builds a new list with the section's loose videos first, then each collection's videos in
	 * collection order.
	 */
	public static ArrayList<Video> flattenVideos(ShowSection p_show)
	{
		ArrayList<Video> videos = new ArrayList<>();
		ArrayList<VideoCollection> collections = p_show.info.collections;
		
		videos.addAll(p_show.info.videos);
		
		for (VideoCollection collection : collections)
		{
			videos.addAll(collection.videos);
		}
		
		return videos;
	}
	
	public static boolean hasContent(ShowSection p_show)
	{
		return 
		p_show.onlineOriginals.size() > 0 ||
		p_show.info.collections.size() > 0 ||
		p_show.links.size() > 0;
	}
	
	public static boolean hasEpisodes(ShowSection p_show)
	{
		return p_show.info.collections.size() > 0;
	}
	
	/**
	 * Returns true as soon as any video inside a collection requires auth; the loose videos in
	 * info.videos are not checked.
	 */
	public static boolean hasAuthContent(ShowSection p_show)
	{
		ArrayList<VideoCollection> collections = p_show.info.collections;
		
		if (collections.size() > 0)
		{
			for (VideoCollection collection : collections)
			{
				for (Video video : collection.videos)
				{
					if (video.requiresAuth)
						return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the first show flagged featured, falls back to the first show, and gives null for an
	 * empty list.
	 */
	public static Show getFeaturedShow(ArrayList<Show> p_shows)
	{
		if (p_shows.size() == 0)
			return null;
		
		Show featuredShow = p_shows.get(0);
		
		for (Show show : p_shows)
		{
			if (show.featured)
			{
				featuredShow = show;
				
				break;
			}
		}

		return featuredShow;
	}
	
	public static ArrayList<Link> removeLinksWithoutType(ArrayList<Link> p_links, HashMap<String, String> p_linkLookup)
	{
		// Walks backwards so that removing index i never shifts the entries still to be visited;
		// the passed list itself is changed and returned.
		for (int i = p_links.size() -1; i > -1; i--)
		{
			Link link = p_links.get(i);
			
			if (!p_linkLookup.containsKey(link.type))
			{
				p_links.remove(i);
			}
		}
		
		return p_links;
	}
	
	public static Show mixinTVRatingImageURL(Show p_show, HashMap<String, String> p_ratingLookup)
	{
		if (p_ratingLookup.containsKey(p_show.tvRating))
		{
			p_show.tvRatingImageURL = p_ratingLookup.get(p_show.tvRating);
		}
		
		return p_show;
	}
	
	public static Show mixinVideoHistory(Show p_show, VideoHistory p_history)
	{
		if (p_show != null)
		{
			p_show.totalEpisodesViewed = p_history.getTotalVideosViewedByCollectionID(p_show.ID);
		}
		
		return p_show;
	}
	
	public static ArrayList<Video> mixinVideoHistory(ShowSection p_show, ArrayList<Video> p_videos, VideoHistoryManager p_history)
	{
		for (Video video : p_videos)
		{
			if (p_history.has(video.ID))
			{
				IVideoStateRecordable state = p_history.get(video.ID);
				
				video.lastViewedTime = state.getLastViewedTime();
				
				// A stored duration of zero is treated as unknown, so the video keeps its own
				// duration.
				if (state.getDuration() != 0)
					video.setDuration(state.getDuration());
			}
		}

		return p_videos;
	}
	
	public static ArrayList<Video> resolveNew(Show p_show)
	{
		HashSet<String> newEpisodes = new HashSet<String>(p_show.newEpisodes);

		for (VideoCollection collection : p_show.collections)
		{
			for (Video video : collection.videos)
			{
				// A video is flagged new only if its ID is listed and it was never viewed; for
				// example, a listed ID with lastViewedTime 5000 stays not new.
				video.isNew = newEpisodes.contains(video.ID) && video.lastViewedTime == 0;
			}
		}
		
		return p_show.videos;
	}
}
