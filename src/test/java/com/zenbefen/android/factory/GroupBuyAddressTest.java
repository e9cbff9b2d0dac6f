/*
 * Robolectric tests for the group-buy address flow. The address list pages through a user's
 * addresses, serves a cached first page when its server is gone, and returns the tapped address.
 * The create form fills from a picked contact and a region picker and posts new or edited
 * addresses, naming each missing field in order. The user is chosen by the static token that open
 * sets before building each activity; tearDown restores the token and the static page size.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyAddressTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        Variable.SETTING_USER_TOKEN = "";
        // Page size back to its default, since the first test lowers it.
        Variable.DEFAULT_COUNT = 20;
    }

    @Test
    public void listPagesTheUsersAddressesAndReturnsTheTappedOne() throws Exception {
        // With pages of two, demo_user's three addresses take two requests.
        Variable.DEFAULT_COUNT = 2;
        GroupBuyAddressListActivity activity = open(GroupBuyAddressListActivity.class, "demo_user").get();
        ListViewLayout list = activity.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The inner ListView has two positions ahead of the rows, so with two rows loaded,
        // position 4 is the load-more footer.
        View footer = list.getListView().getAdapter().getView(4, null, list.getListView());
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, footer.getVisibility());
        View last = list.getAdapter().getView(2, null, list);
        assertEquals("张伟", text(last, R.id.groupbuy_address_item_name));
        assertEquals("上海市上海市徐汇区漕溪北路3号", text(last, R.id.groupbuy_address_item_address));
        // The third address isn't the default, so its marker stays hidden.
        assertEquals(View.GONE, last.findViewById(R.id.groupbuy_address_item_default).getVisibility());

        // Position 4 is now the third row (two leading positions plus index 2); tapping it
        // finishes the list with RESULT_OK and the chosen bean.
        list.getListView().performItemClick(last, 4, 4);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("13700002222", ((GroupBuyAddressBean) shadow.getResultIntent().getSerializableExtra("bean")).getTelephone());
    }

    @Test
    public void theCachedFirstPageShowsBeforeTheReply() throws Exception {
        // A second server, started on a free port, is handed to pointSettings with the shared
        // server's base; once it stops, the second list can only show what the first one cached.
        ApiServer own = ApiServer.start(0);
        TestSupport.pointSettings(TestSupport.server().base(), own.base());
        ListViewLayout online = open(GroupBuyAddressListActivity.class, "demo_user").get().findViewById(R.id.listView);
        TestSupport.waitFor(() -> online.getAdapter().getCount() == 3);
        own.stop();
        ListViewLayout offline = open(GroupBuyAddressListActivity.class, "demo_user").get().findViewById(R.id.listView);
        // 250 ms of looper time, before the failed reply's toast, is enough for the three cached
        // rows to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(3, offline.getAdapter().getCount());
        TestSupport.waitFor(() -> TestSupport.lastToast() != null);
        assertTrue(offline.getListView().isShown());
    }

    @Test
    public void addOpensTheFormThatPostsPickedContactAndRegionAndEditPostsTheChange() throws Exception {
        // Registers the one-contact provider under the contacts authority, so the form's contact
        // pick reads from it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // A fresh token gives a user with no addresses, so the list shows its empty text.
        ActivityController<GroupBuyAddressListActivity> controller = open(GroupBuyAddressListActivity.class, "new-" + System.nanoTime());
        GroupBuyAddressListActivity listActivity = controller.get();
        ListViewLayout list = listActivity.findViewById(R.id.listView);
        TestSupport.waitFor(() -> TestSupport.find(list, "还没创建收货地址").isShown());
        listActivity.findViewById(R.id.groupbuy_add_address_but).performClick();
        GroupBuyCreatAddressActivity form = started(listActivity, GroupBuyCreatAddressActivity.class);

        form.findViewById(R.id.groupbuy_create_address_selectuser).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI names phone row 7, but the provider answers every query with its one row.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
        assertEquals("张三", text(form, R.id.groupbuy_create_address_name));
        assertEquals("13812345678", text(form, R.id.groupbuy_create_address_phone));

        form.findViewById(R.id.groupbuy_create_address_selectaddress).performClick();
        Intent regionIntent = shadowOf(form).getNextStartedActivity();
        GroupBuySelectAddressActivity picker = started(regionIntent, GroupBuySelectAddressActivity.class);
        // The picker's ListView is child 1 of its root layout; each click on a province, city or
        // district refills it with the next level.
        ListView regions = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            for (int i = 0; i < regions.getCount(); i++) {
                if (name.equals(regions.getItemAtPosition(i))) {
                    regions.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // The picker's own result code and intent are handed back to the form, which joins the
        // levels with commas.
        shadowOf(form).receiveResult(regionIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广东省,深圳市,南山区", text(form, R.id.groupbuy_create_address));
        ((TextView) form.findViewById(R.id.groupbuy_create_address_detail)).setText("科技园4号");
        ((CheckBox) form.findViewById(R.id.groupbuy_create_address_checked)).setChecked(true);
        form.findViewById(R.id.groupbuy_add_address_but).performClick();
        TestSupport.waitFor(form::isFinishing);

        // Pausing and resuming the list makes it load again and show the new address.
        controller.pause().resume();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // In the list, the address is region and detail joined without commas, and the checked box
        // has made it the default.
        assertEquals("广东省深圳市南山区科技园4号", text(row, R.id.groupbuy_address_item_address));
        assertEquals(View.VISIBLE, row.findViewById(R.id.groupbuy_address_item_default).getVisibility());
        row.findViewById(R.id.groupbuy_address_item_edit).performClick();
        GroupBuyCreatAddressActivity edit = started(listActivity, GroupBuyCreatAddressActivity.class);
        assertEquals("张三", text(edit, R.id.groupbuy_create_address_name));
        // The edit form shows the phone masked, the region without commas and the default box
        // still checked.
        assertEquals("138****5678", text(edit, R.id.groupbuy_create_address_phone));
        assertEquals("广东省深圳市南山区", text(edit, R.id.groupbuy_create_address));
        assertTrue(((CheckBox) edit.findViewById(R.id.groupbuy_create_address_checked)).isChecked());
        ((TextView) edit.findViewById(R.id.groupbuy_create_address_detail)).setText("科技园5号");
        edit.findViewById(R.id.groupbuy_add_address_but).performClick();
        TestSupport.waitFor(edit::isFinishing);

        controller.pause().resume();
        TestSupport.waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.groupbuy_address_item_address).endsWith("5号"));
        // Still one row: the edit changed the address instead of adding one, and the list shows
        // the full phone.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("广东省深圳市南山区科技园5号", text(list.getAdapter().getView(0, null, list), R.id.groupbuy_address_item_address));
        assertEquals("13812345678", text(list.getAdapter().getView(0, null, list), R.id.groupbuy_address_item_phone));
    }

    @Test
    public void formNamesEachMissingFieldAndAfterAFailedPostSubmitsAgain() throws Exception {
        // An empty token, so every field can be filled and the final post still fails with a login
        // message.
        GroupBuyCreatAddressActivity form = open(GroupBuyCreatAddressActivity.class, "").get();
        String[] messages = {"请添加收货人", "请添加联系方式", "请添加所在地", "请添加详细地址"};
        // 0 marks the region, which is set through the picker instead of typed.
        int[] fields = {R.id.groupbuy_create_address_name, R.id.groupbuy_create_address_phone, 0, R.id.groupbuy_create_address_detail};
        for (int i = 0; i < 4; i++) {
            form.findViewById(R.id.groupbuy_add_address_but).performClick();
            assertEquals(messages[i], TestSupport.lastToast());
            // No dialog may open while a field is missing.
            assertNull(ShadowDialog.getLatestDialog());
            if (fields[i] != 0) {
                ((TextView) form.findViewById(fields[i])).setText("李四" + i);
            } else {
                form.findViewById(R.id.groupbuy_create_address_selectaddress).performClick();
                // The region result carries the comma-joined levels in its "address" extra.
                shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                        new Intent().putExtra("address", "北京市,北京市,海淀区"));
            }
        }
        form.findViewById(R.id.groupbuy_add_address_but).performClick();
        TestSupport.waitFor(() -> "请先登录".equals(TestSupport.lastToast()));
        // After the refused post the form stays open; once a token is set, the same button posts
        // again and the form closes.
        assertFalse(form.isFinishing());
        Variable.SETTING_USER_TOKEN = "new-" + System.nanoTime();
        form.findViewById(R.id.groupbuy_add_address_but).performClick();
        TestSupport.waitFor(form::isFinishing);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls, String token) {
        // The token is set before the activity is built, so it is in place during setup.
        Variable.SETTING_USER_TOKEN = token;
        Bundle extra = new Bundle();
        extra.putString("sign", "groupbuy");
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra", extra)).setup();
    }

    /**
     * Checks that the next started intent targets cls, then builds that activity from it.
     */
    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        return started(shadowOf(from).getNextStartedActivity(), cls);
    }

    private static <T extends Activity> T started(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Accepts either an Activity or a View as the root of the lookup.
     */
    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The phone book: one contact, 张三 13812345678. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes its columns from the caller's projection, and addRow needs
            // exactly one value per column, so this answers only four-column queries: name and
            // number first, then two nulls.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "13812345678", null, null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
