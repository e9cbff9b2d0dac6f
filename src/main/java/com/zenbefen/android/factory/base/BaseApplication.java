/*
 * When the app starts, it stores itself as the static instance and initialises ConfigureUtils. It
 * then copies the display's width, height and density into Variable's static fields and
 * initialises ImageLoaderUtil.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

/** Reads the settings and the display's size when the app starts. */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already returns this during the setup calls below.
        instance = this;
        ConfigureUtils.init(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixel sizes in the orientation the app started in.
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
        ImageLoaderUtil.init(this);
    }
}
