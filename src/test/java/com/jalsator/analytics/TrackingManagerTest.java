/*
 * Drives TrackingManager with two trackers, each holding one handler keyed by a track TYPE, and
 * reads what the handlers produced from Robolectric's ShadowLog. setUp puts the manager into
 * RESUMED before any tracker exists, so the trackers can only learn that state from the manager
 * when they are added. The two tests differ only in the enabled flag. logs() collects the message
 * text of one tag in the order it was logged.
 */
package com.jalsator.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cybero.apps.ott.analytics.handlers.omniture.PageViewedHandler;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.analytics.tracks.VideoTrack;
import com.cybero.videos.data.Video;
import com.jalsator.analytics.kochava.KochavaTracker;
import com.jalsator.analytics.omniture.OmnitureTracker;
import com.jalsator.app.ActivityLifeCycleState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's tracks through TrackingManager to the app's handlers, wired as Configurator does it: the trackers are
 * added after the activity resumed. What reaches the measurement libraries is read from their stand-ins' logs.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest
{
	private TrackingManager m_trackingMgr;
	private Video m_video;

	@Before
	public void setUp()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		m_trackingMgr = new TrackingManager();
		// No tracker exists yet when the state is set, so each tracker gets it only through
		// addTracker below.
		m_trackingMgr.setActivityState(activity, ActivityLifeCycleState.RESUMED);

		OmnitureTracker omniture = new OmnitureTracker();
		omniture.addHandler(PageViewedTrack.TYPE, new PageViewedHandler(activity));

		KochavaTracker kochava = new KochavaTracker();
		kochava.addHandler(VideoTrack.TYPE, new com.cybero.apps.ott.analytics.handlers.kochava.VideoHandler());

		m_trackingMgr.addTracker(OmnitureTracker.ID, omniture);
		m_trackingMgr.addTracker(KochavaTracker.ID, kochava);

		m_video = new Video();
		m_video.title = "The Pilot: Part 1";
	}

	@Test
	public void tracksReachTheHandlersForTheirIds()
	{
		m_trackingMgr.enabled(true);

		m_trackingMgr.track(new PageViewedTrack("Shows", "Episodes", "Show Page", false, "Night Shift"));
		// No CVP context: the null value is left out of the track.
		m_trackingMgr.track(new VideoTrack("video_play", null, m_video, null, false));

		List<String> omniture = logs("ADMS_Measurement");
		// Two entries are expected: setPersistentContextData, then a single trackAppState for the
		// page view. No Omniture handler is registered for VideoTrack.TYPE, so the video track
		// adds nothing to this tag.
		assertEquals(2, omniture.size());
		assertTrue(omniture.get(0), omniture.get(0).startsWith("setPersistentContextData"));
		// Values arrive lower-cased: the page name "Show Page" becomes "show page", and the
		// "Shows"/"Episodes" pair becomes subsection=shows:episodes.
		assertTrue(omniture.get(1), omniture.get(1).startsWith("trackAppState adu:asott:/show page "));
		assertTrue(omniture.get(1), omniture.get(1).contains("subsection=shows:episodes"));
		assertTrue(omniture.get(1), omniture.get(1).contains("broadcastfranchise=night shift"));

		// The Kochava tracker was added after RESUMED: only the replayed state built its SDK tracker.
		List<String> kochava = logs("KochavaFeature");
		// Only the last KochavaFeature line is checked, because other lines may come before it.
		// The title "The Pilot: Part 1" reaches the event as the slug the-pilot-part-1.
		assertEquals("event video_view the-pilot-part-1", kochava.get(kochava.size() - 1));
	}

	@Test
	public void disabledManagerTracksNothing()
	{
		m_trackingMgr.enabled(false);

		m_trackingMgr.track(new PageViewedTrack("Shows", "Episodes", "Show Page", false));
		m_trackingMgr.track(new VideoTrack("video_play", null, m_video, null, false));

		// The one line left is the entry that comes before the page view in the enabled test. No
		// trackAppState line is added while the manager is disabled.
		assertEquals(1, logs("ADMS_Measurement").size());
		// Other KochavaFeature lines may still be logged; only a line starting with "event" would
		// mean a track got through.
		for (String msg : logs("KochavaFeature"))
			assertTrue(msg, !msg.startsWith("event"));
	}

	/**
	 * Copies only the msg text of each ShadowLog item for the tag, keeping the logged order so the
	 * tests can check entries by position.
	 */
	private List<String> logs(String p_tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(p_tag))
			messages.add(item.msg);
		return messages;
	}
}
