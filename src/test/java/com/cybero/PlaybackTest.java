package com.cybero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybero.broadcasts.events.SimulcastStateEvent;
import com.cybero.broadcasts.utils.SimulcastManager;
import com.cybero.videos.data.Video;
import com.cybero.videos.playlist.VideoPlaylistEndedEvent;
import com.cybero.videos.playlist.VideoPlaylistManager;
import com.cybero.videos.playlist.VideoPlaylistSelectionEvent;
import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the player plays: the simulcast feeds' windows and ticks, and the playlist's next and end.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest
{
	static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	final ArrayList<Object> m_events = new ArrayList<Object>();
	final Object m_listener = new Object()
	{
		@Subscribe public void on(SimulcastStateEvent p_event) { m_events.add(p_event); }
		@Subscribe public void on(VideoPlaylistSelectionEvent p_event) { m_events.add(p_event); }
		@Subscribe public void on(VideoPlaylistEndedEvent p_event) { m_events.add(p_event); }
	};

	/** The UTC time of day p_minutes from now. */
	static Time at(int p_minutes)
	{
		Calendar calendar = Calendar.getInstance(UTC);
		calendar.setTimeInMillis(System.currentTimeMillis() + p_minutes * 60000L);
		return new Time(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	@Test
	public void simulcastFeedsAreLiveInTheirWindowsOnTheServerClock()
	{
		SimulcastManager manager = new SimulcastManager();
		TimeBlock east = new TimeBlock(at(-60), at(60), UTC), west = new TimeBlock(at(120), at(180), UTC);
		manager.configure(east, west);

		assertFalse(manager.isSimulcast(null));
		assertTrue(manager.isAvailable("v1"));
		assertTrue(manager.isAvailable("east"));
		assertEquals(0, manager.getTimeUntilStart("east"));
		assertFalse(manager.isAvailable("west"));
		long wait = manager.getTimeUntilStart("west");
		assertTrue("waits " + wait, wait > 7140 && wait <= 7200);

		// The player removes before it ever adds, and adds again on every load.
		manager.removeListener(m_listener);
		manager.addListener(m_listener);
		manager.addListener(m_listener);
		manager.start();
		manager.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(2, m_events.size());
		assertTrue(((SimulcastStateEvent) m_events.get(0)).eastAvailable);
		assertFalse(((SimulcastStateEvent) m_events.get(0)).westAvailable);
		manager.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(2, m_events.size());

		// The server clock is two and a half hours ahead: west has started there.
		west.offset = 150 * 60000L;
		assertTrue(manager.isAvailable("west"));
		// A block over midnight: all day but the half hour from 30 to 60 minutes on.
		manager.configure(new TimeBlock(at(60), at(30), UTC), west);
		assertTrue(manager.isAvailable("east"));
		// The config's daylight shift may give hour 24, which is midnight.
		east = new TimeBlock(at(30), at(60), UTC);
		east.start.hour += 24;
		manager.configure(east, west);
		assertFalse(manager.isAvailable("east"));
	}

	static Video video(String p_ID, boolean p_requiresAuth)
	{
		Video video = new Video();
		video.ID = video.playbackID = p_ID;
		video.collectionID = "s1";
		video.requiresAuth = p_requiresAuth;
		return video;
	}

	@Test
	public void playlistPlaysTheClipOfALockedVideoThenEnds()
	{
		Video locked = video("v2", true), clip = video("v2-clip", false);
		clip.collectionID = "";
		locked.videos.add(clip);
		ArrayList<Video> list = new ArrayList<Video>();
		list.add(video("v1", false));
		list.add(locked);
		VideoPlaylistManager playlist = new VideoPlaylistManager();
		playlist.addListener(m_listener);
		playlist.setVideos(list);

		assertFalse(playlist.setVideoByID("no-such-video"));
		assertTrue(playlist.setVideoByID("v1"));
		assertSame(list.get(0), ((VideoPlaylistSelectionEvent) m_events.get(0)).video);

		// Nobody is signed in, so the locked video's clip plays, routed to the parent's show.
		assertTrue(playlist.next());
		VideoPlaylistSelectionEvent selected = (VideoPlaylistSelectionEvent) m_events.get(1);
		assertEquals(0, selected.segmentIndex);
		assertEquals("v2-clip", selected.video.ID);
		assertEquals("s1", selected.video.collectionID);

		assertFalse(playlist.next());
		assertTrue(m_events.get(2) instanceof VideoPlaylistEndedEvent);
		playlist.setLoop(true);
		assertTrue(playlist.next());
		assertSame(list.get(0), ((VideoPlaylistSelectionEvent) m_events.get(3)).video);
	}

	@Test
	public void playlistWithoutLoopEndsWhenOnlyLockedVideosRemain()
	{
		ArrayList<Video> list = new ArrayList<Video>();
		list.add(video("v1", false));
		list.add(video("v2", false));
		list.add(video("v3", true));
		VideoPlaylistManager playlist = new VideoPlaylistManager();
		playlist.addListener(m_listener);
		playlist.setVideos(list);
		assertTrue(playlist.setVideoByID("v2"));

		// Nobody is signed in and v3 has no clip: the list ends on v2, neither v3 nor v1 plays.
		assertFalse(playlist.next());
		assertEquals(2, m_events.size());
		assertTrue(m_events.get(1) instanceof VideoPlaylistEndedEvent);
	}
}
