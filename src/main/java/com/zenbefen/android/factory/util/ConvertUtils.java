package com.zenbefen.android.factory.util;

/** Lenient conversions of setting and reply values. */
public class ConvertUtils {

    /** "1" is true; anything else, null included, is false. */
    public static boolean toBoolean(String value) {
        return "1".equals(value);
    }

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
