/* Stand-in for the WeChat friend SDK share (no SDK here): shares through the app's ACTION_SEND intent (AppShare). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class WeiXin extends AppShare {
    public WeiXin(Activity activity, boolean sdkOption) {
        // sdkOption: an option of the SDK this stands in for; without the SDK it changes nothing.
        super(activity, SharePlatform.SHARE_WEIXINFRIEND, "微信好友", "com.tencent.mm");
    }
}
