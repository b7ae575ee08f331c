/*
 * Converts a timestamp to hour and minute in the default time zone and tests it against an
 * inclusive range.
 */
package com.taldalia.game.utils;

import java.util.Calendar;

public class TimeUtils {
    public static class Time {
        public int hour;
        public int minute;
    }

    public static Time getTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Time time = new Time();
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.minute = calendar.get(Calendar.MINUTE);
        return time;
    }

    /** Whether the time of day of nowMillis lies between begin and end (a range may pass midnight). */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin, long nowMillis) {
        Time now = getTime(nowMillis);
        int t = now.hour * 60 + now.minute;
        int begin = beginHour * 60 + beginMin;
        int end = endHour * 60 + endMin;
        // Example: 22:00 to 02:00 gives begin 1320 and end 120; since begin > end the range wraps,
        // so 23:30 (1410) matches and 12:00 (720) does not.
        return begin <= end ? t >= begin && t <= end : t >= begin || t <= end;
    }
}
