package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbefen.android.factory.constants.LiveUtil;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveUtilTest {

    @Test
    public void likesToggleOnceAndAreKeptOnTheDevice() {
        assertEquals(1, LiveUtil.addProgram("7"));
        assertEquals(0, LiveUtil.addProgram("7"));
        assertEquals(1, LiveUtil.addProgram("9"));
        assertEquals(Arrays.asList("7", "9"), LiveUtil.getAllPrograms());
        assertEquals(1, LiveUtil.delProgram("7"));
        assertEquals(0, LiveUtil.delProgram("7"));
        assertEquals("9", RuntimeEnvironment.getApplication().getSharedPreferences("factory", 0).getString("live_liked_programs", ""));
    }

    @Test
    public void votesAreFoundPerModuleItemAndUserOnly() {
        LiveUtil.saveSupportDate(FinalDb.create(RuntimeEnvironment.getApplication()), "live", "5", "u1");
        FinalDb reopened = FinalDb.create(RuntimeEnvironment.getApplication());
        assertEquals(1, LiveUtil.getSupportDate(reopened, "live", "5", "u1").size());
        assertTrue(LiveUtil.getSupportDate(reopened, "live", "5", "u2").isEmpty());
        assertTrue(LiveUtil.getSupportDate(reopened, "live", "6", "u1").isEmpty());
        assertTrue(LiveUtil.getSupportDate(reopened, "news", "5", "u1").isEmpty());
        assertTrue(LiveUtil.getSupportDate(reopened, "live", "5' OR '1'='1", "u1").isEmpty());
    }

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
        LiveUtil.setListViewHeightBasedOnChildren(list, pager);
        assertEquals(94, list.getLayoutParams().height);
        assertEquals(94, pager.getLayoutParams().height);
    }
}
