/*
 * Builds a Video from a JSON object whose keys use the same camelCase names as the Video fields,
 * with no fallback keys. Unlike the snake_case decoder, it also reads lastSavedTime and
 * lastViewedTime. It always sets the content type to EPI. Nested "videos" entries go through the
 * array overload of decode, and errors are logged before being rethrown.
 */
package com.cybero.videos.data.decoders;

import android.util.Log;

import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.jalsator.net.json.AbstractJSONDecoder;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class VideoObjectDecoder extends AbstractJSONDecoder<Video>
{
	@Override
	public Video decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			Video data = new Video();

			data.active = p_input.optBoolean("active", true);
			data.collectionID = p_input.optString("collectionID");
			data.collectionTitle = p_input.optString("collectionTitle");
			// The content type is fixed for every decoded item rather than read from the input.
			data.contentType = VideoContentType.EPI;
			data.description = p_input.optString("description");
			data.duration = p_input.optInt("duration");
			data.episodeNumber = p_input.optInt("episodeNumber");
			// Dates are stored as epoch seconds and multiplied into milliseconds; 0 or a missing
			// key yields null.
			data.expirationDate = p_input.optLong("expirationDate") == 0 ? null : new Date(p_input.optLong("expirationDate") * 1000);
			data.ID = p_input.optString("ID");
			// A missing key leaves the value null rather than an empty string, and no image
			// fallback is applied.
			data.imageURL = p_input.optString("imageURL", null);
			data.lastSavedTime = p_input.optLong("lastSavedTime");
			// Read as an int, while lastSavedTime is read as a long.
			data.lastViewedTime = p_input.optInt("lastViewedTime");
			data.launchDate = p_input.optLong("launchDate") == 0 ? null : new Date(p_input.optLong("launchDate") * 1000);
			data.linkURL = p_input.optString("linkURL");
			data.playbackID = p_input.optString("playbackID");
			data.publishedDate = p_input.optLong("publishedDate") == 0 ? null : new Date(p_input.optLong("publishedDate") * 1000);
			data.requiresAuth = p_input.optBoolean("requiresAuth");
			data.seasonNumber = p_input.optInt("seasonNumber");
			data.title = p_input.optString("title");
			data.totalEpisodes = p_input.optInt("totalEpisodes");
			data.tvRating = p_input.optString("tvRating");

			// Children are decoded with this same decoder, so they follow the same key names.
			if (p_input.has("videos"))
				data.videos = (ArrayList<Video>) this.decode(p_input.optJSONArray("videos"));

			// Guarantees a non-null list when there is no "videos" key or the array decode gives
			// null.
			if (data.videos == null)
				data.videos = new ArrayList<Video>();

			data.views = p_input.optLong("views");
			
			return data;
		}
		catch (Throwable e) 
		{
			// Failures are logged, then rethrown with the original as the cause.
			Log.i("VideoObjectDecoder", String.valueOf(e.getMessage()));
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
