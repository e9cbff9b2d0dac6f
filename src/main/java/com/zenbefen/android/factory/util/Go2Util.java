package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Opens screens by outlink. join(sign, "Name", params) gives "factory://Name?sign=...&k=v";
 * goTo opens it as the activity com.zenbefen.android.factory.NameActivity, with sign, the params
 * and the given bundle in the intent's bundle extra "extra".
 */
public class Go2Util {
    private static final String SCHEME = "factory://";

    public static String join(String sign, String name, Map<String, String> params) {
        StringBuilder link = new StringBuilder(SCHEME).append(name).append("?sign=").append(sign == null ? "" : URLEncoder.encode(sign));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                link.append('&').append(URLEncoder.encode(e.getKey())).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue()));
            }
        }
        return link.toString();
    }

    public static void goTo(Context context, String outlink, String title, String from, Bundle bundle) {
        context.startActivity(getIntent(context, outlink, bundle));
    }

    /**
     * Opens the screen name of module sign, as goTo does, for a result to requestCode; context is
     * the Activity that gets it.
     */
    public static void startDetailActivityForResult(Context context, Map<String, String> params, String sign, String name,
                                                    String title, Bundle bundle, int requestCode) {
        ((Activity) context).startActivityForResult(getIntent(context, join(sign, name, params), bundle), requestCode);
    }

    /** Opens the comment writing screen (create) or the list of the content's comments, with bundle. */
    public static void goToComment(Context context, String sign, boolean create, Bundle bundle) {
        goTo(context, join(sign, create ? "CreateComment" : "CommentList", null), "", "", bundle);
    }

    /** The intent that opens outlink. */
    static Intent getIntent(Context context, String outlink, Bundle bundle) {
        Uri uri = Uri.parse(outlink);
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        for (String key : uri.getQueryParameterNames()) {
            extra.putString(key, uri.getQueryParameter(key));
        }
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + "." + uri.getHost() + "Activity");
        intent.putExtra("extra", extra);
        return intent;
    }

    /** Opens the share page (ShareActivity) for bundle; sharemap's entries replace its values. */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> sharemap) {
        if (sharemap != null) {
            for (Map.Entry<String, String> e : sharemap.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
        }
        goTo(context, join(sign, "Share", null), "", "", bundle);
    }
}
