package com.zenbefen.android.factory.interfaces;

/** Loads a list's data: the first page on refresh, else the page after the rows shown. */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
