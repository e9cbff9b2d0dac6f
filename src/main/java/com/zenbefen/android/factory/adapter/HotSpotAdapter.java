/*
 * Binds hot-spot entries into list rows. appendData adds beans to the adapter's own list and
 * refreshes it, and getView turns the bean at a position into a recycled row held by
 * GridViewHolder. Card spacing and card color come from the module configuration, loaded once for
 * the sign passed to the constructor. Avatar, cover and thumbnail images go through SpotUtil and
 * ImageLoaderUtil. Each optional field is shown or hidden on every bind, so a reused row does not
 * keep state from an earlier item. Tapping a row opens the details route built from the same sign
 * and passes the bean's id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Map;

public class HotSpotAdapter extends DataListAdapter {

	private Context mContext;

	/**
	 * Backing rows for this adapter; positions given to getItem and getView index straight into
	 * it, so they must be below its size.
	 */
	private ArrayList<HotSpotBean> hotspotList = new ArrayList<HotSpotBean>();

	private LayoutInflater mInflater;
	private String sign;
	/**
	 * Configuration for this module, looked up once from the sign and read on every bind for card
	 * spacing and color.
	 */
	private Map<String, String>  module_data;
	public HotSpotAdapter(Context context, String sign) {
		this.mContext = context;
		this.sign = sign;
		mInflater = LayoutInflater.from(context);
		module_data = ConfigureUtils.getModuleData(sign);
	}

	/**
	 * Adds items in arrival order and refreshes the list; the raw list's elements must be
	 * HotSpotBean, because getView reads them as that type.
	 */
	@Override
	public void appendData(ArrayList data) {
		hotspotList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Empties the backing list without calling notifyDataSetChanged, so visible rows change only
	 * when a later refresh runs.
	 */
	@Override
	public void clearData() {
		hotspotList.clear();
	}

	@Override
	public int getCount() {
		return hotspotList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotspotList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder gv;
		// Child views are inflated and looked up only when there is no recycled row; the holder
		// stored as the tag spares findViewById on later binds.
		if (convertView == null) {
			gv = new GridViewHolder();
			convertView = mInflater.inflate(R.layout.hot_spot_item, null);
			gv.hotspot_title = (TextView) convertView.findViewById(R.id.hotspot_title);
			gv.hotspot_username = (TextView) convertView.findViewById(R.id.hotspot_user_name);
			gv.hotspot_content_time = (TextView) convertView.findViewById(R.id.hotspot_content_time);
			gv.hotspot_content = (TextView) convertView.findViewById(R.id.hotspot_content);
			gv.hotspot_update_num = (TextView) convertView.findViewById(R.id.hotspot_update_num);
			gv.hotspot_comment_num = (TextView) convertView.findViewById(R.id.hotspot_comment_num);
			gv.hotspot_title_img = (ImageView) convertView.findViewById(R.id.hotspot_title_img);
			gv.hotspot_userimg = (CircleImageView) convertView.findViewById(R.id.hotspot_user_img);
			gv.hotspot_content_img = (LinearLayout) convertView.findViewById(R.id.hotspot_content_img);
			gv.hotspot_item = (LinearLayout) convertView.findViewById(R.id.hotspot_item);
			gv.hotspot_title_distance = (TextView) convertView.findViewById(R.id.hotspot_title_distance);
			gv.hotspot_my_item_layout = (LinearLayout) convertView.findViewById(R.id.hotspot_my_item_layout);
			gv.conten_all = (RelativeLayout) convertView.findViewById(R.id.conten_all);
			gv.line = convertView.findViewById(R.id.line);
			gv.hotspot_update_layout = (RelativeLayout) convertView.findViewById(R.id.hotspot_update_layout);
			convertView.setTag(gv);
		} else {
			gv = (GridViewHolder) convertView.getTag();
		}
		gv.hotspot_update_layout.setBackgroundColor(Color.parseColor("#f8f8f8"));
		// Spacing values arrive from the module config as strings, defaulting to "0". Margins
		// apply only when either value is positive: horizontal 10 and vertical 0 gives left and
		// right of Util.parseSize320(10), top of Util.parseSize320(0) and bottom 0. The card color
		// defaults to white.
		int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space","0"));
		int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space","0"));
		if(card_horizontal_space>0 || card_vertical_space>0){
			LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Util.parseSize320(card_horizontal_space),Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space),0);
			gv.hotspot_my_item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
			gv.hotspot_my_item_layout.setLayoutParams(lp);
		}
		final HotSpotBean bean = hotspotList.get(position);
		gv.hotspot_title.setText(bean.getTitle());
		if (TextUtils.isEmpty(bean.getContent())) {
			gv.hotspot_content.setVisibility(View.GONE);
		} else {
			gv.hotspot_content.setVisibility(View.VISIBLE);
			gv.hotspot_content.setText(bean.getContent());
		}
		// Each count is shown as the number followed by a fixed text suffix.
		gv.hotspot_comment_num.setText(bean.getCommentCount() + "评论");
		gv.hotspot_update_num.setText(bean.getUpdateCount() + "更新");
		if (TextUtils.isEmpty(bean.getDistance())) {
			gv.hotspot_title_distance.setVisibility(View.GONE);
		} else {
			gv.hotspot_title_distance.setText(bean.getDistance());
			gv.hotspot_title_distance.setVisibility(View.VISIBLE);
		}

		// Avatar and cover visibility depend on a null check only, so a non-null empty value still
		// shows the view and is passed to the loader.
		if (bean.getAvatar() != null) {
			gv.hotspot_userimg.setVisibility(View.VISIBLE);
			SpotUtil.loadImage(mContext, bean.getAvatar(), gv.hotspot_userimg, Util.toDip(26), Util.toDip(26), 0);
		} else {
		    gv.hotspot_userimg.setVisibility(View.GONE);
		}
		if (bean.getIndexPic() != null) {
		    gv.hotspot_title_img.setVisibility(View.VISIBLE);
			SpotUtil.loadImage(mContext, bean.getIndexPic(), gv.hotspot_title_img,  Util.toDip(75), Util.toDip(58), 0);
		} else {
		    gv.hotspot_title_img.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(bean.getUsername())) {
		    gv.hotspot_username.setVisibility(View.GONE);
		} else {
		    gv.hotspot_username.setText(bean.getUsername());
		    gv.hotspot_username.setVisibility(View.VISIBLE);
		}
		// Create_time holds seconds as a string; multiplying by 1000 gives the milliseconds passed
		// to the formatter, so "1500" becomes 1500000. A value that is not a whole number throws
		// NumberFormatException, which hides the time instead of failing the bind.
		if (TextUtils.isEmpty(bean.getCreate_time())) {
		    gv.hotspot_content_time.setVisibility(View.GONE);
		} else {
			try {
				gv.hotspot_content_time
						.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000));
				gv.hotspot_content_time.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			    gv.hotspot_content_time.setVisibility(View.GONE);
			}
		}
        // The divider is hidden only when all of these fields are absent; a non-null but empty
        // picture list still counts as present and keeps it visible.
        if(bean.getPicList() == null && bean.getAvatar() == null &&
                TextUtils.isEmpty(bean.getCreate_time()) && TextUtils.isEmpty(bean.getContent()) &&
                TextUtils.isEmpty(bean.getUsername())){
            gv.line.setVisibility(View.GONE);
        }else{
            gv.line.setVisibility(View.VISIBLE);
        }
		if (bean.getPicList() != null && bean.getPicList().size() > 0) {
			// a recycled row may have hidden this container
			gv.hotspot_content_img.setVisibility(View.VISIBLE);
			int w = Util.toDip(50);
			int h = Util.toDip(39);
			// All thumbnails in this row share one params object: 50 by 39 dp with a 10 dp right
			// gap.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
			params.setMargins(0, 0, Util.toDip(10), 0);
			// The container is cleared before adding, so a recycled row does not pile up
			// thumbnails from an earlier item.
			if (gv.hotspot_content_img.getChildCount() > 0) {
				gv.hotspot_content_img.removeAllViews();
			}
			int l = bean.getPicList().size();
			// show at most three thumbnails
			for (int i = 0; i < l; i++) {
				ImageData imageData = (ImageData) bean.getPicList().get(i);
				// Entries titled "image" become a cropped ImageView, and "video" entries inflate a
				// video layout whose inner image gets the URL. Any other title adds nothing.
				if (TextUtils.equals("image", imageData.getTitle())) {
					ImageView imageView = new ImageView(mContext);
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoaderUtil.loadingImg(mContext,imageData.getUrl(),imageView,  w,h);
					gv.hotspot_content_img.addView(imageView);
				} else if (TextUtils.equals("video", imageData.getTitle())) {
					View view = LayoutInflater.from(mContext).inflate(R.layout.spot_video_layout, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.spot_list_vimg);
					view.setLayoutParams(params);
					ImageLoaderUtil.loadingImg(mContext,imageData.getUrl(),imageView,  w,h);
					gv.hotspot_content_img.addView(view);
				}
				// The cap counts loop steps, not views added. The loop stops after index 2, so
				// entries titled video, other, image, other add only two views.
				if (i >= 2) {
					break;
				}
			}
		} else {
		    gv.hotspot_content_img.setVisibility(View.GONE);
		}

		// A new listener replaces the old one on each bind and captures this position's bean, so a
		// recycled row opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				Go2Util.goTo(mContext, Go2Util.join(sign, "SpotDetails", null), "", "", bundle);
			}
		});
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation and kept as the row's tag for reuse.
	 */
	static class GridViewHolder {
		TextView hotspot_title;
		TextView hotspot_username;
		TextView hotspot_content;
		TextView hotspot_content_time;
		TextView hotspot_update_num;
		TextView hotspot_comment_num;
		ImageView hotspot_title_img;
		CircleImageView hotspot_userimg;
		LinearLayout hotspot_content_img;
		LinearLayout hotspot_item;
		TextView hotspot_title_distance;
		LinearLayout hotspot_my_item_layout;
		RelativeLayout conten_all;
		View line;
		RelativeLayout hotspot_update_layout;
	}
}
