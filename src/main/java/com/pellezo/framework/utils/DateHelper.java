/*
 * Formats and parses dates with a new SimpleDateFormat on each call, in the device's default
 * locale and time zone. stringToDate is the single parser: it trims, cuts a fractional-seconds
 * tail and tries a fixed list of patterns strictly in turn; getBeforeDay builds on it and formats
 * the result back to day text. daysBetween counts calendar days, while minutesBetween counts
 * elapsed time.
 */
package com.pellezo.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期帮助类. The app's date text is "yyyy-MM-dd HH:mm:ss" (getDefaultDate); day text is
 * "yyyy-MM-dd" (dateToString, getYYYYMMDD, getBeforeDay).
 */
public class DateHelper {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * Patterns stringToDate tries in turn: the app's own, the ISO form a server may send, and
     * shorter forms.
     */
    private static final String[] PARSE_FORMATS = {DEFAULT_FORMAT, "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", DAY_FORMAT};

    /**
     * A fresh formatter per call, because SimpleDateFormat keeps mutable parsing state and no
     * instance is shared between calls.
     */
    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The instant as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDefaultDate(long millis) {
        return format(new Date(millis), DEFAULT_FORMAT);
    }

    public static String getHHMM(long millis) {
        return format(new Date(millis), "HH:mm");
    }

    public static String getHHMM(Date date) {
        return format(date, "HH:mm");
    }

    /**
     * The day as "yyyy-MM-dd", the same text as the first 10 characters of a default date.
     */
    public static String getYYYYMMDD(Date date) {
        return format(date, DAY_FORMAT);
    }

    /**
     * The day as "yyyy-MM-dd".
     */
    public static String dateToString(Date date) {
        return format(date, DAY_FORMAT);
    }

    /**
     * Parses date text; a fractional-seconds tail (".123") is ignored. Returns null for empty or
     * unparseable text.
     */
    public static Date stringToDate(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String value = text.trim();
        // Text is cut at the first dot, so "12:30:05.123" becomes "12:30:05"; dot must be above 0,
        // so a leading dot is kept.
        int dot = value.indexOf('.');
        if (dot > 0) {
            value = value.substring(0, dot);
        }
        // Order matters: the full pattern is tried first and the day-only pattern last. With
        // lenient parsing off, out-of-range fields such as month 13 are rejected instead of
        // rolling into the next year.
        for (String pattern : PARSE_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            sdf.setLenient(false);
            try {
                return sdf.parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static String getFormatDate(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * The day "days" days before the given "yyyy-MM-dd" day, as "yyyy-MM-dd". Unparseable text is
     * returned as it is.
     */
    public static String getBeforeDay(String day, int days) {
        Date date = stringToDate(day);
        if (date == null) {
            return day;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries across month and year ends, so one day before the first of a month is
        // the last day of the month before; a negative days value moves forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(calendar.getTime(), DAY_FORMAT);
    }

    /**
     * Calendar days from the first date's day to the second's (negative when the second is
     * earlier); two instants on the same day give 0.
     */
    public static int daysBetween(Date start, Date end) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(start);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(end);
        // Each date's local year, month and day are taken as UTC midnight, so the difference is
        // always a whole number of days with no daylight-saving hour: 11 pm and 1 am of the next
        // day give 1.
        long d1 = Date.UTC(c1.get(Calendar.YEAR) - 1900, c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long d2 = Date.UTC(c2.get(Calendar.YEAR) - 1900, c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return (int) ((d2 - d1) / (24L * 60 * 60 * 1000));
    }

    /**
     * Whole minutes from start to end (negative when end is earlier).
     */
    public static long minutesBetween(Date start, Date end) {
        // Integer division truncates toward zero: 90 seconds gives 1 and -90 seconds gives -1.
        return (end.getTime() - start.getTime()) / (60L * 1000);
    }
}
