/* Stand-in for the WeChat moments SDK share (no SDK here): shares through the app's ACTION_SEND intent (AppShare). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class WeiXinMoments extends AppShare {
    public WeiXinMoments(Activity activity, boolean sdkOption) {
        // sdkOption: an option of the SDK this stands in for; without the SDK it changes nothing.
        super(activity, SharePlatform.SHARE_WEIXINTIMELINE, "朋友圈", "com.tencent.mm");
    }
}
