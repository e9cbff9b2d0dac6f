/*
 * Wraps a single ImageView sized to fill the frame and exposes it through getImageView, where a
 * LoadImageCallback puts the page's picture.
 */
package com.zenbefen.android.factory.views.slide;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** One page of a SlideImageView: a picture filling the page. */
public class SlideImageViewItem extends FrameLayout {
    private final ImageView imageView;

    public SlideImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        // Scales the picture to cover the page and crops the overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
