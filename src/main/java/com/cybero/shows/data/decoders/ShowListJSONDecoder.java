/*
 * Builds a ShowList from a response object: an optional "featured_video" entry is decoded as a
 * Video, and the required "shows" array goes through ShowJSONDecoder; a missing "shows" array
 * makes getJSONArray throw, which decode rethrows as a RuntimeException.
 */
package com.cybero.shows.data.decoders;

import com.cybero.shows.data.Show;
import com.cybero.shows.data.ShowList;
import com.cybero.videos.data.Video;
import com.cybero.videos.data.decoders.VideoJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShowListJSONDecoder extends AbstractJSONDecoder<ShowList>
{

	/*
	 * PUBLIC
	 * 
	 */
	
	@SuppressWarnings("unchecked")
	public ShowList decode(JSONObject p_input)
	{
		try
		{
			ShowList data = new ShowList();
			
			if ( p_input.has("featured_video") ) {
				data.featuredVideo = (Video) new VideoJSONDecoder().decode(p_input.optString("featured_video"));
			}
			
			data.shows = (ArrayList<Show>) new ShowJSONDecoder().decode(p_input.getJSONArray("shows"));
			
			return data;
		}
		catch (Throwable error)
		{
			throw new RuntimeException(error.getMessage());
		}
	}

	
}
