/*
 * Sends a Kochava "video_view" event labelled with the slugified video title, but only for
 * "video_play" events.
 */
package com.cybero.apps.ott.analytics.handlers.kochava;

import com.cybero.videos.data.Video;
import com.jalsator.analytics.kochava.AbstractKochavaTrackHandler;
import com.jalsator.utils.SlugUtil;

import java.util.Hashtable;

public class VideoHandler extends AbstractKochavaTrackHandler
{
	@Override public void track(Hashtable<String, Object> p_params)
	{
		// Other event types return before "media" is read; a missing "eventType" entry throws
		// NullPointerException here.
		if (!((String) p_params.get("eventType")).equalsIgnoreCase("video_play")) return;

		Video video = (Video) p_params.get("media");

		String title = SlugUtil.slugify(video.title);

		m_tracker.event("video_view", title);
	}
}
