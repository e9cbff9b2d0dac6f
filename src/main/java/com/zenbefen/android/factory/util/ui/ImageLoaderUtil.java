/*
 * init configures the shared Universal Image Loader once with defaults. loadingImg then sends each
 * URL to it, with one placeholder used while loading, on failure and when there is no URL.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zenbefen.android.factory.R;

/** Loads images from the network into views, showing a placeholder until they arrive. */
public class ImageLoaderUtil {
    /**
     * The default placeholder used by the three-argument overload.
     */
    public static final int loading_400 = R.drawable.loading_400;

    /**
     * Must run before any loadingImg call.
     */
    public static void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, loading_400, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        // An empty or null URL never reaches the loader; the placeholder is set directly.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageOnFail(placeholder).showImageForEmptyUri(placeholder).cacheInMemory(true).build();
        // A target size is given only when both sides are positive; otherwise null leaves sizing
        // to the loader.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, size, null, null);
    }
}
