package com.zenbefen.android.factory.views.slide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A paged slideshow of pictures (support ViewPager) of a given size, one page per picture, each
 * page filled by the caller's LoadImageCallback, with a page indicator at its foot.
 */
public class SlideImageView extends FrameLayout {
    /** Fills the page at pos, e.g. loads its picture into slideItem.getImageView(). */
    public interface LoadImageCallback {
        void loadImage(int pos, SlideImageViewItem slideItem);
    }

    private final Map<String, String> module_data;
    private final ViewPager pager;
    private final List<View> items = new ArrayList<View>();

    public SlideImageView(Context context, Map<String, String> module_data, int width, int height) {
        super(context);
        this.module_data = module_data;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The indicator style. 0, the only style callers use, is a dot per page with the current one in
     * the module's main colour; the slideshow always draws those, so nothing is to be set.
     */
    public SlideImageView setPageIndicator(int style) {
        return this;
    }

    /** Makes count pages and hands each to callback. */
    public SlideImageView setImages(int count, LoadImageCallback callback) {
        items.clear();
        for (int i = 0; i < count; i++) {
            SlideImageViewItem item = new SlideImageViewItem(getContext());
            callback.loadImage(i, item);
            items.add(item);
        }
        return this;
    }

    /** Puts the pages in the pager and the indicator under them; returns this view to add. */
    public SlideImageView show() {
        pager.setAdapter(new MyPagerAdapter(items));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = Util.toDip(6);
        LinearLayout dots = new LinearLayout(getContext());
        for (int i = 0; i < items.size(); i++) {
            LinearLayout.LayoutParams dot = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));
            dot.setMargins(Util.toDip(3), 0, Util.toDip(3), 0);
            dots.addView(new View(getContext()), dot);
        }
        addView(dots, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(dots, position);
            }
        });
        mark(dots, 0);
        return this;
    }

    private void mark(LinearLayout dots, int position) {
        int main = ConfigureUtils.getMultiColor(module_data, "colorScheme/main",
                ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#e4393c"));
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(i == position ? main : 0xb0ffffff, Util.toDip(3)));
        }
    }
}
