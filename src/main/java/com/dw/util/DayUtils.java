package com.dw.util;

import java.util.TimeZone;

public final class DayUtils {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private DayUtils() {
	}

	/**
	 * Calendar days from one instant to another in the local time zone: 0 for the same day, 1 when
	 * to falls on the next day, negative when it lies before.
	 */
	public static int daysBetween(long from, long to) {
		return (int) (localDay(to) - localDay(from));
	}

	private static long localDay(long millis) {
		// Shifts to local time before dividing, so days begin at local midnight. At UTC+8, 23:00
		// UTC already falls on the next day.
		return (millis + TimeZone.getDefault().getOffset(millis)) / DAY_MILLIS;
	}
}
