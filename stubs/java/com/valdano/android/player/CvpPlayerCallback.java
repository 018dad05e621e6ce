/*
 * Stand-in for the video player SDK's player listener (com.valdano.android.player.CvpPlayerCallback): the
 * events a CvpPlayer reports about its player, its media, playback and ads.
 */
package com.valdano.android.player;

import com.valdano.android.CvpError;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.commons.beans.VideoXmlBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The player stub here calls only the init, media, caption, playhead, play, pause, stop, error and
 * completion events, never onAudioOnly, onCvpMidrollList, onCvpBuffering, onCvpBegin or any ad
 * event.
 */
public interface CvpPlayerCallback
{
	void onPlayerInit(String p_playerID);

	void onMediaInit(String p_playerID, String p_contentID, VideoXmlBean p_videoBean);

	void onAudioOnly(Boolean p_isAudio);

	void onClosedCaptionData(String p_playerID, List<ClosedCaptionTrack> p_tracks);

	void onCvpStop(String p_playerID, String p_contentID);

	void onCvpPlayhead(String p_playerID, int p_playSec, int p_bufferSec, int p_duration, int p_seekableRangeStart, int p_seekableRangeEnd);

	void onCvpPlay(String p_playerID, String p_contentID);

	void onCvpPaused(String p_playerID, String p_contentID, boolean p_paused);

	void onCvpMidrollList(String p_playerID, ArrayList<Integer> p_midrolls);

	void onCvpError(String p_playerID, String p_contentID, CvpError p_error);

	void onCvpCompleted(String p_playerID, String p_contentID);

	/**
	 * p_bufferingState is PlayerConstants.PLAYER_STATE_BUFFERING_BEGIN (5) or _END (6).
	 */
	void onCvpBuffering(String p_playerID, String p_contentID, int p_bufferingState);

	void onCvpBegin(String p_playerID, String p_contentID);

	void onCvpAdCreativeEnded(String p_playerID, Map<String, Object> p_params);

	void onCvpAdCreativeStarted(String p_playerID, Map<String, Object> p_params);

	void onCvpAdStarted(String p_playerID);

	void onCvpAdPlayhead(String p_playerID, double p_playSec, double p_bufferSec, double p_duration, String p_adID);

	void onCvpAdEnded(String p_playerID);
}
