package com.zenbefen.android.factory.util;

/** Lenient conversions of setting and reply values. */
public class ConvertUtils {

    /** "1" and "true" are true; anything else, null included, is false. */
    public static boolean toBoolean(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
