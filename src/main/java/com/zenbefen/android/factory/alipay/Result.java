/*
 * src is split by split, which String.split reads as a regex, and each part is split at its first
 * '='. Key and value are trimmed, and one pair of braces around the value is stripped.
 */
package com.zenbefen.android.factory.alipay;

import org.json.JSONObject;

/** Reads Alipay's result string, key={value} parts joined by a separator. */
public class Result {

    /** {"resultStatus": ..., "memo": ..., "result": ...} from "resultStatus={9000};memo={};result={...}". */
    public static JSONObject string2JSON(String src, String split) {
        JSONObject json = new JSONObject();
        try {
            for (String part : src.split(split)) {
                // A part with no '=' makes the key's substring throw. The catch then ends the
                // parse and keeps the keys already put; a null src gives an empty object.
                int eq = part.indexOf('=');
                String value = part.substring(eq + 1).trim();
                if (value.startsWith("{") && value.endsWith("}")) {
                    // "{9000}" becomes "9000" and "{}" becomes "".
                    value = value.substring(1, value.length() - 1);
                }
                json.put(part.substring(0, eq).trim(), value);
            }
        } catch (Exception e) {
        }
        return json;
    }
}
