/*
 * Fills search_result_item rows, reusing recycled ones, with the SearchResultBean's title, module
 * name and create time. The module name is coloured with columnCheckColor, which the constructor
 * receives.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SearchResultBean;

/** Rows of search results: the title, then the type's name in the module's highlight colour and the date. */
public class SearchResultAdapter extends DataListAdapter {
    private final Context mContext;
    private final int columnCheckColor;

    public SearchResultAdapter(Context context, String sign, int columnCheckColor) {
        this.mContext = context;
        this.columnCheckColor = columnCheckColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_result_item, parent, false);
        }
        // The cast requires the items to be SearchResultBean.
        SearchResultBean bean = (SearchResultBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.search_result_title)).setText(bean.getTitle());
        TextView type = (TextView) convertView.findViewById(R.id.search_result_module);
        type.setText(bean.getModule_name());
        // Set on every bind, so recycled rows always carry the colour.
        type.setTextColor(columnCheckColor);
        ((TextView) convertView.findViewById(R.id.search_result_time)).setText(bean.getCreate_time());
        return convertView;
    }
}
