/*
 * onCreate reads the "extra" bundle and looks up the module's settings and API map by its sign. It
 * creates the shared helpers, and an ActionBar whose back control calls goBack, then calls
 * initActionBar. Both setContentView overloads wrap the content under the action bar in a vertical
 * LinearLayout. They use actionBar and mLayoutInflater, so a subclass must call super.onCreate
 * before setContentView. A subclass can set its own title by overriding initActionBar, as
 * ShareActivity does, or by setting it after super.onCreate, as CommentListActivity does.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.widget.ActionBar;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.FinalDb;

import java.util.Map;

/**
 * A screen opened by Go2Util: its bundle is the intent's "extra" bundle, whose "sign" names the
 * module whose settings and API urls the screen uses. Content is shown under the action bar.
 */
public class BaseSimpleActivity extends FragmentActivity {
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected ActionBar actionBar;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected SystemBarTintManager tintManager;
    /** The screen's root: the action bar above the content. */
    protected LinearLayout layout_4;
    /** Whether a left-to-right swipe may close the screen. */
    protected boolean mCanL2R = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        bundle = getIntent().getBundleExtra("extra");
        // A screen started without "extra" gets an empty bundle, so sign and every getString on
        // bundle are null instead of throwing.
        if (bundle == null) {
            bundle = new Bundle();
        }
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getModuleApi(sign);
        fdb = FinalDb.create(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        tintManager = new SystemBarTintManager(this);
        actionBar = new ActionBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action bar's back control goes through goBack, so a subclass that overrides
                // goBack changes what it does.
                goBack();
            }
        });
        // Called last, so an override can use actionBar and module_data; a subclass's own setTitle
        // after super.onCreate replaces this title.
        initActionBar();
    }

    /** Titles the action bar with the module's title; screens set their own. */
    protected void initActionBar() {
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "title", ""));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout root's own layout params; the LinearLayout
        // params below take their place.
        setContentView(mLayoutInflater.inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // A new wrapper is made on each call, and layout_4 then points to it.
        layout_4 = new LinearLayout(this);
        layout_4.setOrientation(LinearLayout.VERTICAL);
        // The action bar gets the full width and a fixed height of Util.toDip(45).
        layout_4.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(45)));
        // Height 0 with weight 1 gives the content all the space left below the bar.
        layout_4.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(layout_4);
    }

    public void showToast(String msg) {
        CustomToast.showToast(this, msg, 0);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(this, msg, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(this, resId, type);
    }

    public void goBack() {
        // By default, back just closes the screen.
        finish();
    }
}
