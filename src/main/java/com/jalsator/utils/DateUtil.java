package com.jalsator.utils;

import java.util.Date;

public class DateUtil
{
	public static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

	/**
	 * True when the date lies less than the given number of days before now (a future date
	 * counts as less).
	 */
	public static boolean isLessThanNumOfDaysOld(Date p_date, int p_days)
	{
		return System.currentTimeMillis() - p_date.getTime() < p_days * MILLIS_PER_DAY;
	}
}
