/*
 * Turns player callbacks into Aspen analytics events posted through PlayerUtils, and stays silent
 * unless AspenLogger reported itself enabled when the poster was built. onVideoStart must run
 * first for each video: it bumps the shared play count, stores the video XML bean and its data
 * map, and reads the report intervals that the progress logic uses. Playhead and ad-progress
 * updates are each buffered as one pending event. A pending event is sent only on an interval
 * boundary, or when a later ad, interrupt or stop event flushes it first, so the latest progress
 * is posted before the event that follows it. Every event built through buildEventParams carries
 * the player key and the current play count.
 */
package com.valdano.android.player;

import android.util.Log;

import com.adobe.mediacore.utils.StringUtils;
import com.valdano.android.PlayerConstants;
import com.valdano.android.PlayerError;
import com.valdano.android.aspen.AspenLogger;
import com.valdano.android.commons.PlayerUtils;
import com.valdano.android.commons.beans.VideoXmlBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles player events related to Aspen reporting. 
 *
 */
public class AspenEventPoster {
	private AspenLogger aspenLogger = AspenLogger.getInstance();
	/**
	 * Fixed at construction; every posting path checks it, so a poster built while Aspen was
	 * disabled never posts.
	 */
	private boolean enabled;
	private Map<String,String> videoData;
	/**
	 * Holds the ad time spent as of the last ad_progress actually sent; recordAdProgress measures
	 * increments from it, and only a flush updates it.
	 */
	private int lastAdTimeSpent;
	/**
	 * Holds the playhead from the previous postPlayhead call; it stops a repeat send at the same
	 * boundary and is reported as head in video_pause.
	 */
	private int currentPlayhead;
	/**
	 * Holds at most one buffered contentProgress event, replaced on each playhead update and
	 * cleared once posted.
	 */
	private Map<String, Map<String,String>> pendingContentProgress;
	/**
	 * Holds the buffered ad_progress event: its params, its video data and the time value that
	 * becomes lastAdTimeSpent when flushed.
	 */
	private Map<String, Object> pendingAdProgress;
	/**
	 * Both intervals are read from AspenLogger in onVideoStart; a value of zero or less disables
	 * interval-driven flushing.
	 */
	private int progressReportInterval;
	private int adProgressReportInterval;
	/**
	 * Set in onVideoStart; postVideoPlay and postPlayhead read its actual content duration,
	 * treating a positive duration as VOD and zero or less as live.
	 */
	private VideoXmlBean videoXml;

	public AspenEventPoster() {
		if ( aspenLogger.getEnabled() ) {
			enabled = true;
		} else {
			Log.e("CVP_PlayerAspenEventPoster","Aspen disabled");
		}
	}
	
	/**
	 * Starts each event with playerId and the shared contentCount, then copies each extra with a
	 * non-null value as its toString. An extra named playerId or contentCount overwrites the
	 * default, and extras {adId=7, skip=null} give {playerId, contentCount, adId=7}.
	 */
	private Map<String,String> buildEventParams(String key, Map<String, Object> map) {
		Map<String,String> details = new HashMap<String, String>();
		details.put("playerId", key);
		details.put("contentCount", Integer.toString(aspenLogger.getPlayCount()));
		if (map != null) {
			Iterator it = map.keySet().iterator();
			while ( it.hasNext() ) {
				String name = (String) it.next();
				if ( map.get( name ) == null ) continue;
				details.put( name, map.get( name ).toString() );
			}
		}
		return details;
	}
	
	/**
	 * User has scrubbed
	 */
	public void postAdStop(String key, Map<String, Object> extras) {
		if ( this.enabled ) {
			Map<String,String> map = buildEventParams(key, extras);
			PlayerUtils.postAspenEventItem("ad_stop", map, videoData);
		}
	}
	
	/**
	 * Ad pod has started playing
	 */
	public void postAdPlay(String key, Map<String, Object> extras) {
		if ( this.enabled ) {
			// preflush pending content progress if any
			flushContentProgress();
			Map<String,String> map = buildEventParams(key, extras);
			PlayerUtils.postAspenEventItem("ad_play", map, videoData);
		}
	}
	
	/**
	 * Individual ad in an ad pod has stopped playing
	 */
	public void postAdCreativeStop(String key, Map<String, Object> extras) {
		if ( this.enabled ) {
			// pre flush ad progress if any
			flushAdProgress();
			Map<String,String> map = buildEventParams(key, extras);
			PlayerUtils.postAspenEventItem("ad_creative_stop", map, videoData);
		}
	}
	
	/**
	 * Individual ad in an ad pod is playing
	 */
	public void postAdCreativePlay(String key, Map<String, Object> extras) {
		if ( this.enabled ) {
			Map<String,String> map = buildEventParams(key, extras);
			PlayerUtils.postAspenEventItem("ad_creative_play", map, videoData);
		}
	}
	
	/**
	 * Post ad progress events
	 */
	public void recordAdProgress(String key, Map<String, Object> adDetails) {
		if ( !this.enabled ) return;
		
		// Precondition: adDetails must hold an Integer under adTimeSpentPlaying.
		int adTimeSpentPlaying = (Integer)adDetails.get("adTimeSpentPlaying");
		
		// An unchanged time since the last flush records nothing, which also keeps adIncrements
		// below from being zero.
		if ( adTimeSpentPlaying != lastAdTimeSpent ) {
			pendingAdProgress = new HashMap<String, Object>();
			pendingAdProgress.put("eventParams", buildEventParams(key, adDetails));
			pendingAdProgress.put("videoData", videoData);
			pendingAdProgress.put("adTimeSpentPlaying", adTimeSpentPlaying);
			
			// The increment is measured from the last flushed value, not the previous call. With
			// interval 5 and last flushed 0, a time of 3 stays pending, 5 flushes and moves last
			// to 5, and the next flush needs 10.
			int adIncrements = adTimeSpentPlaying - lastAdTimeSpent;		
			if ( adProgressReportInterval > 0 && adIncrements % adProgressReportInterval == 0 ) {
				flushAdProgress();
			}
		}
	}

	/**
	 * Posts the buffered ad_progress event with the video data captured when it was recorded, then
	 * moves lastAdTimeSpent forward; it does nothing when nothing is pending.
	 */
	private void flushAdProgress() {
		if ( pendingAdProgress != null && this.enabled ) {
			PlayerUtils.postAspenEventItem("ad_progress", (Map<String,String>)pendingAdProgress.get("eventParams"), (Map<String,String>)pendingAdProgress.get("videoData"));
			lastAdTimeSpent = (Integer)pendingAdProgress.get("adTimeSpentPlaying");
			pendingAdProgress = null;
		}
	}
	
	/**
	 * Content is ready to play and is loading into the player
	 */
	public void postContentStart(String key, String contentId, PlayerConstants.PlayerType playerType, String userToken, String url) {
		if ( this.enabled ) {
			Map<String,String> map = buildEventParams(key, null);
			// Relies on onVideoStart having set videoData. Mode here comes from the isLive flag in
			// that map, while postVideoPlay derives mode from the content duration.
			String isLive = videoData.get("isLive");
			String mode = (isLive != null && PlayerUtils.isEnabledFlag(isLive)) ? "live" : "vod";
			map.put("mode", mode);
			
			String playerTypeName = "native";
			if ( playerType == PlayerConstants.PlayerType.PRIMETIME ) playerTypeName = "primetime";
			else if ( playerType == PlayerConstants.PlayerType.NEXSTREAM ) playerTypeName = "nexstreaming";
			map.put("playerType", playerTypeName);
			
			// Any non-empty user token counts as authenticated; the token itself is not added to
			// the event.
			boolean hasAuth = !StringUtils.isEmpty(userToken);
			String authState = "authenticated";
			if (!hasAuth) authState = "not authenticated";
			
			map.put("authState", authState);
			map.put("streamUrl", url);
			
			PlayerUtils.postAspenEventItem("contentStart", map, videoData);
		}
	}
	
	/**
	 * Content video has ended completely.
	 */
	public void postVideoFinish(String key,String contentId) {
		if ( this.enabled ) {
			Map<String,String> map = this.buildEventParams(key, null);
			PlayerUtils.postAspenEventItem("video_finish", map, videoData);
		}
	}
	
	/**
	 * Player error has found during foreground playing
	 */
	public void postError(String key, PlayerError error, String videoId) {
		if ( this.enabled ) {
			Map<String,String> map = this.buildEventParams(key, null);
			// errorCode is the ErrorType report code, and errorMessage is the full pipe-joined
			// text from PlayerError.toString.
			map.put("errorCode", error.getType());
			map.put("errorMessage", error.toString());
			PlayerUtils.postAspenEventItem("error", map, videoData);
		}
	}
	
	/**
	 * User has paused playback
	 */
	public void postVideoPause(String key, String contentId, boolean isAutoPlay) {
		if ( this.enabled ) {
			Map<String,String> map = this.buildEventParams(key, null);
			// isPaused mirrors isAutoPlay, and head reports the playhead stored by the last
			// postPlayhead call, not a fresh position.
			if ( isAutoPlay ) {
				map.put("isPaused", "true");
			} else {
				map.put("isPaused", "false");
			}
			map.put("head", Integer.toString(this.currentPlayhead));
			PlayerUtils.postAspenEventItem("video_pause", map, videoData);
		}
	}
	
	/**
	 * Content video has started playing
	 */
	public void postVideoPlay(String key, String contentId, boolean ccAvailable, PlayerConstants.PlayerType playerType, int startupMillis, Map<String,String> convivaOptions, String url, String franchise) {
		if ( this.enabled ) {
			Map<String,String> eventMap = this.buildEventParams(key, null);
			eventMap.put("ccAvailable", ccAvailable ? "true" : "false");
			
			String mode = "live";
			if ( this.videoXml.getContentDurationActual() > 0 ) mode = "vod";
			eventMap.put("mode", mode);
			
			String playerTypeName = "native";
			if ( playerType == PlayerConstants.PlayerType.PRIMETIME ) playerTypeName = "primetime";
			else if ( playerType == PlayerConstants.PlayerType.NEXSTREAM ) playerTypeName = "nexstreaming";
			
			// derive protocol and server type from the stream url's extension
			String extension = url.substring(url.lastIndexOf(".")+1);
			// The extension is everything after the last dot, so .../master.m3u8 gives m3u8 and
			// sets hls for both keys. With no dot the whole URL is compared, and an unmatched
			// extension adds neither protocol nor serverType.
			if ( extension.equalsIgnoreCase("m3u8") || extension.equalsIgnoreCase("m3u") ) {
				eventMap.put("protocol", "hls");
				eventMap.put("serverType", "hls");
			} else if ( extension.equalsIgnoreCase("mp4") ) {
				eventMap.put("protocol", "mp4");
				eventMap.put("serverType", "progressive");
			}
			
			// franchise is put even when null; joinTime below turns, for example, 2500 ms into
			// "2.5".
			eventMap.put("playerType", playerTypeName);
			eventMap.put("franchise", franchise);
			// startup time in seconds
			eventMap.put("joinTime", String.valueOf(startupMillis / 1000.0));
			// playOptions contain an object representing the Conviva Play Options
			Map<String,Object> playOptions = new HashMap<String, Object>();
			if ( convivaOptions != null ) {
				playOptions.put("convivaTags", new JSONObject(convivaOptions));
			}
			// playOptions is sent only when Conviva tags were given, as JSON shaped
			// {convivaTags:{...}}; with null options the key is left out.
			if ( playOptions.size() > 0 ) {
				JSONObject json = new JSONObject(playOptions);
				eventMap.put("playOptions", json.toString());
			}
			PlayerUtils.postAspenEventItem("video_play", eventMap, videoData);
		}
	}
	
	/**
	 * Event is sent frequently during playback
	 */
	public void postPlayhead(String key, int playhead, int startWindow, int endWindow, boolean ccAvailable, boolean ccOpen, String ccLang, long timeSpentPlaying, int timeSpentBuffering, int dvrAvail, int dvrAmt, Map<String, Object> extras) {
		if ( !this.enabled ) return;
		
		Log.v("CVP_PlayerAspenEventPoster","onCvpPlayhead|playSec=" + playhead + "|currentPlayhead=" + this.currentPlayhead + "|timeSpentPlaying=" + timeSpentPlaying);
		
		Map<String,String> map = this.buildEventParams(key, null);
		map.put("head", String.valueOf(playhead));
		
		map.put("ccAvailable", ccAvailable ? "true" : "false");
		map.put("ccEnabled", ccOpen ? "true" : "false");
		map.put("ccTrackLang", ccLang);
		
		map.put("timeSpentPlaying", String.valueOf(timeSpentPlaying));
		// Buffering time is divided into seconds (1500 gives 1.5), while timeSpentPlaying is sent
		// unconverted.
		map.put("timeSpentBuffering", String.valueOf(timeSpentBuffering / 1000.0));
		
		map.put("dvrAvailable", "true");
		// dvrWindow is added only for live content, as dvrAmt minus dvrAvail; 3600 and 600 give
		// 3000.
		if ( this.videoXml.getContentDurationActual() <= 0 ) {
			map.put("dvrWindow", Integer.toString(dvrAmt - dvrAvail));
		}		
		
		// A fresh pending event replaces any unsent one on every call, so only the latest playhead
		// between flushes is posted.
		this.pendingContentProgress = new HashMap<String, Map<String,String>>();
		this.pendingContentProgress.put("eventParams", map);
		this.pendingContentProgress.put("videoData", videoData);
		
		// Flushes at positive multiples of the interval, once per playhead value. With interval
		// 10, moving from 19 to 20 posts contentProgress and contentQos, while a repeat call at 20
		// only refreshes the pending event.
		if ( playhead > 0
				&& this.currentPlayhead != playhead 
				&& this.progressReportInterval > 0
				&& playhead % this.progressReportInterval == 0 ) {
			flushContentProgress();
			postContentQos(key, extras);
		}
		// Updated after the check so that the comparison above sees the previous call's playhead.
		this.currentPlayhead = playhead;
	}
	
	/**
	 * Playback has been interrupted
	 */
	public void postVideoInterrupt(String key,String contentId) {
		if ( this.enabled ) {
			// Both buffers are flushed first so that their progress is posted before the interrupt
			// event.
			flushAdProgress();
			flushContentProgress();
			Map<String,String> map = this.buildEventParams(key, null);
			PlayerUtils.postAspenEventItem("video_interrupt", map, videoData);
		}
	}
	
	/**
	 * Posts the buffered contentProgress event with the video data captured at record time, then
	 * clears it; it does nothing when nothing is pending.
	 */
	private void flushContentProgress() {
		if ( this.pendingContentProgress != null && this.enabled ) {
			PlayerUtils.postAspenEventItem("contentProgress", this.pendingContentProgress.get("eventParams"), this.pendingContentProgress.get("videoData"));
			this.pendingContentProgress = null;
		}
	}
	
	/**
	 * Called only alongside an interval flush in postPlayhead, and it posts nothing when the
	 * caller passed no extras.
	 */
	private void postContentQos(String key, Map<String, Object> extras) {
		if ( extras != null ) {
			Map<String,String> map = this.buildEventParams(key, extras);
			PlayerUtils.postAspenEventItem("contentQos", map, videoData);
		}
	}
	
	/**
	 * Content video has stopped completely during or at the end of foreground playing
	 */
	public void postVideoStop(String key,String contentId) {
		if ( this.enabled ) {
			// preflush ad progress
			flushAdProgress();
			// preflush pending content progress
			flushContentProgress();
			Map<String,String> map = this.buildEventParams(key, null);
			PlayerUtils.postAspenEventItem("video_stop", map, videoData);
		}
	}
	
	// ------------------
	// AspenLogger Events
	// ------------------
	
	/**
	 * Triggered when content is ready to be played and is loading into the player
	 */
	public void onVideoStart(String key,String contentId,VideoXmlBean videoData) {
		// Must run before the content events of each video, because they read videoXml and
		// videoData set here. The play count is incremented before buildEventParams, so the config
		// event already carries the new count.
		if ( this.enabled ) {
			// increment the play counter
			this.aspenLogger.incrementPlayCount();
			// store the video xml bean
			this.videoXml = videoData;
			// store the aspen config data
			this.videoData = videoData.getDataMap();
			// post videoXml aspen data
			Map<String,String> map = this.buildEventParams(key, null);
			// post it
			PlayerUtils.postVideoConfigAspenEventItem(map, this.videoData);
			// set progress interval from Aspen Config data
			this.progressReportInterval = this.aspenLogger.getProgressReportInterval();
			// The intervals are read again on each video start rather than once at construction.
			this.adProgressReportInterval = this.aspenLogger.getAdProgressReportInterval();
		}
	}
	
	/**
	 * Built without buildEventParams, so the event has no playerId or contentCount, and it is
	 * posted with null video data. The method argument only fills trackFormat, falling back to the
	 * 608 caption format when null, while the method and trackType keys are always "persisted".
	 */
	public void postClosedCaptionStart(String contentId, String method, int ccTrackId, String ccLang, String ccChannel, String ccTitle) {
		if ( this.enabled ) {
			Map<String,String> map = new HashMap<String, String>();
			
			map.put("contentId", contentId);
			map.put("method", "persisted");
			map.put("trackType", "persisted");
			map.put("trackFormat", (method == null) ? PlayerConstants.CAPTION_FORMAT_608 : method);
			map.put("trackLang", ccLang);
			map.put("trackId", Integer.toString(ccTrackId));
			map.put("trackChannel", ccChannel);
			map.put("trackLabel", ccTitle);
			
			PlayerUtils.postAspenEventItem("closedCaptionStart", map, null);
		}
	}
	
	/**
	 * The three stream events differ only in event name and share postStreamEvent.
	 */
	public void postStreamInfo(String key, int maxIndex, int currentIndex, int bitrate) {
		this.postStreamEvent("streamInfo", key, maxIndex, currentIndex, bitrate);
	}
	
	public void postStreamSwitchStart(String key, int maxIndex, int currentIndex, int bitrate) {
		this.postStreamEvent("streamSwitchStart", key, maxIndex, currentIndex, bitrate);
	}
	
	public void postStreamSwitchStop(String key, int maxIndex, int currentIndex, int bitrate) {
		this.postStreamEvent("streamSwitchStop", key, maxIndex, currentIndex, bitrate);
	}
	
	private void postStreamEvent(String eventName, String key, int maxIndex, int currentIndex, int bitrate) {
		if ( this.enabled ) {
			Map<String,String> map = this.buildEventParams(key, null);
			map.put("maxIndex", Integer.toString(maxIndex));
			map.put("currentIndex", Integer.toString(currentIndex));
			// Bitrate is integer-divided by 1000, so 2,500,000 gives 2500 and 999 gives 0.
			map.put("currentBitrate", Integer.toString(bitrate / 1000));
			PlayerUtils.postAspenEventItem(eventName, map, videoData);
		}
	}
	
	// -----------
	// Not Handled
	// -----------
	
	/**
	 * Simply ignore an event
	 */
	public void ignoreEvent(String type) {
		
	}
	
	/**
	 * Post content blackout event
	 */
	public void postContentBlackout(String key, Map<String, Object> blackoutDetails) {
		// Blackout details become event params, and the event is posted with null video data, so
		// it reads no state set by onVideoStart.
		if ( this.enabled ) {
			Map<String,String> eventParams = this.buildEventParams(key, blackoutDetails);
			PlayerUtils.postAspenEventItem("contentBlackout", eventParams, null);
		}
	}
	
	/**
	 * Post akamai token request event
	 */
	public void postAkamaiTokenRequest(String key, Map<String, Object> details, Map<String, String> videoXmlData) {
		if ( this.enabled ) {
			// Token requests take their video data from the caller, not the stored map, so they do
			// not depend on onVideoStart.
			Map<String,String> eventParams = buildEventParams(key, details);
			PlayerUtils.postAspenEventItem("akamaiTokenRequest", eventParams, videoXmlData);
		}
	}
	
	/**
	 * Post akamai token response event
	 */
	public void postAkamaiTokenResponse(String resultCode, Map<String, Object> details) {
		if ( this.enabled ) {
			// The result code fills the playerId entry of the params, and the response carries no
			// video data.
			Map<String,String> eventParams = buildEventParams(resultCode, details);
			PlayerUtils.postAspenEventItem("akamaiTokenResponse", eventParams, null);
		}
	}
	
	/**
	 * Post heartbeat token request event
	 */
	public void postHeartbeatTokenRequest(String key, Map<String, Object> details, Map<String, String> videoXmlData) {
		if ( this.enabled ) {
			Map<String,String> eventParams = buildEventParams(key, details);
			PlayerUtils.postAspenEventItem("heartbeatTokenRequest", eventParams, videoXmlData);
		}
	}
	
	/**
	 * Post heartbeat token response event
	 */
	public void postHeartbeatTokenResponse(String resultCode, Map<String, Object> details) {
		if ( this.enabled ) {
			// Same shape as the Akamai response: the result code fills playerId and no video data
			// is sent.
			Map<String,String> eventParams = buildEventParams(resultCode, details);
			PlayerUtils.postAspenEventItem("heartbeatTokenResponse", eventParams, null);
		}
	}
}
