package com.cybero.schedule.services.params;

import com.cybero.schedule.constants.ScheduleTimeZone;

import java.util.TimeZone;

/**
 * The show and the time zone whose airings are requested.
 */
public class GetShowAiringsParams {
    public String showID;
    public ScheduleTimeZone timezone;

    /**
     * Uses the device's time zone, e.g. "PST"; zones the schedule does not know give EST.
     */
    public GetShowAiringsParams(String p_showID) {
        this(p_showID, ScheduleTimeZone.create(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)));
    }

    public GetShowAiringsParams(String p_showID, ScheduleTimeZone p_timezone) {
        showID = p_showID;
        timezone = p_timezone;
    }
}
