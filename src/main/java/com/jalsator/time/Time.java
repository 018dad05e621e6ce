package com.jalsator.time;

/**
 * A time of day.
 */
public class Time
{
	public int hour;
	public int minute;

	public Time(int p_hour, int p_minute)
	{
		hour = p_hour;
		minute = p_minute;
	}
}
