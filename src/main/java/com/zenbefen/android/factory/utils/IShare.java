package com.zenbefen.android.factory.utils;

import java.util.Map;

/** A share platform: its icon, its name, and handing a title and text to it. */
public interface IShare {
    /** The platform's icon from a map of platform key to drawable. */
    int getIcon(Map<String, Integer> icons);

    String getName();

    /** The platform's key, a SharePlatform value. */
    String getKey();

    void share(String title, String text);
}
