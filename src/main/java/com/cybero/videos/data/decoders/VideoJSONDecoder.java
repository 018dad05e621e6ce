/*
 * Builds a Video from a JSON object with snake_case keys, falling back between alternative keys
 * and turning epoch-second timestamps into Dates. The collectionID and collectionTitle fields are
 * defaults used only when the JSON lacks its own collection keys, so they must be set before
 * decode runs. The nested videos list is filled either from a "stream" object, decoded
 * recursively, or from a "clips" array passed to the array overload of decode. getImageURL
 * supplies the image when no "imageURL" key exists. Any failure is rethrown as a RuntimeException
 * that carries only the message.
 */
package com.cybero.videos.data.decoders;

import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.jalsator.net.json.AbstractJSONDecoder;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoJSONDecoder extends AbstractJSONDecoder<Video>
{
	/**
	 * Used for data.collectionID whenever the input has no "collection_id" key.
	 */
	public String collectionID;
	/**
	 * Used as the title when neither "showTitle" nor "collection_title" is present; if it is also
	 * null, the title becomes an empty string.
	 */
	public String collectionTitle;

	@Override
	public Video decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			Video data = new Video();
			String showTitle = this.collectionTitle;

			// "showTitle" takes precedence over "collection_title", and the field default is kept
			// only when both keys are absent.
			if (p_input.has("showTitle"))
				showTitle = p_input.optString("showTitle");
			else if (p_input.has("collection_title"))
				showTitle = p_input.optString("collection_title");
			else if (showTitle == null)
				showTitle = "";

			data.active = p_input.optBoolean("active", true);
			data.collectionID = p_input.has("collection_id") ? p_input.optString("collection_id") : collectionID;
			data.collectionTitle = showTitle;
			data.contentType = VideoContentType.create(p_input.optString("contentType", ""));
			data.description = p_input.optString("description");
			data.duration = p_input.optInt("duration");
			data.episodeNumber = p_input.optInt("episode_number");
			// Timestamps are seconds since the epoch, so 1000 becomes a Date 1,000,000 ms after
			// the epoch; zero or a missing key gives null.
			data.expirationDate = p_input.optLong("expiration_date") == 0 ? null : new Date(p_input.optLong("expiration_date") * 1000);
			data.ID = p_input.optString("id");
			data.imageURL = p_input.optString("imageURL", null);

			// The "images" array is consulted only when no direct "imageURL" value was found.
			if (data.imageURL == null)
				data.imageURL = getImageURL(p_input);

			data.launchDate = p_input.optLong("launch_date") == 0 ? null : new Date(p_input.optLong("launch_date") * 1000);
			data.linkURL = p_input.optString("linkURL");
			// The playback ID defaults to the item's own "id" when no separate playback key
			// exists.
			data.playbackID = p_input.has("videoPlaybackID") ? p_input.optString("videoPlaybackID") : p_input.optString("id");
			data.publishedDate = p_input.optLong("published") == 0 ? null : new Date(p_input.optLong("published") * 1000);
			data.requiresAuth = p_input.optBoolean("auth");
			data.seasonNumber = p_input.optInt("season_number");
			data.title = p_input.optString("title");
			data.totalEpisodes = p_input.optInt("total_episodes");
			data.tvRating = p_input.optString("tv_rating");
			
			// The stream object is decoded only to borrow its playbackID; a clone of this video
			// carrying that ID, or this video's ID when the stream's is empty, is added to
			// data.videos. Errors here are swallowed, so a bad stream leaves the list unchanged.
			if(p_input.has("stream")) 
			{
			    try
			    {			       
			        Video stream = decode(p_input.optJSONObject("stream"));
			        Video newVid = (Video)data.clone();
			        // The copy gets its own empty list, so it carries no nested videos.
			        newVid.videos = new ArrayList<Video>();
			        newVid.playbackID = stream.playbackID != null && !stream.playbackID.isEmpty() ?  stream.playbackID : data.playbackID;
			        data.videos.add(newVid);
			    } catch(Throwable t) {}
			}

			// Clips are used only when the stream step added nothing.
			if (data.videos.size() == 0 && p_input.has("clips"))
				data.videos = (ArrayList<Video>) this.decode(p_input.optJSONArray("clips"));

			// The array decode may leave the list null, and callers index into videos.
			if (data.videos == null)
				data.videos = new ArrayList<Video>();

			data.views = p_input.optLong("views");
			
			return data;
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Returns the url of the first image whose name is "main", ignoring case; otherwise it returns
	 * the url of the last object entry. It returns null when there is no "images" key or no object
	 * entries, and on an error it returns whatever was found so far.
	 */
	protected String getImageURL(JSONObject p_input)
	{
		String url = null;

		try
		{
			if (p_input.has("images"))
			{
				JSONArray images = p_input.getJSONArray("images");

				for (int i = 0; i < images.length(); i++)
				{
					JSONObject image = images.optJSONObject(i);

					if (image != null)
					{
						url = image.optString("url");

						if (image.optString("name", "").equalsIgnoreCase("main"))
							break;
					}
				}
			}
		}
		catch (Throwable e) { }

		return url;
	}
}
