/*
 * Hosts three bottom tabs (home, flash, mine) that swap child fragments into groupbuy_content.
 * getContentView injects the views, styles the divider and picks the highlight colour from
 * configuration, then wires one shared listener and simulates a click on the home tab so a page
 * shows at once. The listener remembers the selected index, recolours every tab's text and icon,
 * and then reuses a cached fragment from fragmentMap or creates a new one. replaceFragment
 * attaches the sign argument, caches the fragment under its index key, and commits a replace.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBuyFragment extends BaseSimpleFragment {

    @InjectByName
    private LinearLayout groupbuy_home_btn;
    @InjectByName
    private ImageView groupbuy_home_img;
    @InjectByName
    private TextView groupbuy_home_text;
    @InjectByName
    private LinearLayout groupbuy_flash_btn;
    @InjectByName
    private ImageView groupbuy_flash_img;
    @InjectByName
    private TextView groupbuy_flash_text;
    @InjectByName
    private LinearLayout groupbuy_mine_btn;
    @InjectByName
    private ImageView groupbuy_mine_img;
    @InjectByName
    private TextView groupbuy_mine_text;
    @InjectByName
    private View divider;

    @InjectByName
    private FrameLayout groupbuy_content;

    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;

    /**
     * Passed to GroupBuyFlashFragment's constructor as its only argument.
     */
    private final int GROUPBUY_SHOP = 0;
    /**
     * Icon arrays are indexed by tab: 0 home, 1 flash, 2 mine. This matches the order of mTabImgs
     * and mTabTexts.
     */
    private int[] mTabBg = {R.drawable.groupbuy_home_tab_2x, R.drawable.groupbuy_flash_tab_2x, R.drawable.groupbuy_mine_tab_2x};
    private int[] mTabClicked = {R.drawable.groupbuy_home_tab_active_2x, R.drawable.groupbuy_flash_tab_active_2x, R.drawable.groupbuy_mine_tab_active_2x};

    private int clickColor;
    /**
     * Child fragments keyed by tab index as a string ("0", "1", "2"), so a tab's fragment is
     * created only on its first selection.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.groupbuy_layout, null);
        Injection.init(this, mContentView);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));

        actionBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dividerpar = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        // Divider height in dip, configured with a default of 1.
        dividerpar.height = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuDividerHeight", 1));
        divider.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getSingleValue(ConfigureUtils.template_map, "menuDividerColor", "#00ffffff")));
        // Highlight colour is the module's button background colour, falling back to the
        // template's main colour scheme.
        clickColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", ""));

        initViews();
        setListeners();
        // Must run after setListeners, since the click only does something once the listener is
        // attached. It selects and loads the home tab.
        groupbuy_home_btn.performClick();
        return mContentView;
    }

    /**
     * 初始化UI
     */
    private void initViews() {

        mTabImgs = new ArrayList<ImageView>();
        mTabImgs.add(groupbuy_home_img);
        mTabImgs.add(groupbuy_flash_img);
        mTabImgs.add(groupbuy_mine_img);

        mTabTexts = new ArrayList<TextView>();
        mTabTexts.add(groupbuy_home_text);
        mTabTexts.add(groupbuy_flash_text);
        mTabTexts.add(groupbuy_mine_text);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        TabClickListener mTabClickListener = new TabClickListener();
        groupbuy_home_btn.setOnClickListener(mTabClickListener);
        groupbuy_flash_btn.setOnClickListener(mTabClickListener);
        groupbuy_mine_btn.setOnClickListener(mTabClickListener);
    }

    private class TabClickListener implements View.OnClickListener {
        /**
         * Starts at -1 so the first click on any tab counts as a change.
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            int tempIndex = -1;
            if (v == groupbuy_home_btn) {
                tempIndex = 0;
            } else if (v == groupbuy_flash_btn) {
                tempIndex = 1;
            } else if (v == groupbuy_mine_btn) {
                tempIndex = 2;
            } else {
                return;
            }

            // Clicking the tab that is already selected does nothing, and the fragment is not
            // reloaded.
            if (tempIndex != index) {
                index = tempIndex;
                // The count 3 matches the three entries in the tab lists and icon arrays.
                for (int i = 0; i < 3; i++) {
                    if (i == index) {
                        mTabTexts.get(i).setTextColor(clickColor);
                        ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabClicked[i]);
                        continue;
                    }
                    mTabTexts.get(i).setTextColor(Color.parseColor("#888888"));
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabBg[i]);
                }
                // A cached fragment is shown again with its arguments re-set, instead of creating
                // a new one.
                if (fragmentMap.get("" + index) != null) {
                    replaceFragment(fragmentMap.get("" + index), "" + index);
                } else {
                    switch (index) {
                        case 1:
                            replaceFragment(new GroupBuyFlashFragment(GROUPBUY_SHOP), "" + index);
                            break;
                        case 2:
                            replaceFragment(new GroupBuyMineFragment(), "" + index);
                            break;
                        // Covers index 0, the home tab.
                        default:
                            replaceFragment(new GroupBuyHomeFragment(), "" + index);
                            break;
                    }
                }

            }
        }
    }


    private void replaceFragment(Fragment fragment,String key) {
        Bundle args = new Bundle();
        args.putString("sign", this.sign);
        // Every child receives this fragment's sign under the key "sign".
        fragment.setArguments(args);

        fragmentMap.put(key, fragment);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.groupbuy_content, fragment);
        transaction.commit();
    }

    @Override
    public void left2Right() {

    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Sets the support Fragment's private "mChildFragmentManager" field to null by
            // reflection. A missing field or denied access is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
