/*
 * Checks that app events reach the analytics trackers by reading what they log through
 * Robolectric's ShadowLog. One test walks a paid user through the UI from Shows to a played
 * episode. The other feeds a video play straight to one handler. Assertions poll the log for a tag
 * until one entry holds every expected fragment.
 */
package com.cybero.apps.ott.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.cybero.apps.ott.AppHarness;
import com.cybero.apps.ott.MainActivity;
import com.cybero.apps.ott.analytics.handlers.upsight.VideoHandler;
import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The stand-in server's config turns analytics on: the real trackers run and their SDK stand-ins log what they get. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest
{
	@Before
	public void setUp()
	{
		AppHarness.prepare();
		StandInServer.reset();
	}

	@Test
	public void pageViewsNavClicksAndVideoEventsReachTheTrackers() throws Exception
	{
		MainActivity activity = AppHarness.startPaid(null);
		// Waits up to 8 seconds for the screen texts to stay unchanged for 1.5 seconds before the
		// first tap.
		AppHarness.settle(activity, 8000);

		tap(activity, "SHOWS");
		assertTrue(AppHarness.runUntil(10000, logged("ADMS_Measurement", "trackAppState adu:asott:/shows ")));
		assertTrue(AppHarness.runUntil(10000, logged("Kontagent", "customEvent navigation_clicked", "st2=shows")));

		assertTrue(AppHarness.runUntil(10000, AppHarness.shown(activity, "Alpha Show")));
		tap(activity, "Alpha Show");
		assertTrue(AppHarness.runUntil(10000, AppHarness.shown(activity, "Pilot")));
		tap(activity, "Pilot");
		assertTrue(AppHarness.runUntil(20000, logged("ADMS_Measurement", "trackLink null o eventvideostart", "videotitle=alpha show:pilot")));
		// These two are checked once, not polled, so both entries must already be logged by the
		// time the wait above finds the video start.
		assertTrue(logged("Kontagent", "customEvent start_video_successful", "st2=Alpha Show").call());
		assertTrue(logged("KochavaFeature", "event video_view pilot").call());
	}

	@Test
	public void aVideoPlayReachesUpsightOnceWithItsShowAndEpisode()
	{
		Video video = new Video();
		video.contentType = VideoContentType.EPI;
		video.collectionTitle = "Alpha Show";
		video.seasonNumber = 1;
		video.episodeNumber = 2;
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("eventType", "video_play");
		params.put("media", video);
		// Calls the handler directly, with no activity or looper. Season 1 and episode 2 must show
		// up as text in the single entry logged under the tag.
		new VideoHandler().track(params);

		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Kontagent");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).msg.contains("st3=season 1 episode 2"));
	}

	private static Callable<Boolean> logged(final String p_tag, final String... p_parts)
	{
		return new Callable<Boolean>()
		{
			public Boolean call()
			{
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(p_tag))
				{
					// An entry matches only when it holds every part. With no parts any entry
					// matches, and a tag with no entries gives false.
					boolean all = true;
					for (String part : p_parts) all &= item.msg.contains(part);
					if (all) return true;
				}
				return false;
			}
		};
	}

	/** Clicks the shown text's clickable view, or its row when it sits in a list. */
	private static void tap(MainActivity p_activity, String p_text)
	{
		// The text must be shown. The walk up stops at the first view that handles clicks or whose
		// parent is a list. A list row is clicked through performItemClick with its position and
		// id.
		View view = AppHarness.findText(p_activity, p_text);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
		if (view.hasOnClickListeners())
		{
			view.performClick();
			return;
		}
		AdapterView<?> list = (AdapterView<?>) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
	}
}
