/*
 * Turns player events into Omniture link events. It drops unwanted event types, takes page,
 * section, franchise, title and video type from the parameters and the Video, and maps play,
 * complete and progress to Omniture event names. Everything goes out through trackLink with link
 * type "o", and the injected DeeplinkManager supplies an optional referrer.
 */
package com.cybero.apps.ott.analytics.handlers.omniture;

import android.content.Context;

import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.google.inject.Inject;
import com.valdano.video.deeplink.Deeplink;
import com.valdano.video.deeplink.DeeplinkManager;

import java.util.Hashtable;
import java.util.Map;

public class VideoHandler extends AbstractOmnitureTrackHandler
{

	/**
	 * Injected, so it is null until injection runs; track dereferences it for every event that
	 * passes both filters.
	 */
	@Inject protected DeeplinkManager m_deeplinkMgr;

	public VideoHandler(Context p_context)
	{
		super(p_context);
	}

	@SuppressWarnings("unchecked")
	public void track(Hashtable<String, Object> p_params)
	{
		String event = (String)p_params.get("eventType");
		Video video = (Video)p_params.get("media");

		// filter out events we don't want
		if (event.equalsIgnoreCase("video_progress") && video.contentType == VideoContentType.CLI ||
			event.equalsIgnoreCase("video_resume") ||
			event.equalsIgnoreCase("ad_play") ||
			event.equalsIgnoreCase("ad_complete") ||
			event.equalsIgnoreCase("video_pause") ||
			event.equalsIgnoreCase("video_stop"))
		{
			// Because && binds tighter than ||, progress is dropped only for CLI content, while
			// resume, ad, pause and stop events are dropped for every content type.
			return;
		}

		Map<String, String> extras = (Map<String, String>)p_params.get("context");
		// Simulcast and live-stream content count as live; getContentLevel2 repeats the same test.
		boolean isLive = (video.contentType == VideoContentType.SIMULCAST || video.contentType == VideoContentType.LIVE_STREAM);
		String page = "video";
		// An absent page or section defaults to "video". A present value may be any object: it is
		// turned into a string by concatenation and then lowercased.
		if (p_params.containsKey("page"))
		{
			page = ("" + p_params.get("page")).toLowerCase();
		}
		String section = "video";
		if (p_params.containsKey("section"))
		{
			section = ("" + p_params.get("section")).toLowerCase();
		}
		String subsection = null;
		if (p_params.containsKey("subsection"))
		{
			subsection = ("" + p_params.get("subsection")).toLowerCase();
		}
		Deeplink deeplink = m_deeplinkMgr.getData();
		boolean requiresAuth = video.requiresAuth;

		Hashtable<String, Object> params = this.getBaseParams();

		// By default the title is "collection:title", so collection "Show" with title "Pilot"
		// gives "show:pilot"; the franchise is the lowercased collection.
		String mediaTitle = video.collectionTitle.toLowerCase() + ":" + video.title.toLowerCase();
		String franchise = video.collectionTitle.toLowerCase();

		if (deeplink != null && deeplink.referrer != null)
		{
			params.put("referral", deeplink.referrer.toLowerCase());
		}

		// Live content overrides both values: the title is prefixed with "streams:" unless the
		// video requires auth, and the franchise becomes "live".
		if (isLive)
		{
			if (requiresAuth)
			{
				mediaTitle = video.title.toLowerCase();
			}
			else
			{
				mediaTitle = "streams:" + video.title.toLowerCase();
			}
			franchise = "live";
		}

		/* eventvideostart, eventvideocomplete, eventvideotimespent */
		if (event.equalsIgnoreCase("video_play"))
		{
			// Each accepted type sets its own flag key and renames event, which then becomes the
			// link name; progress reports a fixed 60 as time spent.
			params.put("eventvideostart", 1);
			event = "eventvideostart";
		}
		else if (event.equalsIgnoreCase("video_complete"))
		{
			params.put("eventvideocomplete", 1);
			event = "eventvideocomplete";
		}
		else if (event.equalsIgnoreCase("video_progress"))
		{
			params.put("eventvideotimespent", 60);
			event = "eventvideotimespent";
		}
		else
		{
			// Any other event type returns here, before anything is sent.
			return;
		}

		params.put("page", "adu:asott:/" + page);
		params.put("section", section);
		params.put("contenttypelevel2", this.getContentLevel2(video.contentType));
		params.put("broadcastfranchise", franchise);
		params.put("authrequirement", "does not require authentication");
		params.put("contenttype", "adbp:video start");
		// "str" for live, "clip" for CLI, and "epi" for everything else.
		params.put("videotype", (isLive ? "str" : (video.contentType == VideoContentType.CLI ? "clip" : "epi")));
		params.put("videoid", video.ID);
		params.put("videotitle", mediaTitle);

		// The link URL and the variables map are passed as null; all data travels in params.
		this.trackLink(null, "o", event, params, null);
	}

	/**
	 * Builds a colon-separated content path. CLI gives "video:vod:non tve:clip:clip:content", live
	 * gives "video:live:non tve:live:live:content", and any other type uses "episode" with "vod".
	 */
	protected String getContentLevel2(VideoContentType p_contentType)
	{
		boolean isLive = (p_contentType == VideoContentType.SIMULCAST || p_contentType == VideoContentType.LIVE_STREAM);
		String s = "";
		String videoType = "episode";

		if (isLive)
		{
			videoType = "live";
		}
		else if (p_contentType == VideoContentType.CLI)
		{
			videoType = "clip";
		}

		/* video : live/vod : non tve : videotype : videotype : content */

		s += ("video");
		s += (":");
		s += isLive ? "live" : "vod";
		s += (":");
		s += "non tve";
		s += (":");
		s += videoType + ":";
		s += videoType + ":";
		s += "content";

		return s.toLowerCase();
	}

}
