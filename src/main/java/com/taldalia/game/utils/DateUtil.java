/*
 * Parses date text with the device's default locale; a null, malformed or mismatched input yields
 * 0, the same value as the epoch.
 */
package com.taldalia.game.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {
    /** Milliseconds of a date text in the given pattern, 0 when it does not parse. */
    public static long getStringToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
