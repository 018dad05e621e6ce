package com.cybero.apps.ott.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.cybero.apps.ott.AppHarness;
import com.cybero.apps.ott.MainActivity;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.video.ui.UIVideoControls;
import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.jalsator.routing.Router;
import com.google.inject.Inject;
import com.jalsator.utils.DependencyUtil;
import com.valdano.android.player.CvpPlayer;
import com.valdano.video.history.VideoHistoryManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The video page as a paid user reaches it: from a show's episode list, and from the history list. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest
{
	@Inject protected VideoHistoryManager m_historyMgr;
	@Inject protected Router m_router;

	@Before
	public void setUp()
	{
		AppHarness.prepare();
		StandInServer.reset();
	}

	@Test
	public void theVideoPagePlaysPausesSeeksCaptionsGoesFullScreenPlaysOnAndResumesFromHistory() throws Exception
	{
		final MainActivity activity = AppHarness.startPaid(null);
		DependencyUtil.inject(activity, this);
		tap(activity, "SHOWS");
		tap(activity, "Alpha Show");
		tap(activity, "Pilot");
		final UIVideoControls controls = activity.findViewById(R.id.controls);
		waitFor(activity, () -> controls.isShown() && controls.getValue() >= 2);

		// The play button pauses and resumes; a drag on the scrubber seeks; the position goes to history.
		activity.findViewById(R.id.playToggle).performClick();
		int paused = controls.getValue();
		idleSeconds(3);
		assertEquals(paused, controls.getValue());
		activity.findViewById(R.id.playToggle).performClick();
		idleSeconds(2);
		assertEquals(paused + 2, controls.getValue());
		drag(AppHarness.find(activity, R.id.scrubber), 0.5f);
		int seeked = controls.getValue();
		assertEquals(660, seeked, 10);
		idleSeconds(1);
		assertEquals(seeked + 1, controls.getValue());
		assertEquals(seeked + 1, m_historyMgr.get("v1").getLastViewedTime());

		// Captions: the CC button comes with the video's English track and turns them on.
		ToggleButton cc = activity.findViewById(R.id.ccToggle);
		assertTrue(cc.isShown());
		cc.performClick();
		assertEquals(cc.isChecked(), CvpPlayer.isCaptionsEnabled());

		// Landscape is full screen: no details, no nav; portrait brings them back.
		rotate(activity, "+land");
		assertNull(AppHarness.findText(activity, "MORE ALPHA SHOW"));
		assertNull(AppHarness.findText(activity, "SHOWS"));
		assertTrue(((ToggleButton) activity.findViewById(R.id.fullscreenToggle)).isChecked());
		rotate(activity, "+port");
		assertTrue(AppHarness.findText(activity, "MORE ALPHA SHOW") != null && AppHarness.findText(activity, "SHOWS") != null);

		// At the end the next in the show's playlist plays (Second Wind's preview: the playlist skips
		// sign-in-only episodes); MORE opens the show.
		drag(AppHarness.find(activity, R.id.scrubber), 1f);
		waitFor(activity, () -> AppHarness.findText(activity, "PREVIEW") != null && controls.getValue() >= 10);
		tap(activity, "MORE ALPHA SHOW");
		waitFor(activity, () -> AppHarness.findText(activity, "SEASON 1") != null);

		// History offers to resume the part-watched episode, which then replays at its end.
		tap(activity, "HISTORY");
		tap(activity, "Preview");
		waitFor(activity, () -> AppHarness.findText(activity, "RESUME") != null);
		tap(activity, "RESUME");
		waitFor(activity, () -> position(activity) > 0);
		assertTrue(position(activity) >= 10);
		drag(AppHarness.find(activity, R.id.scrubber), 1f);
		waitFor(activity, () -> AppHarness.findText(activity, "REPLAY") != null);
		tap(activity, "REPLAY");
		waitFor(activity, () -> position(activity) > 0);
		assertTrue(position(activity) < 5);
	}

	@Test
	public void aListedVideoNoLongerActiveSaysSo() throws Exception
	{
		MainActivity activity = AppHarness.startPaid(null);
		DependencyUtil.inject(activity, this);
		Video video = new Video();
		video.ID = "v1";
		video.contentType = VideoContentType.EPI;
		video.active = false;
		ArrayList<Video> videos = new ArrayList<Video>();
		videos.add(video);
		Bundle params = new Bundle();
		params.putParcelable("video", video);
		params.putParcelableArrayList("videos", videos);
		m_router.open("video/v1", params);
		waitFor(activity, AppHarness.shown(activity, activity.getString(R.string.video_error_inactive)));
	}

	/** The shown controls' playhead, -1 while they are hidden. */
	public static int position(Activity p_activity)
	{
		UIVideoControls controls = AppHarness.find(p_activity, R.id.controls);
		return controls != null ? controls.getValue() : -1;
	}

	private void rotate(MainActivity p_activity, String p_qualifiers)
	{
		RuntimeEnvironment.setQualifiers(p_qualifiers);
		p_activity.onConfigurationChanged(p_activity.getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down on the scrubber at the given fraction of its width and lifted. */
	private static void drag(SeekBar p_bar, float p_fraction)
	{
		float x = p_bar.getPaddingLeft() + p_fraction * (p_bar.getWidth() - p_bar.getPaddingLeft() - p_bar.getPaddingRight());
		long now = SystemClock.uptimeMillis();
		p_bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, p_bar.getHeight() / 2f, 0));
		p_bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, p_bar.getHeight() / 2f, 0));
	}

	/** A tap on the text once shown: on its nearest clickable view, or as a click on its list row. */
	public static void tap(Activity p_activity, String p_text) throws Exception
	{
		waitFor(p_activity, AppHarness.shown(p_activity, p_text));
		View view = AppHarness.findText(p_activity, p_text);
		for (; !view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView); view = (View) view.getParent());
		if (view.hasOnClickListeners()) view.performClick();
		else ((AdapterView<?>) view.getParent()).performItemClick(view, ((AdapterView<?>) view.getParent()).getPositionForView(view), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(Activity p_activity, Callable<Boolean> p_condition) throws Exception
	{
		assertTrue("not met; shown: " + AppHarness.visibleTexts(p_activity), AppHarness.runUntil(15000, p_condition));
	}

	private static void idleSeconds(int p_seconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(p_seconds));
	}
}
