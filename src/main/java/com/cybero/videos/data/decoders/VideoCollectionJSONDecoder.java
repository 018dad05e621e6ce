package com.cybero.videos.data.decoders;

import com.cybero.videos.data.Video;
import com.cybero.videos.data.VideoCollection;
import com.jalsator.net.json.AbstractJSONDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Builds a VideoCollection with its child collections and videos. Videos that lack their own
 * collection fields take this collection's ID and title.
 */
public class VideoCollectionJSONDecoder extends AbstractJSONDecoder<VideoCollection>
{
	@Override
	public VideoCollection decode(JSONObject p_input)
	{
		try
		{
			VideoCollection data = new VideoCollection();
			decode(data, p_input);

			return data;
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	protected void decode(VideoCollection p_data, JSONObject p_input) throws Throwable
	{
		p_data.ID = p_input.optString("id");
		p_data.title = p_input.optString("title");
		p_data.imageURL = p_input.optString("imageURL", null);
		p_data.linkURL = p_input.optString("linkURL");
		p_data.tvRating = p_input.optString("tv_rating");

		// A new plain decoder, so that collections nested in a show stay plain collections.
		if (p_input.has("collections"))
			p_data.collections = (ArrayList<VideoCollection>) new VideoCollectionJSONDecoder().decode(p_input.getJSONArray("collections"));

		if (p_input.has("videos"))
		{
			VideoJSONDecoder decoder = new VideoJSONDecoder();
			decoder.collectionID = p_data.ID;
			decoder.collectionTitle = p_data.title;

			p_data.videos = (ArrayList<Video>) decoder.decode(p_input.getJSONArray("videos"));
		}
	}
}
