/*
 * Adds its header, spacer and footer rows in the constructor, before any adapter is set, and sends
 * taps and scroll stops to the single IXListViewListener. Each request passes only while its flag
 * is on and a listener is set. setPullRefreshEnable and setPullLoadEnable turn a flag off and
 * collapse its row to zero height.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A list with two header rows above the data (the refresh row, with the last refresh time, and a
 * spacer) and a "load more" footer. Tapping the refresh row refreshes; tapping the footer, or
 * scrolling to the last row, loads more while that is enabled. Row positions count the two
 * header rows.
 */
public class XListView extends ListView {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final View spacer;
    private final TextView footer;
    private IXListViewListener listener;
    /**
     * Both flags start enabled, and only the setters below change them.
     */
    private boolean pullRefresh = true;
    private boolean pullLoad = true;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "刷新");
        spacer = new View(context);
        // The spacer has no height until init sets one.
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        footer = row(context, "加载更多");
        // The rows are added as not selectable, so the list's item selection skips them.
        addHeaderView(header, null, false);
        addHeaderView(spacer, null, false);
        addFooterView(footer, null, false);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pullRefresh && listener != null) {
                    listener.onRefresh();
                }
            }
        });
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the two headers and the footer, so the last position is the
                // footer. With 10 data rows the count is 13, and a stop with position 12 visible
                // asks for more.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.parseColor("#999999"));
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.toDip(40)));
        return row;
    }

    private void loadMore() {
        if (pullLoad && listener != null) {
            listener.onLoadMore();
        }
    }

    /** Heights of the spacer row above the data and of the space under the footer. */
    public void init(int spacerHeight, int bottom) {
        // spacerHeight is in pixels, and bottom is padding below the footer text, also in pixels.
        spacer.getLayoutParams().height = spacerHeight;
        footer.setPadding(0, 0, 0, bottom);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        header.setVisibility(enable ? VISIBLE : GONE);
        // Zeroing the height as well as hiding the row keeps it from taking space in the list.
        header.getLayoutParams().height = enable ? Util.toDip(40) : 0;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        footer.getLayoutParams().height = enable ? Util.toDip(40) : 0;
    }

    public void setRefreshTime(String time) {
        // Replaces the header's whole text, so the time shows after the refresh label.
        header.setText("刷新  最后更新：" + time);
    }
}
