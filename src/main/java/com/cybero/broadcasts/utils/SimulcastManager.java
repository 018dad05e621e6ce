package com.cybero.broadcasts.utils;

import android.os.Handler;
import android.os.Looper;

import com.cybero.broadcasts.events.SimulcastStateEvent;
import com.google.inject.Singleton;
import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;
import com.squareup.otto.Bus;

import java.util.Calendar;
import java.util.HashSet;

/**
 * Knows when the east and west simulcast feeds are live. Each feed is a daily time block; the
 * server offset of the block is added to the device clock before it is compared. While started,
 * posts a SimulcastStateEvent every second to its listeners.
 */
@Singleton
public class SimulcastManager {

    public static final String EAST_ID = "east";
    public static final String WEST_ID = "west";

    protected static final int k_SECONDS_PER_DAY = 24 * 60 * 60;
    protected static final long k_TICK_INTERVAL = 1000;

    protected Bus m_dispatcher;
    protected TimeBlock m_east;
    protected Handler m_handler;
    protected HashSet<Object> m_listeners;
    protected boolean m_running;
    protected TimeBlock m_west;

    protected final Runnable m_tick = new Runnable() {
        @Override
        public void run() {
            m_dispatcher.post(new SimulcastStateEvent(isAvailable(EAST_ID), isAvailable(WEST_ID)));
            m_handler.postDelayed(this, k_TICK_INTERVAL);
        }
    };

    public SimulcastManager() {
        m_dispatcher = new Bus();
        m_handler = new Handler(Looper.getMainLooper());
        m_listeners = new HashSet<Object>();
    }

    public void configure(TimeBlock p_east, TimeBlock p_west) {
        m_east = p_east;
        m_west = p_west;
    }

    /**
     * Registering the same listener twice, or removing one that was never added, does nothing.
     */
    public void addListener(Object p_value) {
        if (m_listeners.add(p_value)) {
            m_dispatcher.register(p_value);
        }
    }

    public void removeListener(Object p_value) {
        if (m_listeners.remove(p_value)) {
            m_dispatcher.unregister(p_value);
        }
    }

    public void start() {
        if (!m_running) {
            m_running = true;
            m_handler.postDelayed(m_tick, k_TICK_INTERVAL);
        }
    }

    public void stop() {
        m_running = false;
        m_handler.removeCallbacks(m_tick);
    }

    /**
     * True only for a feed ID; null gives false.
     */
    public boolean isSimulcast(String p_ID) {
        return EAST_ID.equalsIgnoreCase(p_ID) || WEST_ID.equalsIgnoreCase(p_ID);
    }

    /**
     * Every other video is always available; a feed only while its time block is live.
     */
    public boolean isAvailable(String p_ID) {
        return !isSimulcast(p_ID) || getTimeUntilStart(p_ID) == 0;
    }

    /**
     * Seconds until the feed next starts, or 0 when it is live or p_ID is not a feed. For example,
     * a block of 0:00 to 10:00 at 23:30 gives 1800.
     */
    public long getTimeUntilStart(String p_ID) {
        if (!isSimulcast(p_ID)) {
            return 0;
        }

        TimeBlock block = EAST_ID.equalsIgnoreCase(p_ID) ? m_east : m_west;
        int now = getSecondOfDay(block);
        int start = getSecondOfDay(block.start);
        int end = getSecondOfDay(block.end);
        // A block whose start is later than its end runs over midnight, e.g. 22:00 to 2:00.
        boolean live = start <= end ? now >= start && now < end : now >= start || now < end;

        return live ? 0 : (start - now + k_SECONDS_PER_DAY) % k_SECONDS_PER_DAY;
    }

    protected int getSecondOfDay(TimeBlock p_block) {
        Calendar calendar = Calendar.getInstance(p_block.timezone);
        calendar.setTimeInMillis(System.currentTimeMillis() + p_block.offset);

        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    /**
     * Hours past 23, which the daylight-saving shift of the config can produce, wrap to the next
     * day.
     */
    protected int getSecondOfDay(Time p_time) {
        return (p_time.hour * 3600 + p_time.minute * 60) % k_SECONDS_PER_DAY;
    }
}
