/*
 * Holds the rows in a raw list that subclasses read and cast to their own row type. Both changes
 * to the list call notifyDataSetChanged so that the list view redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A list adapter over the rows in items; subclasses make the row views. */
public abstract class DataListAdapter extends BaseAdapter {
    protected ArrayList items = new ArrayList();

    public void appendData(ArrayList data) {
        // Null data adds nothing, but it still notifies.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }
}
