/*
 * A Robolectric test of GRTNTestActivity opened with a "vod" extra. It samples the entry
 * animation's first frame to check that it starts from the tapped rectangle. It then checks that
 * the picture pager holds one page per NewsBean: server images for the two URLs, and the loading
 * placeholder for the empty one.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.zenbefen.android.factory.views.slide.SlideImageViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GRTNTestActivityTest {

    @Test
    public void opensFromTappedPlaceWithOnePagePerPictureLoadedFromServer() throws Exception {
        String images = TestSupport.server().base() + "images/";
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        // Two beans point at images on the test server and the third has an empty URL, which must
        // keep the placeholder.
        for (String url : new String[]{images + "pic1.png", images + "pic2.png", ""}) {
            NewsBean bean = new NewsBean();
            bean.getImg().url = url;
            list.add(bean);
        }
        Bundle extra = new Bundle();
        extra.putString("sign", "vod");
        // The tapped rectangle: x 30, y 200, half the screen width wide and three eighths of it
        // high.
        extra.putInt("x", 30);
        extra.putInt("y", 200);
        extra.putInt("width", Variable.WIDTH / 2);
        extra.putInt("height", Variable.WIDTH * 3 / 8);
        extra.putParcelableArrayList("list", list);
        ActivityController<GRTNTestActivity> controller = Robolectric.buildActivity(GRTNTestActivity.class,
                new Intent().putExtra("extra", extra)).create();
        GRTNTestActivity activity = controller.get();

        Animation entry = activity.findViewById(R.id.vod_video_layout).getAnimation();
        // Initializing and sampling at time 0 gives the animation's starting matrix: scale 0.5 on
        // both axes and a translation of 30 on x.
        entry.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        entry.getTransformation(0, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        assertEquals(0.5f, m[Matrix.MSCALE_X], 0.01f);
        assertEquals(0.5f, m[Matrix.MSCALE_Y], 0.01f);
        assertEquals(30f, m[Matrix.MTRANS_X], 0.01f);
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // The starting y is the tap's y minus 45 density-scaled pixels and the status bar height,
        // allowed to be off by 1 pixel.
        assertEquals(200f - 45 * Variable.DESITY - statusBar, m[Matrix.MTRANS_Y], 1f);

        View bottom = activity.findViewById(R.id.vod_bottom_layout);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertNotNull(bottom.getAnimation());
        controller.start().postCreate(null).resume().visible();

        ViewGroup pics = activity.findViewById(R.id.vod_detail_piclayout);
        SlideImageView slide = (SlideImageView) pics.getChildAt(0);
        final ViewPager pager = (ViewPager) slide.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // An offscreen limit of 2 keeps all three pages as pager children, so page() can reach
        // each of them by position.
        pager.setOffscreenPageLimit(2);
        TestSupport.idle(100);
        // A created-from resource id of -1 means the drawable didn't come from a resource, so the
        // image has arrived from the server.
        TestSupport.waitFor(() -> shadowOf(page(pager, 0).getDrawable()).getCreatedFromResId() == -1
                && shadowOf(page(pager, 1).getDrawable()).getCreatedFromResId() == -1);
        assertEquals(0xff4a90d9, ((BitmapDrawable) page(pager, 0).getDrawable()).getBitmap().getPixel(60, 60));
        assertEquals(0xff7cb342, ((BitmapDrawable) page(pager, 1).getDrawable()).getBitmap().getPixel(60, 60));
        assertEquals(R.drawable.loading_400, shadowOf(page(pager, 2).getDrawable()).getCreatedFromResId());
    }

    /**
     * Assumes the pager's children are in page order.
     */
    private static ImageView page(ViewPager pager, int pos) {
        return ((SlideImageViewItem) pager.getChildAt(pos)).getImageView();
    }
}
