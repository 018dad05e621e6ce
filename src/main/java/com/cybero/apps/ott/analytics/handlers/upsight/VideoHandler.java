/*
 * Sends "start_video_successful" with st1 "player", and only for "video_play" events; other event
 * types send nothing. Live videos report their title as st2, while other videos report the
 * collection title plus a season and episode label.
 */
package com.cybero.apps.ott.analytics.handlers.upsight;

import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.jalsator.analytics.ITrackHandler;

import java.util.HashMap;
import java.util.Hashtable;

public class VideoHandler extends AbstractUpsightTrackHandler implements ITrackHandler
{

	public void track(Hashtable<String, Object> p_params)
	{
		final String event = (String) p_params.get("eventType");

		if (event.equalsIgnoreCase("video_play"))
		{
			Video video = (Video) p_params.get("media");
			HashMap<String, String> params = new HashMap<String, String>();
			boolean isLive = (video.contentType == VideoContentType.SIMULCAST || video.contentType == VideoContentType.LIVE_STREAM);
			String title = "";

			// "season N episode M"
			title += "season " + video.seasonNumber;
			title += " ";
			title += "episode " + video.episodeNumber;

			params.put("st1", "player");
			// The label is built for every video but used only when the video is not live; for
			// example, season 2 and episode 5 give "season 2 episode 5".
			if (!isLive)
			{
				params.put("st2", video.collectionTitle);
				params.put("st3", title);
			}
			else
			{
				params.put("st2", video.title);
			}
			this.doTrack("start_video_successful", params);
		}
	}
}
