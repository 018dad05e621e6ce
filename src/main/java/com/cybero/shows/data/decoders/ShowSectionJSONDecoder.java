/*
 * Builds a ShowSection from a detail response: the required "show" object becomes the Show, and
 * optional keys fill links, news and online originals; absent keys leave the constructor's empty
 * lists or a null news link.
 */
package com.cybero.shows.data.decoders;

import com.cybero.apps.ott.sections.shows.details.utils.ShowDataUtil;
import com.cybero.shows.data.Link;
import com.cybero.shows.data.Show;
import com.cybero.shows.data.ShowSection;
import com.cybero.videos.data.Video;
import com.cybero.videos.data.decoders.VideoJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.StringArrayListJSONDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShowSectionJSONDecoder extends AbstractJSONDecoder<ShowSection>
{

	/*
	 * PUBLIC
	 *
	 */
	@SuppressWarnings("unchecked")
	public ShowSection decode(JSONObject p_input)
	{
		try
		{
			ShowSection data = new ShowSection();
			data.info = (Show) new ShowJSONDecoder().decode(p_input.getJSONObject("show"));
			
			// Decoded after the show object, so a top-level "newEpisodes" array replaces any list
			// read from inside "show".
			if ( p_input.has("newEpisodes") )
				data.info.newEpisodes = k_STRING_LIST_DECODER.decode(p_input.getJSONArray("newEpisodes"));
			
			if ( p_input.has("moreFromLinks") )
				data.links = (ArrayList<Link>) new LinkJSONDecoder().decode(p_input.getJSONArray("moreFromLinks"));
			
			// A "news" value that is not an object, such as null or a string, is skipped and news
			// stays null.
			if ( p_input.has("news") && p_input.get("news") instanceof JSONObject )
				data.news = new NewsJSONDecoder().decode(p_input.getJSONObject("news"));
			
			if ( p_input.has("onlineOriginals") )
				data.onlineOriginals = (ArrayList<Video>) new VideoJSONDecoder().decode(p_input.getJSONArray("onlineOriginals"));
			
			// Runs last so it sees the final newEpisodes list, including any top-level override.
			ShowDataUtil.resolveNew(data.info);
			
			return data;
		}
		catch (Throwable error)
		{
			throw new RuntimeException(error.getMessage());
		}
	}

	
	/*
	 * PROTECTED
	 * 
	 */
	
	protected static final StringArrayListJSONDecoder k_STRING_LIST_DECODER = new StringArrayListJSONDecoder();
	
}
