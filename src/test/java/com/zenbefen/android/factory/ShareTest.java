package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharePageListsThePlatformsAndATapSendsTheShareToThatApp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle b = new Bundle();
        b.putString("title", "直播分享");
        b.putString("content", "brief");
        Map<String, String> sharemap = new HashMap<String, String>();
        sharemap.put("content", "channel brief");
        sharemap.put("content_url", "http://127.0.0.1/live?id=5");
        Go2Util.goShareActivity(host, "live", b, sharemap);

        Intent open = shadowOf(host).getNextStartedActivity();
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText()).append(',');
        }
        assertEquals("新浪微博,QQ,QQ空间,微信好友,朋友圈,", names.toString());

        list.performItemClick(null, 1, 1);
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("直播分享", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("channel brief http://127.0.0.1/live?id=5", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(page.isFinishing());
    }
}
