/*
 * init reads each settings asset once into flat string maps that are shared statically across the
 * app. Until init runs those maps are empty, so lookups return their defaults. The get methods
 * read from these maps and treat null or empty values as missing. getUrl builds request urls by
 * appending encoded parameters, and getLoadingGifView adds a spinner to a layout while its data
 * loads.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The shipped settings (src/main/assets/settings): template, api, baseset and one file per module
 * in module/, named by the module's sign. Nested names are joined with '/', so
 * {"attrs":{"listBackground":"#fff"}} is read as "attrs/listBackground". A module's "api" object
 * is kept apart as its API urls, each ending in its query, so callers append "&name=value".
 */
public class ConfigureUtils {
    /**
     * Each map is replaced whole by init, not merged into.
     */
    public static Map<String, String> template_map = new HashMap<String, String>();
    public static Map<String, String> api_map = new HashMap<String, String>();
    public static Map<String, String> baseset_map = new HashMap<String, String>();
    public static Map<String, Map<String, String>> module_maps = new HashMap<String, Map<String, String>>();
    public static Map<String, Map<String, String>> module_api_maps = new HashMap<String, Map<String, String>>();

    /** Reads every settings file; BaseApplication calls it at start. */
    public static void init(Context context) {
        try {
            template_map = read(context, "settings/template.json");
            api_map = read(context, "settings/api.json");
            baseset_map = read(context, "settings/baseset.json");
            // Each file in settings/module becomes one module. All its keys go into module_maps,
            // and keys under "api/" also go into module_api_maps with that prefix stripped, so
            // "api/list" is stored as "list".
            for (String file : context.getAssets().list("settings/module")) {
                Map<String, String> data = read(context, "settings/module/" + file);
                Map<String, String> api = new HashMap<String, String>();
                for (Map.Entry<String, String> e : data.entrySet()) {
                    if (e.getKey().startsWith("api/")) {
                        api.put(e.getKey().substring(4), e.getValue());
                    }
                }
                // The sign is the file name without ".json", so news.json gives "news"; replace
                // removes every occurrence of ".json", not just the ending.
                String sign = file.replace(".json", "");
                module_maps.put(sign, data);
                module_api_maps.put(sign, api);
            }
        } catch (Exception e) {
            // Any missing or malformed file fails init with an IllegalStateException, and maps
            // assigned before the failure keep their new contents.
            throw new IllegalStateException("settings unreadable", e);
        }
    }

    private static Map<String, String> read(Context context, String path) throws Exception {
        InputStream in = context.getAssets().open(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the whole asset 4 KB at a time; read returns -1 at the end of the stream, which
        // ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        Map<String, String> map = new HashMap<String, String>();
        flatten(new JSONObject(out.toString("UTF-8")), "", map);
        return map;
    }

    private static void flatten(JSONObject obj, String prefix, Map<String, String> map) {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt gives JSONObject.NULL for a JSON null, which String.valueOf stores as the text
            // "null". Arrays are stored as their JSON text.
            Object value = obj.opt(key);
            if (value instanceof JSONObject) {
                // Nested objects recurse with the key and '/' appended, so {"a":{"b":1}} stores
                // "a/b" as "1". Only leaf values are stored, never the objects themselves.
                flatten((JSONObject) value, prefix + key + "/", map);
            } else {
                map.put(prefix + key, String.valueOf(value));
            }
        }
    }

    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> data = module_maps.get(sign);
        // An unknown sign gets a new empty map, so callers never see null, but anything written
        // into that map is lost.
        return data != null ? data : new HashMap<String, String>();
    }

    public static Map<String, String> getModuleApi(String sign) {
        Map<String, String> data = module_api_maps.get(sign);
        return data != null ? data : new HashMap<String, String>();
    }

    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        String value = map.get(key);
        // Null and "" both count as missing and give defaultValue.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String getSingleValue(Map<String, String> map, String key, String defaultValue) {
        // Performs the same lookup as getMultiValue.
        return getMultiValue(map, key, defaultValue);
    }

    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        try {
            // The default goes in as text and is parsed back. A stored " 12 " is trimmed to 12,
            // while "12px" fails to parse and gives defaultValue.
            return Integer.parseInt(getMultiValue(map, key, "" + defaultValue).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getMultiColor(Map<String, String> map, String key, String defaultColor) {
        return parseColor(getMultiValue(map, key, defaultColor));
    }

    /** "#rrggbb" or "#aarrggbb"; anything else is transparent. */
    public static int parseColor(String color) {
        try {
            // A null color throws at trim and also ends in the catch, giving Color.TRANSPARENT.
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getMultiValue(map, key, "");
    }

    /** The url under key with each param appended as "&name=value". */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(map, key));
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return url.toString();
    }

    /** Puts a turning loading sign in the middle of layout (shown while its data loads); returns it. */
    public static View getLoadingGifView(Context context, LinearLayout layout) {
        ProgressBar loading = new ProgressBar(context);
        // Centers the layout's children so the spinner sits in the middle; the layout keeps this
        // gravity afterwards.
        layout.setGravity(Gravity.CENTER);
        layout.addView(loading);
        // Returns the spinner so the caller can remove or hide it once the data arrives.
        return loading;
    }
}
