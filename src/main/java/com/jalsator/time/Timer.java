package com.jalsator.time;

import android.os.Handler;
import android.os.Looper;

import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Bus;

/**
 * Runs p_repeatCount times, each after the delay, on the main looper, and then posts a
 * TimerCompletedEvent on its own bus. Listeners register with @Subscribe methods.
 */
public class Timer
{
	protected long m_delay;
	protected int m_repeatCount;
	protected int m_count;
	protected Bus m_dispatcher;
	protected Handler m_threadHandler;
	protected Runnable m_tick;

	public Timer(long p_delayMs, int p_repeatCount)
	{
		m_delay = p_delayMs;
		m_repeatCount = p_repeatCount;

		// Otto's default bus only accepts posts from the main thread, where the ticks run.
		m_dispatcher = new Bus();
		m_threadHandler = new Handler(Looper.getMainLooper());
		m_tick = new Runnable()
		{
			@Override
			public void run()
			{
				onTick();
			}
		};
	}

	public void registerListener(Object p_listener)
	{
		m_dispatcher.register(p_listener);
	}

	/**
	 * Schedules the next run; a run already pending is replaced, so the delay starts again.
	 */
	public void start()
	{
		m_threadHandler.removeCallbacks(m_tick);
		m_threadHandler.postDelayed(m_tick, m_delay);
	}

	/**
	 * Cancels a pending run and zeroes the count.
	 */
	public void reset()
	{
		m_threadHandler.removeCallbacks(m_tick);
		m_count = 0;
	}

	protected void onTick()
	{
		m_count++;

		if (m_count < m_repeatCount)
		{
			m_threadHandler.postDelayed(m_tick, m_delay);
		}
		else
		{
			m_count = 0;
			m_dispatcher.post(new TimerCompletedEvent());
		}
	}
}
