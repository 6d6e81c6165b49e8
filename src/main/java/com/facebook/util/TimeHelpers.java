package com.facebook.util;

import java.util.Calendar;

/**
 * Time helper for the shop opening hours.
 */
public class TimeHelpers {

    /** Today at the time written as HHmm, e.g. 1730 is 17:30:00.000. */
    public static Calendar toCalendar(int time) {
        Calendar calendar = Calendar.getInstance();
        // 1730 gives hour 17 and minute 30; the date stays today's.
        calendar.set(Calendar.HOUR_OF_DAY, time / 100);
        calendar.set(Calendar.MINUTE, time % 100);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
