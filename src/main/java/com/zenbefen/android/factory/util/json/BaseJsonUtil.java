package com.zenbefen.android.factory.util.json;

import org.json.JSONObject;

public class BaseJsonUtil {

    /** The value under key as text; "" when it is missing or null. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }
}
