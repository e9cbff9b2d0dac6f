/*
 * Shows live-broadcast entries as cards with a wide cover picture, title, like count, optional
 * brief and a live or ended status. Rows come from the inherited items list that appendData fills.
 * The cover size is fixed once in the constructor from Variable.WIDTH, and card spacing and color
 * come from the module configuration for the sign. setLocation stores the caller's position, which
 * each row's click handler reads when tapped and forwards with the bean id to the details route.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.HotSpotBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class NewSpotAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	private LayoutInflater mInflater;
	/**
	 * These are set by setLocation; until it is called, lat and lon are 0.0 and address is null.
	 */
	private double myLat;
    private double myLon;
    private String myAddress;
    private int width = 0;
    private int height= 0;
    /**
     * Built once and shared by every row's cover picture, so all covers get the same size and top
     * margin.
     */
    private LinearLayout.LayoutParams params;
    private Map<String, String>  module_data;
    public NewSpotAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
        // Cover width is the screen width minus 40, and height is a third of that by integer
        // division, so 720 gives 680 by 226.
        width = Variable.WIDTH - 40;
        height = width/3;
        params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(0, Util.toDip(10), 0, 0);
        mInflater = LayoutInflater.from(context);
        module_data = ConfigureUtils.getModuleData(sign);
    }

    /**
     * The stored values are read when a row is clicked, not when it is bound, so a later call
     * still updates rows already on screen.
     */
    public void setLocation(double lat,double lon,String address){
        this.myAddress = address;
        this.myLat = lat;
        this.myLon = lon;
    }

    @Override
	public void appendData(ArrayList data) {
		// Rows are kept in the inherited items list, and getView casts each element to
		// HotSpotBean.
		items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		items.clear();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
		    holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.spot_newspot_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.spot_list_item_title);
			holder.mDescribe =  (TextView) convertView.findViewById(R.id.spot_list_item_describe);
			holder.mStatus = (TextView) convertView.findViewById(R.id.spot_list_item_statu);
			holder.mPic = (ImageView) convertView.findViewById(R.id.spot_list_item_pic);
			holder.mList=(RelativeLayout) convertView.findViewById(R.id.spot_list_item_layout);
			holder.mZannum = (TextView) convertView.findViewById(R.id.spot_list_item_zannum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Margins and card color are applied to mList only when either configured spacing is
		// positive; otherwise the layout's own params stay.
		int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space","0"));
		int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space","0"));
		if(card_horizontal_space>0 || card_vertical_space>0){
			LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Util.parseSize320(card_horizontal_space),Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space),0);
			holder.mList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
			holder.mList.setLayoutParams(lp);
		}
        // The shared cover params are set on every bind, whether the row is new or recycled.
        holder.mPic.setLayoutParams(params);
		final HotSpotBean bean = (HotSpotBean) items.get(position);
		holder.mTitle.setText(bean.getTitle());
        holder.mZannum.setText(bean.getDingCount());
		SpotUtil.loadImage(mContext,bean.getIndexPic(), holder.mPic, width, height, 0);
		if (!TextUtils.isEmpty(bean.getBrief())) {
		    holder.mDescribe.setVisibility(View.VISIBLE);
		    holder.mDescribe.setText(bean.getBrief());
		}else{
		    holder.mDescribe.setVisibility(View.GONE);
		}
        // Only the exact status "1" shows the in-progress label; an empty, null or any other value
        // shows the ended label.
        if (!TextUtils.isEmpty(bean.getStatus()) && bean.getStatus().equals("1")) {
            holder.mStatus.setText("正在直播");
		}else{
            holder.mStatus.setText("直播结束");
		}

		// The listener sits on mList rather than the whole row. The coordinates go out as strings,
		// so an unset 0.0 becomes "0.0".
		holder.mList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("lat", "" + myLat);
                bundle.putString("lon", "" + myLon);
                bundle.putString("address", myAddress);
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "SpotDetails",null), "", "",bundle);

			}
		});
		return convertView;
	}

    static class ViewHolder{
        TextView mTitle;
        TextView mDescribe;
        TextView mStatus;
        TextView mZannum;
        ImageView mPic;
        RelativeLayout mList;
    }
}
