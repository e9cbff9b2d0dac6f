/*
 * Draws a list of names from SpotHeaderBean entries, coloring the one that matches the selected
 * name and showing a red dot on the last row when a message flag is set. update and updateRedPoint
 * change that state and ask the list to redraw. The highlight color comes from the module config
 * for the sign, falling back to the template's main color and then to white.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SpotHeaderBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.Map;

public class TypeChildListAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in, so row count and order follow the caller's list.
	 */
	private ArrayList<SpotHeaderBean> list;
	private Context mContext;
	private String selectName;
	private boolean hasMsg = false;
	private Map<String, String>  module_data;
	public TypeChildListAdapter(Context context, ArrayList<SpotHeaderBean> list, String name,String sign) {
		super();
		this.mContext = context;
		this.list = list;
		this.selectName = name;
		this.module_data = ConfigureUtils.getModuleData(sign);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void update(String name) {
		this.selectName = name;
		notifyDataSetChanged();
	}
	
	public void updateRedPoint(boolean has) {
		this.hasMsg = has;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each bean's name must be non-null, since equals is called on it; a null selected name
		// simply matches no row.
		SpotHeaderBean bean = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_map_custom_item, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.circle_map_custom_name);
			holder.mView = (ImageView) convertView.findViewById(R.id.circle_select_up);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The selected row takes attrs/button_backgroundcolor from the module config, else
		// colorScheme/main from the template, else white; every other row is #666666.
		if (bean.getName().equals(selectName)) {
			holder.mName.setTextColor(ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map,"colorScheme/main", "#ffffff")));
		} else {
			holder.mName.setTextColor(Color.parseColor("#666666"));
		}
		holder.mName.setText(bean.getName());
		// the red point is only shown on the last item
		if (position == list.size()-1) {
			if (hasMsg) {
				holder.mView.setVisibility(View.VISIBLE);
			} else {
				holder.mView.setVisibility(View.GONE);
			}
		} else {
			holder.mView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the name text and the dot image for each recycled row.
	 */
	static class ViewHolder {
		TextView mName;
		ImageView mView;
	}

}
