/*
 * Defines an analytics event for video playback. The constructor stores the event type, context
 * map, media object and midroll flag unconditionally. It copies page, section and subsection from
 * the referrer only when they are present.
 */
package com.cybero.apps.ott.analytics.tracks;

import com.cybero.videos.data.Video;
import com.jalsator.analytics.Track;
import com.valdano.video.analytics.Referrer;

import java.util.Map;

public class VideoTrack extends Track {

	public static final String TYPE = "video";

	//-------------------------------------------------------------------------
	//
	//  Constructor
	//
	//-------------------------------------------------------------------------

	public VideoTrack(String p_eventType, Map<String, String> p_context, Video p_media, Referrer p_referrer, boolean p_resumingFromMidroll)
	{
		super();

		ID = TYPE;

		put("context", p_context);
		put("eventType", p_eventType);
		put("media", p_media);
		
		// Each referrer field is checked on its own, so a null referrer, or any single null field,
		// just leaves that key out instead of storing null.
		if (p_referrer != null && p_referrer.page != null)
		{
			put("page", p_referrer.page);
		}
		
		if (p_referrer != null && p_referrer.section != null)
		{
			put("section", p_referrer.section);
		}
		
		if (p_referrer != null && p_referrer.subsection != null)
		{
			put("subsection", p_referrer.subsection);
		}
		
		put("resumingFromMidroll", p_resumingFromMidroll);
		
	
	}

}
