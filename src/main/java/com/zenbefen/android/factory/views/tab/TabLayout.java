package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A scrolling row of tabs, one view per TabData made by the InitTagCallback, with a line in the
 * module's button colour under the current tab that follows the pager's swipe (move). A tapped
 * tab is reported to the OnPageSelectListener.
 */
public class TabLayout extends HorizontalScrollView {

    /** Makes the view of the tab at position. */
    public interface InitTagCallback {
        View getView(int position, TabData bean);
    }

    private final LinearLayout container;
    private final Paint paint = new Paint();
    private OnPageSelectListener pageSelectListener;
    private InitTagCallback initTagCallback;
    private int tagItemLayout;
    private List<TabData> tags = new ArrayList<TabData>();
    private int current;
    private float offset;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setModule_data(Map<String, String> module_data) {
        paint.setColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ""));
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    /** The layout of a tab, used when no InitTagCallback makes the tabs. */
    public void setTagItemLayout(int layout) {
        tagItemLayout = layout;
    }

    public void setInitTagCallback(InitTagCallback callback) {
        initTagCallback = callback;
    }

    public void setTags(List<TabData> tags) {
        this.tags = new ArrayList<TabData>(tags);
        updateTagsView(current);
    }

    public void setCurrentIndex(int index) {
        current = index;
        offset = 0;
        invalidate();
    }

    /** Makes the tabs anew (their look may follow the current tab), index being current. */
    public void updateTagsView(int index) {
        setCurrentIndex(index);
        container.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            View v = initTagCallback != null ? initTagCallback.getView(i, tags.get(i))
                    : LayoutInflater.from(getContext()).inflate(tagItemLayout, container, false);
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageSelectListener.onPageSelect(position);
                }
            });
            container.addView(v, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Scrolls so that the tab at index is in the middle, if it can. */
    public void updatePosition(int index, boolean smooth) {
        View tab = container.getChildAt(index);
        if (tab != null) {
            scrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    /** Puts the line offset (0..1) of the way from the tab at position to the next. */
    public void move(int position, float offset) {
        current = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = container.getChildAt(current);
        if (tab == null) {
            return;
        }
        View next = container.getChildAt(current + 1);
        float left = tab.getLeft(), right = tab.getRight();
        if (next != null) {
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - Util.toDip(2), right, getHeight(), paint);
    }
}
