/* Stand-in for the QQ zone SDK share (no SDK here): shares through the app's ACTION_SEND intent (AppShare). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class QQZone extends AppShare {
    public QQZone(Activity activity) {
        super(activity, SharePlatform.SHARE_QQZONE, "QQ空间", "com.qzone");
    }
}
