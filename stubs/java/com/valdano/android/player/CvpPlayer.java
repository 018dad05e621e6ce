/*
 * Stand-in for the video player SDK's player (com.valdano.android.player.CvpPlayer). A renderer is not
 * rebuilt: the player plays a timeline on the main looper's clock. setAppConfiguration starts the project's
 * own ConfigLoader; initPlayer reports onPlayerInit once that config is loaded; initMedia reads the video's
 * media data (its duration) from the data source the config names (dataSrc, "${CONTENT_ID}" replaced), then reports onMediaInit, onCvpPlay, the caption tracks
 * the media data names, a playhead each second and onCvpCompleted at the end. pause, resume, seekTo, stop and
 * close act on that clock. A video the data source does not know gives onCvpError with NO_MEDIA_FOR_KEY. All
 * times are in seconds. Each playback step is also reported to the analytics listener (onAnalyticEvent with the
 * step's type, e.g. video_play).
 */
package com.valdano.android.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.valdano.android.ConfigLoader;
import com.valdano.android.CvpError;
import com.valdano.android.PlayerConstants;
import com.valdano.android.analytics.AnalyticEventListener;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.commons.beans.VideoXmlBean;
import com.valdano.android.player.closedCaption.Settings;
import com.valdano.android.utils.NetworkClient;
import com.valdano.android.utils.NetworkClientCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CvpPlayer
{
	/**
	 * The app's player configuration, handed to ConfigLoader.
	 */
	public interface AppConfiguration
	{
		Context getContext();

		String getPlayerContext();

		String getBrand();

		String getContainerId();
	}

	private static final String TAG = "CVP_Player";

	protected static AppConfiguration k_appConfiguration;
	protected static boolean k_captionsEnabled;
	protected static Settings k_captionSettings = new Settings();
	protected static int k_logLevel;
	protected static int k_playerCount;

	protected Activity m_activity;
	protected AnalyticEventListener m_analyticListener;
	protected FrameLayout m_base;
	protected ClosedCaptionTrack m_captionTrack;
	protected boolean m_closed;
	protected String m_contentID;
	protected int m_duration;
	protected Handler m_handler;
	protected CvpPlayerCallback m_listener;
	protected boolean m_muted;
	protected boolean m_paused;
	protected boolean m_playing;
	protected String m_playerID;
	protected int m_position;
	protected Runnable m_tick;
	protected PlayerConstants.PlayerType m_type;

	// [Static]

	public static CvpPlayer create(PlayerConstants.PlayerType p_type, Activity p_activity, FrameLayout p_base)
	{
		return new CvpPlayer(p_type, p_activity, p_base);
	}

	public static void setLogLevel(int p_level)
	{
		k_logLevel = p_level;
	}

	public static void setAppConfiguration(AppConfiguration p_config)
	{
		setAppConfiguration(p_config, null);
	}

	/**
	 * p_url is the config mapping URL, or null for the brand's default.
	 */
	public static void setAppConfiguration(AppConfiguration p_config, String p_url)
	{
		k_appConfiguration = p_config;

		ConfigLoader.setAppConfiguration(p_config.getContext(), p_config.getPlayerContext(), p_config.getBrand(), p_config.getContainerId(), p_url, null);
	}

	public static boolean isCaptionsEnabled()
	{
		return k_captionsEnabled;
	}

	public static Settings getCaptionSetting()
	{
		return k_captionSettings;
	}

	// [Constructor]

	protected CvpPlayer(PlayerConstants.PlayerType p_type, Activity p_activity, FrameLayout p_base)
	{
		m_type = p_type;
		m_activity = p_activity;
		m_base = p_base;
		m_playerID = "cvp" + (++k_playerCount);
		m_handler = new Handler(Looper.getMainLooper());
		m_tick = new Runnable()
		{
			@Override
			public void run()
			{
				onTick();
			}
		};
	}

	// [Listeners]

	public void setAnalyticEventListener(AnalyticEventListener p_listener)
	{
		m_analyticListener = p_listener;
	}

	public void setPlayerListener(CvpPlayerCallback p_listener)
	{
		m_listener = p_listener;
	}

	// [Player and media]

	/**
	 * Reports onPlayerInit once the player config is loaded, or CONFIG_LOAD_ERROR when it cannot be.
	 */
	public void initPlayer()
	{
		String containerID = k_appConfiguration != null ? k_appConfiguration.getContainerId() : null;

		ConfigLoader.updateConfig(new ConfigLoader.ConfigLoaderCallback()
		{
			@Override
			public void configLoaded(final boolean p_success)
			{
				post(new Runnable()
				{
					@Override
					public void run()
					{
						if (p_success)
							m_listener.onPlayerInit(m_playerID);
						else
							reportError(CvpError.ErrorCode.CONFIG_LOAD_ERROR);
					}
				});
			}
		}, containerID);
	}

	/**
	 * Reads the media data of p_contentID from the config's data source. The "seek" play config override
	 * (seconds) is where playback starts.
	 */
	public void initMedia(String p_contentID, String p_token, Map<String, Map<String, String>> p_params)
	{
		Map<String, String> overrides = p_params != null ? p_params.get(PlayerConstants.PLAY_CONFIG_OVERRIDES) : null;
		String seek = overrides != null ? overrides.get(PlayerConstants.PLAYER_CONFIG_SEEK) : null;
		final int start = seek != null ? Integer.parseInt(seek) : 0;
		String dataSrc = ConfigLoader.getDataSrc();

		stopClock();
		m_playing = false;
		m_contentID = p_contentID;

		new NetworkClient().get(dataSrc != null ? dataSrc.replace("${CONTENT_ID}", Uri.encode(p_contentID)) : null, new NetworkClientCallback()
		{
			@Override
			public void onSuccess(String p_content)
			{
				final VideoXmlBean bean;

				try
				{
					bean = parseMediaData(p_content);
				}
				catch (Exception e)
				{
					Log.e(TAG, "media data parse failed", e);
					postError(CvpError.ErrorCode.CONTENT_XML_PARSE_ERROR);
					return;
				}

				postStart(bean, start);
			}

			@Override
			public void onFailure(Throwable p_error, String p_content)
			{
				Log.e(TAG, "media data load failed", p_error);
				// The data source answered, but has nothing for this key.
				postError(p_content != null ? CvpError.ErrorCode.NO_MEDIA_FOR_KEY : CvpError.ErrorCode.CONTENT_XML_LOAD_ERROR);
			}
		});
	}

	public int getDuration()
	{
		return m_duration;
	}

	public int getCurrentPosition()
	{
		return m_position;
	}

	public boolean isPlaying()
	{
		return m_playing && !m_paused;
	}

	public boolean canPause()
	{
		return m_playing && !m_paused;
	}

	// [Playback]

	public void pause()
	{
		if (m_playing && !m_paused)
		{
			m_paused = true;
			stopClock();
			m_listener.onCvpPaused(m_playerID, m_contentID, true);
			reportAnalytic("video_pause");
		}
	}

	public void resume()
	{
		if (m_playing && m_paused)
		{
			m_paused = false;
			startClock();
			m_listener.onCvpPaused(m_playerID, m_contentID, false);
			reportAnalytic("video_resume");
		}
	}

	/**
	 * Moves the timeline to p_position (seconds, within the video); the next playhead reports it.
	 */
	public void seekTo(int p_position)
	{
		m_position = m_duration > 0 ? Math.max(0, Math.min(p_position, m_duration)) : Math.max(0, p_position);

		if (isPlaying())
			startClock();
	}

	public void stop()
	{
		if (m_playing)
		{
			m_playing = false;
			m_paused = false;
			m_position = 0;
			stopClock();
			m_listener.onCvpStop(m_playerID, m_contentID);
			reportAnalytic("video_stop");
		}
	}

	public void muteVideo()
	{
		m_muted = true;
	}

	public void unmuteVideo()
	{
		m_muted = false;
	}

	public void setCaptions(boolean p_enabled)
	{
		k_captionsEnabled = p_enabled;
	}

	public void setClosedCaptionTrack(ClosedCaptionTrack p_track)
	{
		m_captionTrack = p_track;
	}

	// [Lifecycle]

	/**
	 * Ends the player: the clock stops and nothing more is reported, not even a pending media answer.
	 */
	public void close()
	{
		m_closed = true;
		m_playing = false;
		stopClock();
	}

	public void onDestroy()
	{
		close();
	}

	public void onPause()
	{
		pause();
	}

	public void onStop()
	{
		pause();
	}

	public void onResume()
	{
		// Playback goes on through resume(), which the host calls next.
	}

	public void onSaveInstanceState()
	{
		// The timeline lives in this object only: nothing to save.
	}

	// [Internal]

	/**
	 * The media data document: <video id="..."> whose child elements (title, contentType, auth, duration in
	 * seconds, 0 for a live feed, and optionally captions: the caption languages, comma separated) make the
	 * data map.
	 */
	protected VideoXmlBean parseMediaData(String p_content) throws Exception
	{
		InputSource source = new InputSource(new StringReader(p_content));
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
		NodeList children = root.getChildNodes();
		Map<String, String> data = new HashMap<String, String>();

		data.put("id", root.getAttribute("id"));

		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
				data.put(children.item(i).getNodeName(), children.item(i).getTextContent().trim());
		}

		return new VideoXmlBean(data, Integer.parseInt(data.get("duration")));
	}

	protected void postStart(final VideoXmlBean p_bean, final int p_start)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				startMedia(p_bean, p_start);
			}
		});
	}

	protected void startMedia(VideoXmlBean p_bean, int p_start)
	{
		if (m_closed)
			return;

		m_duration = p_bean.getContentDurationActual();
		m_position = 0;
		seekTo(p_start);

		m_listener.onMediaInit(m_playerID, m_contentID, p_bean);

		m_playing = true;
		m_paused = false;
		m_listener.onCvpPlay(m_playerID, m_contentID);
		reportAnalytic("video_play");

		String captions = p_bean.getDataMap().get("captions");
		if (captions != null)
		{
			List<ClosedCaptionTrack> tracks = new ArrayList<ClosedCaptionTrack>();
			for (String lang : captions.split(","))
				tracks.add(new ClosedCaptionTrack(lang.trim()));
			m_listener.onClosedCaptionData(m_playerID, tracks);
		}

		startClock();
	}

	/**
	 * One second of playback: a live video (no duration) runs on, any other completes at its end.
	 */
	protected void onTick()
	{
		if (!isPlaying())
			return;

		m_position = m_duration > 0 ? Math.min(m_position + 1, m_duration) : m_position + 1;
		m_listener.onCvpPlayhead(m_playerID, m_position, m_duration > 0 ? m_duration : m_position, m_duration, 0, m_duration > 0 ? m_duration : m_position);

		if (m_position % 60 == 0)
			reportAnalytic("video_progress");

		if (m_duration > 0 && m_position >= m_duration)
		{
			m_playing = false;
			m_listener.onCvpCompleted(m_playerID, m_contentID);
			reportAnalytic("video_complete");
		}
		else
		{
			m_handler.postDelayed(m_tick, DateUtils.SECOND_IN_MILLIS);
		}
	}

	protected void startClock()
	{
		m_handler.removeCallbacks(m_tick);
		m_handler.postDelayed(m_tick, DateUtils.SECOND_IN_MILLIS);
	}

	protected void stopClock()
	{
		m_handler.removeCallbacks(m_tick);
	}

	protected void post(final Runnable p_runnable)
	{
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!m_closed)
					p_runnable.run();
			}
		});
	}

	protected void postError(final CvpError.ErrorCode p_code)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				reportError(p_code);
			}
		});
	}

	/**
	 * The analytics event of a playback step, named by its type (video_play, video_pause, video_resume,
	 * video_progress each minute of playback, video_complete, video_stop), with no extra data.
	 */
	protected void reportAnalytic(String p_type)
	{
		if (m_analyticListener != null)
			m_analyticListener.onAnalyticEvent(p_type, p_type, new HashMap<String, String>());
	}

	protected void reportError(CvpError.ErrorCode p_code)
	{
		m_playing = false;
		stopClock();
		m_listener.onCvpError(m_playerID, m_contentID, new CvpError(p_code, new HashMap<String, String>()));
	}
}
