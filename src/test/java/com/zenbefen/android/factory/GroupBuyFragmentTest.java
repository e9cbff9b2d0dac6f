/*
 * A Robolectric test that MainActivity's content fragment is GroupBuyFragment and that its tab bar
 * swaps child fragments in groupbuy_content. The active tab's text turns red and its icon switches
 * to the active drawable, while the others stay grey. Each tab keeps its fragment instance when
 * shown again, and a recreated activity starts on the home tab.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyFragmentTest {

    @Test
    public void launcherShowsGroupBuyTabsAndReusesEachTabsPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestSupport.idle(100);
        Fragment groupBuy = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(GroupBuyFragment.class, groupBuy.getClass());
        int red = Color.parseColor("#e4393c");
        int grey = Color.parseColor("#888888");

        Fragment home = shown(groupBuy);
        assertEquals(GroupBuyHomeFragment.class, home.getClass());
        assertTab(main, "home", red, R.drawable.groupbuy_home_tab_active_2x);
        assertTab(main, "flash", grey, R.drawable.groupbuy_flash_tab_2x);

        main.findViewById(R.id.groupbuy_flash_btn).performClick();
        TestSupport.idle(100);
        Fragment flash = shown(groupBuy);
        assertEquals(GroupBuyFlashFragment.class, flash.getClass());
        assertEquals("限时抢购", ((TextView) flash.getView().findViewById(R.id.groupbuy_tab_name)).getText().toString());
        assertTab(main, "flash", red, R.drawable.groupbuy_flash_tab_active_2x);
        assertTab(main, "home", grey, R.drawable.groupbuy_home_tab_2x);
        assertTab(main, "mine", grey, R.drawable.groupbuy_mine_tab_2x);

        // Tapping the tab already shown keeps the same fragment instance.
        main.findViewById(R.id.groupbuy_flash_btn).performClick();
        TestSupport.idle(100);
        assertSame(flash, shown(groupBuy));

        main.findViewById(R.id.groupbuy_mine_btn).performClick();
        TestSupport.idle(100);
        assertEquals(GroupBuyMineFragment.class, shown(groupBuy).getClass());
        assertTab(main, "mine", red, R.drawable.groupbuy_mine_tab_active_2x);

        // Going back to home shows the instance made at launch, not a new one.
        main.findViewById(R.id.groupbuy_home_btn).performClick();
        TestSupport.idle(100);
        assertSame(home, shown(groupBuy));

        // The flash tab is chosen before recreating, yet the new activity shows the home fragment.
        main.findViewById(R.id.groupbuy_flash_btn).performClick();
        TestSupport.idle(100);
        controller.recreate();
        TestSupport.idle(100);
        assertEquals(GroupBuyHomeFragment.class, shown(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content)).getClass());
    }

    /**
     * The child fragment the group-buy fragment currently hosts in groupbuy_content.
     */
    private static Fragment shown(Fragment groupBuy) {
        return groupBuy.getChildFragmentManager().findFragmentById(R.id.groupbuy_content);
    }

    private static void assertTab(MainActivity main, String tab, int color, int drawable) {
        // Resolves ids by name, so "flash" gives groupbuy_flash_text and groupbuy_flash_img, and
        // one helper checks every tab.
        int pkgId = main.getResources().getIdentifier("groupbuy_" + tab + "_text", "id", main.getPackageName());
        assertEquals(color, ((TextView) main.findViewById(pkgId)).getCurrentTextColor());
        int img = main.getResources().getIdentifier("groupbuy_" + tab + "_img", "id", main.getPackageName());
        // The icon is compared by the resource id Robolectric recorded when the drawable was
        // created.
        assertEquals(drawable, shadowOf(((ImageView) main.findViewById(img)).getDrawable()).getCreatedFromResId());
    }
}
