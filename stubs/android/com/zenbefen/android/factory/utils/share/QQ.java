/* Stand-in for the QQ SDK share (no SDK here): shares through the app's ACTION_SEND intent (AppShare). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class QQ extends AppShare {
    public QQ(Activity activity) {
        super(activity, SharePlatform.SHARE_QQ, "QQ", "com.tencent.mobileqq");
    }
}
