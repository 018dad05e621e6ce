/*
 * Subscribes the test to a Timer through otto and counts TimerCompletedEvents while after()
 * advances the main looper's clock. The test checks when the timer completes, that reset cancels a
 * pending run, and that a restart after reset counts the full time again.
 */
package com.jalsator.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest
{
	int m_completed;

	@Subscribe
	public void onCompleted(TimerCompletedEvent p_event) { m_completed++; }

	int after(long p_ms)
	{
		// The clock advance is cumulative across calls, so each call adds its milliseconds to
		// those already elapsed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_ms));
		return m_completed;
	}

	@Test
	public void completesOnceAfterItsRunsAndResetCancels()
	{
		// With a 250 ms delay and 2 runs, completion comes at 500 ms, as the checks at 499 and 500
		// show.
		Timer timer = new Timer(250, 2);
		timer.registerListener(this);

		timer.start();
		assertEquals(0, after(499));
		assertEquals(1, after(1));
		// No repeat: a further second passes without another completion.
		assertEquals(1, after(1000));

		timer.start();
		after(300);
		timer.reset();
		// A reset at 300 ms cancels the pending run, so no completion arrives in the following
		// second.
		assertEquals(1, after(1000));

		// After a reset the count starts over: two full delays again.
		timer.start();
		assertEquals(1, after(499));
		assertEquals(2, after(1));
	}
}
