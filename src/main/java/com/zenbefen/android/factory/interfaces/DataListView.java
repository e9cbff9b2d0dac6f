package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/** A paged list view that a DataLoadListener fills. */
public interface DataListView {
    DataListAdapter getAdapter();

    /** Shows the rows, or the empty text when there are none; finished ends the loading state. */
    void showData(boolean finished);

    void showFailure();

    /** time: milliseconds since 1970, as text. */
    void setRefreshTime(String time);

    void updateRefreshTime();

    void setPullLoadEnable(boolean enable);
}
