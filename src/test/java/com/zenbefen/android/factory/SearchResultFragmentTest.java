/*
 * Tests the keyword search page that MainActivity shows when started with sign "search" and a
 * keyword, running under Robolectric against the local API server. Each test builds the activity
 * through search(), waits for the ListViewLayout to finish a load, and reads row titles by
 * building each adapter row. Together they cover paging until the server has no more rows and the
 * type and time filters. They also cover an empty result with subscribing to the keyword, and
 * recovery from failed requests, including a cached first page.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.views.ListViewLayout;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.SearchApi;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {
    /**
     * Loopback address on port 1, passed to TestSupport.pointSettings wherever requests are meant
     * to fail.
     */
    private static final String DEAD = "http://127.0.0.1:1/";

    @Test
    public void launcherSearchesKeywordAndPagesToTheEnd() throws Exception {
        // Called before the activity opens so the test server is available for its first request.
        TestSupport.server();
        final MainActivity main = search("城市");
        final ListViewLayout list = (ListViewLayout) main.findViewById(R.id.listView);
        // The first page holds 20 rows, and each title contains the keyword.
        waitRows(list, 20);
        for (String title : titles(main)) {
            assertTrue(title, title.contains("城市"));
        }
        // The second page adds 2 rows for 22 in total. The third load finds nothing, shows a
        // toast, and leaves the count at 22.
        list.onLoadMore();
        waitRows(list, 22);
        assertTrue(titles(main).contains("城市规划公示"));
        list.onLoadMore();
        TestSupport.waitFor(() -> "没有更多数据".equals(TestSupport.lastToast()));
        assertEquals(22, list.getAdapter().getCount());
    }

    @Test
    public void typeAndTimeFiltersReloadAndToggleShowsTimeBar() throws Exception {
        TestSupport.server();
        MainActivity main = search("城市");
        ListViewLayout list = (ListViewLayout) main.findViewById(R.id.listView);
        waitRows(list, 20);
        RadioGroup types = (RadioGroup) main.findViewById(R.id.search_result_type_rg);
        // There are four type filters; the third is video, and choosing it reloads the list to 5
        // rows.
        assertEquals(4, types.getChildCount());
        RadioButton video = (RadioButton) types.getChildAt(2);
        assertEquals("视频", video.getText().toString());
        video.performClick();
        waitRows(list, 5);
        // The selected filter is drawn in #c76114 and the others in #333333.
        assertEquals(Color.parseColor("#c76114"), video.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((RadioButton) types.getChildAt(0)).getCurrentTextColor());

        CheckedTextView toggle = (CheckedTextView) main.findViewById(R.id.search_result_filter_tv);
        View timeBar = main.findViewById(R.id.search_result_time_layout);
        // The time filter bar starts hidden. The toggle shows it and becomes checked, and a second
        // tap hides the bar again.
        assertEquals(View.GONE, timeBar.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, timeBar.getVisibility());
        assertTrue(toggle.isChecked());
        ((RadioGroup) main.findViewById(R.id.search_result_time_rg)).getChildAt(1).performClick();
        // Picking the second time range narrows the video results to a single row.
        waitRows(list, 1);
        assertEquals("[城市夜景航拍]", titles(main).toString());
        toggle.performClick();
        assertEquals(View.GONE, timeBar.getVisibility());

        // The search fragment sits in android.R.id.content. Detaching and attaching it rebuilds
        // its view, and that must not append the filter buttons a second time.
        Fragment page = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // Gives the re-attached fragment time to finish redrawing before the count is read.
        TestSupport.idle(1000);
        assertEquals("filters drawn again, not added twice", 4, types.getChildCount());
    }

    @Test
    public void noMatchShowsEmptyTextAndSubscribeTogglesTheKeywordsTag() throws Exception {
        TestSupport.server();
        // The keyword holds an ampersand and an apostrophe. It yields no rows and must be stored
        // unchanged as the tag's keyword and name.
        String keyword = "城市&it's";
        MainActivity main = search(keyword);
        final TextView dy = (TextView) main.findViewById(R.id.search_dy);
        // The subscribe button shows its unsubscribed text once the search has answered.
        TestSupport.waitFor(() -> "+ 订阅".equals(dy.getText().toString()));
        assertEquals(0, ((ListViewLayout) main.findViewById(R.id.listView)).getAdapter().getCount());
        // With no rows, the list shows its empty text and the subscribe bar is visible.
        assertTrue(TestSupport.find(main.findViewById(R.id.listView), "无相关数据").isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_dy_bootom).getVisibility());

        FinalDb fdb = FinalDb.create(main);
        // Subscribing and unsubscribing both broadcast this action.
        String action = Constants.REFRESH_MIXTYPETWO_COLUMN + ".news";
        dy.performClick();
        assertEquals("取消订阅", dy.getText().toString());
        // Subscribing stores exactly one TagBean whose keyword and name are both the keyword,
        // flagged as subscribed and as a keyword tag.
        assertEquals(1, fdb.findAllByWhere(TagBean.class, "keyword=? AND name=? AND is_dy='1' AND isKeyWord='1'", keyword, keyword).size());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(action, sent.get(sent.size() - 1).getAction());

        dy.performClick();
        assertEquals("+ 订阅", dy.getText().toString());
        // Unsubscribing deletes every row for the keyword, and its broadcast carries the removed
        // TagBean as a parcelable extra.
        assertEquals(0, fdb.findAllByWhere(TagBean.class, "keyword=?", keyword).size());
        Intent removed = sent.get(sent.size() - 1);
        assertEquals(action, removed.getAction());
        assertTrue(removed.getParcelableExtra("TagBean") instanceof TagBean);
    }

    @Test
    public void failureViewRetriesAndCachedFirstPageShowsWhenServerFails() throws Exception {
        ApiServer server = TestSupport.server();
        String base = server.base();
        // The first load is expected to fail, showing the failure view with no rows.
        TestSupport.pointSettings(base, DEAD);
        try {
            MainActivity main = search("公园");
            final ListViewLayout list = (ListViewLayout) main.findViewById(R.id.listView);
            TestSupport.waitFor(() -> list.getmFailureLayout().getVisibility() == View.VISIBLE);
            // Waits a further 600 ms to be sure no rows arrive late.
            TestSupport.idle(600);
            assertEquals(0, list.getAdapter().getCount());
            // With the arguments swapped, a tap on the failure view retries, loads 2 rows and
            // shows the filter bar.
            TestSupport.pointSettings(DEAD, base);
            list.getmFailureLayout().performClick();
            waitRows(list, 2);
            assertEquals(View.VISIBLE, main.findViewById(R.id.search_result_fliter_layout).getVisibility());

            // Both search routes now throw, so a second search for the same keyword gets server
            // errors.
            server.route("/search/type", p -> { throw new Exception("down"); });
            server.route("/search/list", p -> { throw new Exception("down"); });
            MainActivity again = search("公园");
            ListViewLayout cached = (ListViewLayout) again.findViewById(R.id.listView);
            // The new screen shows the failure view but still lists the first page from the
            // earlier successful search, with the same titles and four type filters.
            TestSupport.waitFor(() -> cached.getmFailureLayout().getVisibility() == View.VISIBLE && cached.getAdapter().getCount() > 0);
            assertEquals(titles(main), titles(again));
            assertEquals(4, ((RadioGroup) again.findViewById(R.id.search_result_type_rg)).getChildCount());
        } finally {
            // Restores the settings and runs SearchApi.register on the server after the throwing
            // routes were installed, before any other test uses it.
            TestSupport.pointSettings(DEAD, base);
            SearchApi.register(server);
        }
    }

    private static MainActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("sign", "search").putExtra("keyword", keyword);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void waitRows(final ListViewLayout list, final int n) throws Exception {
        // Waits for both the expected row count and a hidden loading view, so the load has
        // finished and not merely filled the adapter.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == n && list.getmRequestLayout().getVisibility() == View.GONE);
    }

    private static List<String> titles(MainActivity main) {
        ListViewLayout list = (ListViewLayout) main.findViewById(R.id.listView);
        DataListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh through adapter.getView with no view to reuse, and its title
            // is read from search_result_title.
            View row = adapter.getView(i, null, list.getListView());
            titles.add(((TextView) row.findViewById(R.id.search_result_title)).getText().toString());
        }
        return titles;
    }
}
