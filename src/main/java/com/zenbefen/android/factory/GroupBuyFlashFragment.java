package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/** The group-buy "限时抢购" tab of one shop type: shows the tab's name. */
public class GroupBuyFlashFragment extends BaseSimpleFragment {
    /** type: the shop type, which the plain tab doesn't show. */
    public GroupBuyFlashFragment(int type) {
    }

    /** For the fragment manager, which makes the tab anew when the screen is recreated. */
    public GroupBuyFlashFragment() {
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setVisibility(View.GONE);
        return tabPage(inflater, "限时抢购");
    }

    /** A group-buy tab's page: its name. */
    static View tabPage(LayoutInflater inflater, String name) {
        View page = inflater.inflate(R.layout.groupbuy_tab_page, null);
        ((TextView) page.findViewById(R.id.groupbuy_tab_name)).setText(name);
        return page;
    }
}
