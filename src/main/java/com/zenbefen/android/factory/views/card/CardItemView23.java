/*
 * Binds the picture grid card in style 23, which uses the same layout and steps as style 22. Only
 * cssid differs, and it selects which config keys are read. When child pictures exist, a
 * CardBigPicAdapter fills the grid, and a tap on a cell opens that child's detail through
 * goDetailByPicItem.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.CardBigPicAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class CardItemView23 extends BaseCardItemView {

	public static CardItemView23 getInstance(Context context) {
		return new CardItemView23(context);
	}

	public CardItemView23(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = mInflater.inflate(R.layout.home_cardnew_8_22_23, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}

	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		int cssid = 23;

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance,
				card_content_side_distance);

		final List<CardPicBean> picbean = bean.getChilds_data();
		// With no child pictures, nothing on card_gridview is touched, so any earlier adapter and
		// click listener stay in place.
		if (picbean != null && picbean.size() > 0) {

			// The settings come from keys such as 23/gridColumn or the plain gridColumn. Without a
			// value the grid has 2 columns, spacings of 2 converted by Util.toDip, and a white
			// spacing colour.
			int columnNum = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map,
					cssid + "/gridColumn", "gridColumn", 2);
			int horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map,
					cssid + "/horizontalSpacing", "horizontalSpacing", 2));
			int verticalSpacing = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map,
					cssid + "/verticalSpacing", "verticalSpacing", 2));
			int spacingColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map,
					cssid + "/spacingColor", "spacingColor", "#ffffff");

			// The column count, both spacings and cardWidth given to the adapter are the same
			// values then set on the grid itself.
			CardBigPicAdapter gAdapter = new CardBigPicAdapter(mContext, module_data, picbean,
					columnNum, cardWidth, verticalSpacing, horizontalSpacing, cssid);
			// The grid background is set to the configured spacing colour.
			holder.card_gridview.setBackgroundColor(spacingColor);
			holder.card_gridview.setNumColumns(columnNum);
			holder.card_gridview.setAdapter(gAdapter);
			holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
			holder.card_gridview.setVerticalSpacing(verticalSpacing);
			holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes the final picbean list captured when this card was
					// bound.
					CardPicBean bean = picbean.get(position);
					goDetailByPicItem(bean);
				}
			});
		}
	}
}
