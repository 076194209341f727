/*
 * Parses "yyyy-M-d" dates in UTC, so every date is a midnight with no daylight-saving shift, then
 * compares them or counts the days between them. Text that does not parse becomes an
 * IllegalArgumentException.
 */
package com.zenreria.zdzq.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the date picker writes them, "yyyy-M-d".
 */
public class DateUtil {
    private static Date parse(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** True when the picked date is not earlier than the last one. */
    public static boolean checkDateOrder(String last, String picked) {
        return !parse(picked).before(parse(last));
    }

    /** The whole days from start to end. */
    public static int daysBetween(String start, String end) {
        // UTC midnights differ by whole multiples of 86400000 ms, so "2026-1-1" to "2026-1-31"
        // gives 30; an end before the start gives a negative count.
        return (int) ((parse(end).getTime() - parse(start).getTime()) / 86400000L);
    }
}
