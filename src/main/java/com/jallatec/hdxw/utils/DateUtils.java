package com.jallatec.hdxw.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Full times use "yyyy-MM-dd HH:mm:ss" and days use "yyyy-MM-dd", both in the
 * default time zone, so every string made here parses back with changeDates / string2Calendar.
 */
public class DateUtils {

    public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DAY_PATTERN = "yyyy-MM-dd";

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    // SimpleDateFormat is not thread-safe, so a new one is made per call. The default locale is
    // used, as the callers' own SimpleDateFormat("yyyy-MM-dd") comparisons do.
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd", read as its midnight) to epoch ms.
     * Returns 0 for null or unparseable text.
     */
    public static long changeDates(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Formats a duration in ms as "HH:mm:ss"; hours are not wrapped at 24.
     */
    public static String changeDates2(long durationMs) {
        // Negative durations give 00:00:00. 90061000 ms gives "25:01:01".
        long seconds = Math.max(0, durationMs / 1000);
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * Epoch ms to "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDate2StringAll(long time) {
        return format(FULL_PATTERN).format(new Date(time));
    }

    /**
     * Epoch ms to "yyyy-MM-dd".
     */
    public static String getDate2String(long time) {
        return format(DAY_PATTERN).format(new Date(time));
    }

    /**
     * Date to "yyyy-MM-dd HH:mm:ss".
     */
    public static String getFormatedFullTime(Date date) {
        // null gives "", which parse turns back into null.
        return date == null ? "" : format(FULL_PATTERN).format(date);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getStringDate() {
        return getDate2StringAll(System.currentTimeMillis());
    }

    /**
     * Start of today as "yyyy-MM-dd 00:00:00" (the default start of a video search).
     */
    public static String getStringDate1() {
        return getDate2String(System.currentTimeMillis()) + " 00:00:00";
    }

    /**
     * Calendar to "yyyy-MM-dd"; "" for null.
     */
    public static String formatDate(Calendar calendar) {
        return calendar == null ? "" : format(DAY_PATTERN).format(calendar.getTime());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") into a Calendar; null if it cannot be parsed.
     */
    public static Calendar string2Calendar(String time) {
        Date date = parse(time);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Whole calendar days from start to end (end minus start); the time of day is ignored, so the
     * same day gives 0 and an end before the start gives a negative number.
     */
    public static int getDateDiff(Calendar start, Calendar end) {
        // Both values are UTC midnights, so the difference is a whole number of days and the
        // division is exact. Late on one day to early the next gives 1.
        return (int) ((dayStartUtc(end) - dayStartUtc(start)) / DAY_MS);
    }

    // The calendar's local year/month/day placed at UTC midnight, so DST shifts do not matter.
    private static long dayStartUtc(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the hour, minutes, seconds and milliseconds, which set(year, month, day)
        // would otherwise keep from now.
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Surrounding whitespace is trimmed first. The full pattern is tried before the day
        // pattern, so a time of day is kept when present.
        String text = time.trim();
        try {
            // parse(String) need not consume the whole text, so text after the seconds is ignored.
            return format(FULL_PATTERN).parse(text);
        } catch (ParseException e) {
            try {
                return format(DAY_PATTERN).parse(text);
            } catch (ParseException ignored) {
                return null;
            }
        }
    }
}
