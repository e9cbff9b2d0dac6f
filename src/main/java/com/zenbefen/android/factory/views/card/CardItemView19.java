/*
 * Binds the style 19 card. After the shared base styling and padding, it leaves the content to
 * CardSpecialUtil.getStackData, which gets the context, the module data and the holder. No tap
 * handler is set here.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

public class CardItemView19 extends BaseCardItemView {

	public static CardItemView19 getInstance(Context context) {
		return new CardItemView19(context);
	}

	public CardItemView19(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = mInflater.inflate(R.layout.home_cardnew_19, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}

	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		int cssid = 19;

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance,
				card_content_side_distance);

		// The content comes from module_data, not from the bound bean.
		CardSpecialUtil.getStackData(mContext, module_data, holder);
	}
}
