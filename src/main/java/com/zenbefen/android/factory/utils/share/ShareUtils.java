package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.IShare;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sharing: the platforms the shipped settings list ("share/platforms" in the template), loading
 * the image to share, and handing a share bundle (title, content, content_url, share_from) to a
 * platform.
 */
public class ShareUtils {
    public interface IDisplayImgListener {
        /** The loaded image, or null when it could not be loaded. */
        void displayListener(Bitmap loadedImage);
    }

    /** The platforms named in the settings, in their order; unknown names are left out. */
    public static ArrayList<IShare> getSharePlats(Activity activity) {
        ArrayList<IShare> plats = new ArrayList<IShare>();
        try {
            JSONArray names = new JSONArray(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "share/platforms", "[]"));
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                if (SharePlatform.SHARE_WEIXINFRIEND.equals(name)) {
                    plats.add(new WeiXin(activity, false));
                } else if (SharePlatform.SHARE_WEIXINTIMELINE.equals(name)) {
                    plats.add(new WeiXinMoments(activity, false));
                } else if (SharePlatform.SHARE_SINA.equals(name)) {
                    plats.add(new SinaWeibo(activity));
                } else if (SharePlatform.SHARE_QQ.equals(name)) {
                    plats.add(new QQ(activity));
                } else if (SharePlatform.SHARE_QQZONE.equals(name)) {
                    plats.add(new QQZone(activity));
                }
            }
        } catch (JSONException e) {
            // settings without a list share nowhere
        }
        return plats;
    }

    /** Loads url and hands the image, or null on failure, to listener on the main thread. */
    public static void displayImg(Activity activity, String url, final IDisplayImgListener listener) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.displayListener(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.displayListener(null);
            }
        });
    }

    /**
     * Shares bundle through share: its title as subject, its content, content_url and share_from
     * as text. finish closes activity afterwards.
     */
    public static void startShare(Activity activity, String sign, IShare share, Bundle bundle, Map<String, String> sharemap, boolean finish) {
        Bundle b = bundle == null ? new Bundle() : bundle;
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"content", "content_url", "share_from"}) {
            String value = b.getString(key);
            if (!TextUtils.isEmpty(value)) {
                text.append(text.length() > 0 ? " " : "").append(value);
            }
        }
        share.share(b.getString("title", ""), text.toString());
        if (finish) {
            activity.finish();
        }
    }

    /** The content to share; "" for none. */
    public static String getShareContent(String content) {
        return content == null ? "" : content;
    }
}
