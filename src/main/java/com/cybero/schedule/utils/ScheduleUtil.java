/*
 * Picks airings relative to the current time: the latest airing already started, the first
 * upcoming one, or all upcoming ones. Each method returns the first match in list order or
 * reversed order, so the results fit their names when the list runs in ascending start-time order.
 */
package com.cybero.schedule.utils;

import com.cybero.schedule.data.Airing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ScheduleUtil {

    public static Airing getLastAiring(ArrayList<Airing> p_airings) {

        Date now = new Date();

        // Reversing a shallow copy keeps the caller's list order intact. The first airing whose
        // start is at or before now is returned.
        ArrayList<Airing> airings = (ArrayList<Airing>) p_airings.clone();
        Collections.reverse(airings);

        for(Airing airing : airings) {
            if(now.compareTo(airing.startTime) >= 0) {
                return airing;
            }
        }

        return null;
    }

    public static ArrayList<Airing> getLastAndFutureAirings(ArrayList<Airing> p_airings) {
        ArrayList<Airing> airings = new ArrayList<Airing>();
        // Combines at most one already-started airing with every future one. For starts at 8:00,
        // 9:00 and 10:00 checked at 9:30, the result is 9:00 followed by 10:00.
        Airing lastAiring = getLastAiring(p_airings);

        if(lastAiring != null) {
            airings.add(lastAiring);
        }

        airings.addAll(getFutureAirings(p_airings));

        return airings;
    }

    public static Airing getNextAiring(ArrayList<Airing> p_airings) {
        Date now = new Date();

        for(Airing airing : p_airings) {
            // Only airings strictly after now count as upcoming, so an airing starting exactly now
            // is treated as the last airing, not the next.
            if(now.compareTo(airing.startTime) < 0) {
                return airing;
            }
        }

        return null;
    }

    public static ArrayList<Airing> getFutureAirings(ArrayList<Airing> p_airings) {
        ArrayList<Airing> futureAirings = new ArrayList<Airing>();
        Date now = new Date();

        for(Airing airing : p_airings) {
            if(now.compareTo(airing.startTime) < 0) {
                futureAirings.add(airing);
            }
        }

        return futureAirings;
    }
}
