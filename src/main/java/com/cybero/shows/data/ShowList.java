package com.cybero.shows.data;

import com.cybero.videos.data.Video;

import java.util.ArrayList;

/**
 * The list of all shows, with the featured video when the feed names one.
 */
public class ShowList
{
	
	public Video			featuredVideo;
	public ArrayList<Show>	shows;
	
	
	/*
	 * CONSTRUCTOR
	 *
	 */

	public ShowList()
	{
		super();
		
		this.shows = new ArrayList<Show>();
	}
	
}
