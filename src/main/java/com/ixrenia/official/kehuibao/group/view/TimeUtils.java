/*
 * Converts a local date and time to epoch milliseconds, and formats epoch milliseconds back as
 * local text, both using the default time zone.
 */
package com.ixrenia.official.kehuibao.group.view;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

    public static long local2UTC(int year, int month, int day, int hour, int minute) {
        // Month is zero-based, so 0 means January; seconds and milliseconds stay zero, so the
        // result is always a whole minute.
        GregorianCalendar gc = new GregorianCalendar(year, month, day, hour, minute);
        Date date = gc.getTime();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.getTimeInMillis();
    }

    public static String utc2Local(long millis) {
        // The pattern uses HH, so hours print on a 24-hour clock, such as 14:05:00.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.format(new Date(millis));
    }
}
