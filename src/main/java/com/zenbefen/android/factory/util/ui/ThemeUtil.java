/*
 * Small drawing helpers: setting an image resource and building a filled rounded rectangle.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class ThemeUtil {

    public static void setImageResource(Context context, ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** A solid rounded rectangle of color. */
    public static GradientDrawable getDrawableOfSolide(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // radius is in pixels, so callers convert dp first, as ShareCallBack does with Util.toDip.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
