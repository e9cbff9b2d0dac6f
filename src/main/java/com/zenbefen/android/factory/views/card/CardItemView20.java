/*
 * Binds the channel grid card in style 20, which shares its layout with style 21. After the base
 * styling it reads the user's channel list from ChannelManage through the fdb handle. It passes
 * that list, with the adapter and moduleIconPercent, to CardSpecialUtil.initModuleGridViews.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.ChannelManage;

import java.util.ArrayList;

public class CardItemView20 extends BaseCardItemView {

	public static CardItemView20 getInstance(Context context) {
		return new CardItemView20(context);
	}

	public CardItemView20(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = mInflater.inflate(R.layout.home_cardnew_20_21, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}

	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		int cssid = 20;

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);

		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance,
				card_content_side_distance);

		// The bean's own data is not used; the grid comes from the stored user channels. The cast
		// requires getUserChannel to return an ArrayList or null.
		ArrayList<ChannelItem> userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(fdb).getUserChannel();
		CardSpecialUtil.initModuleGridViews(mContext, holder, userChannelList, adapter, moduleIconPercent);
	}
}
