/* Stand-in for the Sina Weibo SDK share (no SDK here): shares through the app's ACTION_SEND intent (AppShare). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class SinaWeibo extends AppShare {
    public SinaWeibo(Activity activity) {
        super(activity, SharePlatform.SHARE_SINA, "新浪微博", "com.sina.weibo");
    }
}
