/*
 * Translates a device time-zone abbreviation into the zone code sent to the schedule server.
 */
package com.cybero.schedule.constants;

public enum ScheduleTimeZone {

    /**
     * The first argument is the system value and the second is the server value, so AKST is sent
     * to the server as AST.
     */
    AST("AST", "AST"), AKST("AKST", "AST"), CST("CST", "CST"), EST("EST", "EST"), HST("HST", "HST"), MST("MST", "MST"), PST("PST", "PST");

    private String m_serverValue;
    private String m_systemValue;

    ScheduleTimeZone(String p_systemValue, String p_serverValue) {
        m_serverValue = p_serverValue;
        m_systemValue = p_systemValue;
    }

    public String getValue() {
        return m_serverValue;
    }

    public static ScheduleTimeZone create(String p_value) {
        for (ScheduleTimeZone timeZone : values()) {
            // Matching ignores case against the system value, so "pst" gives PST. Any unlisted
            // zone, including null, falls back to EST.
            if(timeZone.m_systemValue.equalsIgnoreCase(p_value)) {
                return timeZone;
            }
        }

        return EST;
    }
}
