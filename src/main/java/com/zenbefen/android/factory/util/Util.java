package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.FinalDb;

import java.util.List;

public class Util {

    /** dp to pixels at the display's density. */
    public static int toDip(float dp) {
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidData(Context context, String json) {
        return ValidateHelper.isValidData(context, json);
    }

    /** The copy of a reply kept under url, or null. cls is DBListBean or one of its kind. */
    public static Object find(FinalDb fdb, Class<? extends DBListBean> cls, String url) {
        List<? extends DBListBean> list = fdb.findAllByWhere(cls, "url=?", url);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Keeps data as the copy of the reply to url, replacing an older one. */
    public static void save(FinalDb fdb, Class<? extends DBListBean> cls, String data, String url) {
        try {
            DBListBean bean = cls.newInstance();
            bean.setUrl(url);
            bean.setData(data);
            bean.setSave_time(System.currentTimeMillis() + "");
            fdb.deleteByWhere(cls, "url=?", url);
            fdb.save(bean);
        } catch (Exception e) {
            LogUtil.d("cache not saved: " + e);
        }
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Shows the tinted status bar (portrait) or hides it for full screen (landscape). */
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View root, boolean enabled) {
        tintManager.setStatusBarTintEnabled(enabled);
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        root.setFitsSystemWindows(enabled);
    }

    /** url asking the image server for the given size (w, h query values); "" for none. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    public static int dip2px(float dp) {
        return toDip(dp);
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** The status bar's height in pixels, from the system's dimension. */
    public static int getStatusBarHeight2(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
