package com.zenbefen.android.factory.variable;

import com.zenbefen.android.factory.callback.ICommentCallBack;

/**
 * Values shared by the screens: display size (set by BaseApplication), the signed-in user, the
 * last known location and the callback of the comment being written.
 */
public class Variable {
    public static int WIDTH = 480;
    public static int HEIGHT = 800;
    public static float DESITY = 1.5f;
    /** Page size of paged lists. */
    public static int DEFAULT_COUNT = 20;

    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";

    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_CITY_NAME = "";

    public static ICommentCallBack COMMENT_CALLBACK;
}
