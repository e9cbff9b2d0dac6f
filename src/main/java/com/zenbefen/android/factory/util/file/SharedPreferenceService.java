/*
 * Each getInstance call builds a new wrapper, but every wrapper reads and writes the same private
 * preferences file, so they see one another's values.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store on the device. */
public class SharedPreferenceService {
    private final SharedPreferences prefs;

    private SharedPreferenceService(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("factory", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        // Reading a key that was stored as the other type throws ClassCastException.
        return prefs.getInt(key, defValue);
    }

    public void put(String key, String value) {
        // apply saves in the background; a get that follows already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
