/*
 * Stacks four children in one frame, the list first and then the request, failure and empty
 * layouts, and shows only the ones that match the adapter's row count. Before anything loads, only
 * the request layout is visible. showData and showFailure switch between the children. onRefresh
 * and onLoadMore pass the XListView's requests to the listener given to setListLoadCall, with true
 * for the first page and false for the next, so that listener must be set before the list or the
 * failure layout can be tapped.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A paged list with its states: loading (the request layout), the rows, the empty text, and the
 * failure layout, whose tap loads again. Its DataLoadListener loads the first page on refresh and
 * the next page when the list asks for more.
 */
public class ListViewLayout extends FrameLayout implements DataListView, XListView.IXListViewListener {
    private final XListView listView;
    private final LinearLayout mRequestLayout;
    private final LinearLayout mFailureLayout;
    private final LinearLayout emptyLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private DataListAdapter adapter;
    private DataLoadListener listener;

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new XListView(context);
        listView.setXListViewListener(this);
        listView.setVisibility(GONE);
        addView(listView);

        mRequestLayout = centered(context);
        mRequestLayout.addView(new ProgressBar(context));
        mRequestLayout.addView(text(context, "加载中..."));
        addView(mRequestLayout);

        mFailureLayout = centered(context);
        mFailureLayout.addView(text(context, "加载失败，点击重试"));
        mFailureLayout.setVisibility(GONE);
        mFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the loading look before asking again, so a retry shows the progress
                // bar rather than an empty frame.
                mFailureLayout.setVisibility(GONE);
                mRequestLayout.setVisibility(VISIBLE);
                onRefresh();
            }
        });
        addView(mFailureLayout);

        emptyLayout = centered(context);
        emptyImage = new ImageView(context);
        emptyLayout.addView(emptyImage);
        emptyText = text(context, "");
        emptyLayout.addView(emptyText);
        emptyLayout.setVisibility(GONE);
        addView(emptyLayout);
    }

    private static LinearLayout centered(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private static TextView text(Context context, String s) {
        TextView text = new TextView(context);
        text.setText(s);
        text.setTextColor(Color.parseColor("#999999"));
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void setListLoadCall(DataLoadListener listener) {
        this.listener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public XListView getListView() {
        return listView;
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        emptyText.setTextColor(ConfigureUtils.parseColor(color));
    }

    public void setEmptyHeadImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    public LinearLayout getmRequestLayout() {
        return mRequestLayout;
    }

    public LinearLayout getmFailureLayout() {
        return mFailureLayout;
    }

    @Override
    public void showData(boolean finished) {
        // Reads the adapter's row count, so setAdapter must have run first.
        boolean empty = adapter.getCount() == 0;
        // While no rows exist and loading is not finished, the progress stays up. With 0 rows and
        // finished false, only the request layout shows; with 0 rows and finished true, the empty
        // layout replaces it; with any rows, the list shows whatever finished is.
        if (finished || !empty) {
            mRequestLayout.setVisibility(GONE);
        }
        mFailureLayout.setVisibility(GONE);
        listView.setVisibility(empty ? GONE : VISIBLE);
        emptyLayout.setVisibility(empty && finished ? VISIBLE : GONE);
    }

    @Override
    public void showFailure() {
        mRequestLayout.setVisibility(GONE);
        // When rows are already shown, as after a failed next page, they stay and only the
        // progress is hidden; the failure layout takes over only an empty list.
        if (adapter.getCount() == 0) {
            listView.setVisibility(GONE);
            emptyLayout.setVisibility(GONE);
            mFailureLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRefreshTime(String time) {
        // time is milliseconds since the epoch as decimal text, such as the
        // System.currentTimeMillis() value that updateRefreshTime passes, and it is printed in the
        // default time zone; text that is not a whole number throws NumberFormatException.
        listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time))));
    }

    @Override
    public void updateRefreshTime() {
        setRefreshTime(System.currentTimeMillis() + "");
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public void onRefresh() {
        listener.onLoadMore(this, true);
    }

    @Override
    public void onLoadMore() {
        listener.onLoadMore(this, false);
    }
}
