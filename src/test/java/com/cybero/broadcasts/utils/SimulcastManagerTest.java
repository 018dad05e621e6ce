package com.cybero.broadcasts.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybero.broadcasts.events.SimulcastStateEvent;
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

@RunWith(RobolectricTestRunner.class)
public class SimulcastManagerTest
{
	static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/** The UTC time of day p_minutes from now. */
	static Time at(int p_minutes)
	{
		Calendar calendar = Calendar.getInstance(UTC);
		calendar.setTimeInMillis(System.currentTimeMillis() + p_minutes * 60000L);
		return new Time(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	@Test
	public void feedsAreLiveInTheirWindowsOnTheServerClock()
	{
		SimulcastManager manager = new SimulcastManager();
		TimeBlock east = new TimeBlock(at(-60), at(60), UTC);
		TimeBlock west = new TimeBlock(at(120), at(180), UTC);
		manager.configure(east, west);

		assertFalse(manager.isSimulcast(null));
		assertTrue(manager.isAvailable("v1"));
		assertEquals(0, manager.getTimeUntilStart("v1"));

		assertTrue(manager.isSimulcast("east"));
		assertTrue(manager.isAvailable("east"));
		assertEquals(0, manager.getTimeUntilStart("east"));

		assertFalse(manager.isAvailable("west"));
		long wait = manager.getTimeUntilStart("west");
		assertTrue("waits " + wait, wait > 7140 && wait <= 7200);

		// The server clock is two and a half hours ahead: west has started there.
		west.offset = 150 * 60000L;
		assertTrue(manager.isAvailable("west"));

		// A block running over midnight, everything but the half hour from 30 to 60 minutes on.
		manager.configure(new TimeBlock(at(60), at(30), UTC), west);
		assertTrue(manager.isAvailable("east"));
		// The daylight shift of the config may give hour 24, which is midnight.
		east = new TimeBlock(at(30), at(60), UTC);
		east.start.hour += 24;
		manager.configure(east, west);
		assertFalse(manager.isAvailable("east"));
	}

	@Test
	public void ticksEverySecondToListenersAddedOnce()
	{
		SimulcastManager manager = new SimulcastManager();
		manager.configure(new TimeBlock(at(-60), at(60), UTC), new TimeBlock(at(120), at(180), UTC));
		final ArrayList<SimulcastStateEvent> events = new ArrayList<SimulcastStateEvent>();
		Object listener = new Object()
		{
			@Subscribe
			public void onState(SimulcastStateEvent p_event)
			{
				events.add(p_event);
			}
		};

		// The player removes before it ever adds, and adds again on every load.
		manager.removeListener(listener);
		manager.addListener(listener);
		manager.addListener(listener);
		manager.start();
		manager.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(2, events.size());
		assertTrue(events.get(0).eastAvailable);
		assertFalse(events.get(0).westAvailable);

		manager.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(2, events.size());

		manager.removeListener(listener);
		manager.removeListener(listener);
		manager.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, events.size());
	}
}
