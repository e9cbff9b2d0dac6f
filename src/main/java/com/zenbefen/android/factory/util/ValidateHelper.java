package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONObject;

/**
 * Decides whether a server reply holds data. An empty reply, or an error object
 * {"ErrorCode": "...", "ErrorText": "..."}, is a failure; the error's text is shown unless the
 * caller asks for silence.
 */
public class ValidateHelper {

    public static boolean isValidData(Context context, String response) {
        return isValidData(context, response, true);
    }

    public static boolean isValidData(Context context, String response, boolean showToast) {
        return "success".equals(check(context, response, showToast));
    }

    public static boolean isHogeValidData(Context context, String response) {
        return isValidData(context, response, true);
    }

    public static boolean isHogeValidData(Context context, String response, boolean showToast) {
        return isValidData(context, response, showToast);
    }

    /** "success" for data, else the failure's text (shown too). */
    public static String getHogeValidData(Context context, String response) {
        return check(context, response, true);
    }

    /** Tells the user why a request failed: no connection, or the failure's text. */
    public static void showFailureError(Context context, String error) {
        if (!Util.isConnected()) {
            CustomToast.showToast(context, R.string.no_connection, 101);
        } else {
            CustomToast.showToast(context, TextUtils.isEmpty(error) ? "请求失败" : error, 101);
        }
    }

    private static String check(Context context, String response, boolean showToast) {
        String text = null;
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(response.trim())) {
            text = "没有数据";
        } else if (response.trim().startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.has("ErrorCode")) {
                    text = obj.optString("ErrorText", obj.optString("ErrorCode"));
                }
            } catch (Exception e) {
                text = "数据格式错误";
            }
        }
        if (text == null) {
            return "success";
        }
        if (showToast && context != null) {
            CustomToast.showToast(context, text, 101);
        }
        return text;
    }
}
