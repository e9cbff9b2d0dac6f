package com.zenbefen.android.factory.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Times as text in a given SimpleDateFormat pattern. */
public class DataConvertUtil {

    /** Now in format. */
    public static String getNowTime(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** time (read from its start by format, so longer forms pass) in format; time itself if unreadable. */
    public static String formatTime(String time, String format) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(format);
            return f.format(f.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** Whether time1 is later than time2, both in format; false if either is unreadable. */
    public static boolean compareTime(String time1, String time2, String format) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(format);
            return f.parse(time1).after(f.parse(time2));
        } catch (ParseException e) {
            return false;
        }
    }
}
