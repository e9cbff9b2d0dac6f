/*
 * Keeps a single selected position. setSelectedItem stores it and redraws, and getView paints both
 * texts of that row in mainColor and of every other row in #333333, reusing recycled rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.LiveProgramBean;

import java.util.Map;

/** A day's programs of a live channel: start time and theme; the selected one in mainColor. */
public class LiveDetailTypeThreeListAdapter extends DataListAdapter {
    private final LayoutInflater inflater;
    private final int mainColor;
    /**
     * -1 matches no position, so no row is marked until setSelectedItem is called.
     */
    private int selectedItem = -1;

    public LiveDetailTypeThreeListAdapter(Context context, String sign, Map<String, String> module_data,
                                          LayoutInflater inflater, int mainColor) {
        this.inflater = inflater;
        this.mainColor = mainColor;
    }

    /** Marks the row at position (-1: none) as the one playing. */
    public void setSelectedItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.live_detail_typethree_list_item, parent, false);
        }
        LiveProgramBean bean = (LiveProgramBean) items.get(position);
        TextView time = (TextView) convertView.findViewById(R.id.live_program_time);
        TextView theme = (TextView) convertView.findViewById(R.id.live_program_theme);
        time.setText(bean.getStart_time());
        theme.setText(bean.getTheme());
        // With selectedItem 2, row 2 gets mainColor and rows 0, 1 and 3 get #333333. The colour is
        // set on every bind because rows are recycled.
        int color = position == selectedItem ? mainColor : Color.parseColor("#333333");
        time.setTextColor(color);
        theme.setTextColor(color);
        return convertView;
    }
}
