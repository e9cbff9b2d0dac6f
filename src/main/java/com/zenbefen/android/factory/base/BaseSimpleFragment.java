/*
 * onCreateView reads the "sign" argument and looks up the module's settings and API map. It
 * creates the helpers, and an ActionBar titled with the module's title. Only then does it ask the
 * subclass for content through getContentView, so a subclass can use actionBar there, as the
 * group-buy tabs do to hide it. isBelowActionBar chooses between stacking the bar above the
 * content and laying it over the content.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.ActionBar;

import net.tsz.afinal.FinalDb;

import java.util.Map;

/**
 * A module's page shown inside a host activity. The "sign" argument names the module whose
 * settings and API urls it uses. Its content comes from getContentView, below the action bar
 * when isBelowActionBar() says so, else under it.
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected View mContentView;
    protected ActionBar actionBar;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected Context mContext;
    protected Activity mActivity;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;

    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        // getArguments() must not be null and should hold "sign"; MainActivity sets such a bundle
        // before showing a page.
        sign = getArguments().getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getModuleApi(sign);
        fdb = FinalDb.create(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        actionBar = new ActionBar(mContext, null);
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "title", ""));
        // Called after every field above is set.
        View content = getContentView(inflater);
        if (isBelowActionBar()) {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(45)));
            // Height 0 with weight 1 gives the content the space left below the bar.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }
        FrameLayout root = new FrameLayout(mContext);
        // The content is added first and fills the frame. The bar, added second, is drawn over its
        // top strip.
        root.addView(content);
        root.addView(actionBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.toDip(45)));
        return root;
    }

    /** A left-to-right swipe. */
    public void left2Right() {
    }

    protected boolean isBelowActionBar() {
        // Subclasses return true to have the bar stacked above the content.
        return false;
    }
}
