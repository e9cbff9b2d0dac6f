package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class JsonUtil extends BaseJsonUtil {

    /** A JSON array read into beans of cls; null when the text is no such array. */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> cls) {
        try {
            return new ArrayList<T>(JSON.parseArray(json, cls));
        } catch (Exception e) {
            return null;
        }
    }
}
