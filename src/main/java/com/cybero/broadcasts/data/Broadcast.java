package com.cybero.broadcasts.data;

/**
 * One entry of a channel's schedule: what airs and when to tune in, e.g. "On\nNow".
 */
public class Broadcast {
    public String title;
    public String tuneIn;
}
