/*
 * Tests UIVideoPlayer on its own, outside the video page: startApp launches the app, waits for the
 * config, builds a player from the config's cvp settings, and adds it over the activity's content.
 * The tests load videos fetched through GetVideoService, then check the playhead and controls,
 * advancing to the next playlist video, the message for a video with no media, and the hidden cast
 * button. Time moves only through the main looper. idleSeconds advances its clock, while waitFor
 * runs it without moving the clock and sleeps in real time so HTTP replies can arrive.
 */
package com.cybero.apps.ott.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybero.Await;
import com.cybero.apps.ott.AppHarness;
import com.cybero.apps.ott.MainActivity;
import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.R;
import com.cybero.videos.data.Video;
import com.cybero.videos.playlist.VideoPlaylistSelectionEvent;
import com.cybero.videos.services.GetVideoService;
import com.google.inject.Inject;
import com.jalsator.data.StringSet;
import com.jalsator.utils.DependencyUtil;
import com.squareup.otto.Subscribe;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.services.params.LoginParams;
import com.valdano.video.cvp.IAuthTokenManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The video player as the video page builds it, playing the stand-in server's videos on the player engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UIVideoPlayerTest
{
	/**
	 * All four fields are injected from the activity in startApp and used by the fetches, the
	 * login and configure.
	 */
	@Inject protected AccountManager m_accountMgr;
	@Inject protected IAuthTokenManager m_authMgr;
	@Inject protected Model m_model;
	@Inject protected GetVideoService m_videoService;

	/**
	 * Rebuilt for every test in startApp.
	 */
	protected MainActivity m_activity;
	protected UIVideoPlayer m_player;
	protected UIVideoControls m_controls;

	@Before
	public void startApp() throws Exception
	{
		AppHarness.prepare();
		StandInServer.reset();
		m_activity = AppHarness.start(null);
		DependencyUtil.inject(m_activity, this);
		// The config arrives asynchronously, and configure below reads m_model.config.video.cvp
		// from it.
		assertTrue("no config", AppHarness.runUntil(10000, () -> m_model.config != null));

		m_player = new UIVideoPlayer(m_activity);
		// The player is configured before it is attached and before any test loads a video.
		m_player.configure(m_activity, m_authMgr, m_model.config.video.cvp);
		m_activity.addContentView(m_player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The controls are looked up inside the player's own view tree.
		m_controls = m_player.findViewById(R.id.controls);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void playsPausesAndSeeksThenPlaysTheNextVideoAtTheEnd() throws Exception
	{
		// Requests c2 then c1; the first result plays and the second is expected next, so the test
		// depends on the result keeping that order.
		ArrayList<Video> videos = (ArrayList<Video>) Await.success(h -> m_videoService.send(new StringSet().add("c2").add("c1"), h));
		final Video first = videos.get(0), second = videos.get(1);
		final List<Video> selected = new ArrayList<Video>();
		// Records every selection event so that the last one can be checked after the playlist
		// advances.
		m_player.addListener(new Object()
		{
			@Subscribe
			public void onSelected(VideoPlaylistSelectionEvent p_event)
			{
				selected.add(p_event.video);
			}
		});

		m_player.load(first, videos);
		waitFor(() -> m_controls.getVisibility() == View.VISIBLE);
		// The controls' maximum equals the video's duration.
		assertEquals(first.duration, m_controls.getMaximum());

		// The playhead moves each second, stands still while paused, and goes on from where a seek put it.
		idleSeconds(3);
		// Three seconds of looper clock give position 3, so the playhead advances one step per
		// second.
		assertEquals(3, m_player.getPosition());
		m_player.pause();
		idleSeconds(3);
		assertEquals(3, m_player.getPosition());
		assertFalse(m_controls.isPlayToggled());
		// Seeks while paused and then plays, so one more second gives 100 + 1 = 101.
		m_player.setPosition(100);
		m_player.play();
		idleSeconds(1);
		assertEquals(101, m_player.getPosition());
		assertTrue(m_controls.isPlayToggled());

		// At the end the next video of the playlist is selected and plays.
		idleSeconds(first.duration - 101);
		// Idling for duration - 101 seconds reaches the end (for example, 499 for a 600-second
		// video); the next video is playing once the maximum equals its duration.
		waitFor(() -> m_player.isPlaying() && m_controls.getMaximum() == second.duration);
		// The most recent selection event must name the second video.
		assertEquals(second.ID, selected.get(selected.size() - 1).ID);
	}

	@Test
	public void aVideoWithoutMediaShowsThePlayersErrorMessage() throws Exception
	{
		// Built by hand rather than fetched; this is the case where the player must show its
		// unavailable message.
		Video missing = new Video();
		missing.ID = "gone";
		missing.playbackID = "gone";
		missing.title = "Gone";

		m_player.load(missing);
		final TextView message = m_player.findViewById(R.id.mainTxt);
		final String text = m_activity.getString(R.string.video_error_unavailable);
		// Waits until the main text view is shown and its text equals the unavailable string
		// resource.
		waitFor(() -> message.isShown() && text.equals(message.getText().toString()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theCastButtonStaysHiddenWhenNoDeviceIsFound() throws Exception
	{
		// Signed in and configured: only a cast device is missing.
		Await.success(h -> m_accountMgr.login(new LoginParams("", "alice", "alice123", false), h));
		// Only c2 is fetched, and its single video is loaded without a playlist.
		ArrayList<Video> videos = (ArrayList<Video>) Await.success(h -> m_videoService.send(new StringSet().add("c2"), h));

		m_player.load(videos.get(0));
		waitFor(() -> m_player.isPlaying());

		MediaRouteButton button = m_player.findViewById(R.id.media_route_button);
		// With no cast device found, the route button must be GONE rather than INVISIBLE.
		assertEquals(View.GONE, button.getVisibility());
	}

	/** Runs the main looper without moving its clock until the condition holds (HTTP answers arrive meanwhile). */
	protected static void waitFor(Callable<Boolean> p_condition) throws Exception
	{
		// Polls for up to ten seconds of real time, every 20 ms; each pass runs the looper's due
		// tasks without advancing its clock.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20))
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (p_condition.call()) return;
		}
		// Reaching the deadline without the condition holding fails the test.
		throw new AssertionError("condition not met within 10 s");
	}

	protected static void idleSeconds(int p_seconds)
	{
		// Moves the looper clock forward by whole seconds, running every task that falls due in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(p_seconds));
	}
}
