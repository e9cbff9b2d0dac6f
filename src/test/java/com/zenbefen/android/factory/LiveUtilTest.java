/*
 * Checks that LiveUtil.setListViewHeightBasedOnChildren sets a list's height to the full height of
 * its rows and dividers, and gives a second view that same height. A Robolectric activity supplies
 * the context. A LinearLayout parents both views so each has layout params to change, and an
 * anonymous adapter yields three rows of fixed height.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbefen.android.factory.constants.LiveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveUtilTest {

    @Test
    public void listAndPagerTakeTheRowsTotalHeight() {
        final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(a);
        ListView list = new ListView(a);
        View pager = new View(a);
        parent.addView(list, new LinearLayout.LayoutParams(-1, 10));
        parent.addView(pager, new LinearLayout.LayoutParams(-1, 10));
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<String>(a, 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup group) {
                View row = new View(a);
                row.setLayoutParams(new AbsListView.LayoutParams(-1, 30));
                return row;
            }
        });
        // Expected 94: three rows of 30 give 90, and a divider of 2 between each pair of rows (two
        // dividers) adds 4. The starting height of 10 is replaced on both views.
        LiveUtil.setListViewHeightBasedOnChildren(list, pager);
        assertEquals(94, list.getLayoutParams().height);
        assertEquals(94, pager.getLayoutParams().height);
    }
}
