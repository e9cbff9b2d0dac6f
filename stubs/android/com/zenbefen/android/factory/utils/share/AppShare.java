/*
 * Stand-in for the share platforms' SDKs (no SDK here): the base of the platform stand-ins. A
 * share hands the title and text to the platform's app with an Android ACTION_SEND intent aimed
 * at that app's package.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

public abstract class AppShare implements IShare {
    protected final Activity activity;
    private final String key, name, pkg;

    protected AppShare(Activity activity, String key, String name, String pkg) {
        this.activity = activity;
        this.key = key;
        this.name = name;
        this.pkg = pkg;
    }

    @Override
    public String getKey() {
        return key;
    }

    public int getIcon(Map<String, Integer> icons) {
        return icons.get(key);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void share(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(activity, "未安装" + name, 101);
        }
    }
}
