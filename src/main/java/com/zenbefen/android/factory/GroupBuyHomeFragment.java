/*
 * Hides the base class's action bar, which would otherwise lie over the top of this tab's content,
 * and reuses GroupBuyFlashFragment.tabPage for the page.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/** The group-buy "首页" tab: shows the tab's name. */
public class GroupBuyHomeFragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setVisibility(View.GONE);
        return GroupBuyFlashFragment.tabPage(inflater, "首页");
    }
}
