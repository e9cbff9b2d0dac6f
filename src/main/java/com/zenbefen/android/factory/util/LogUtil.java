/*
 * Writes debug text to Android's log under one fixed tag.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "factory";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
