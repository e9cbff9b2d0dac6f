/*
 * Binds the paged icon grid card in style 21, on the layout shared with style 20. The item's child
 * pictures, the card width, a footer height and the top distance go to
 * CardSpecialUtil.initModulePagerGridViews, which builds the pages.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

public class CardItemView21 extends BaseCardItemView {

	public static CardItemView21 getInstance(Context context) {
		return new CardItemView21(context);
	}

	public CardItemView21(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		View view = mInflater.inflate(R.layout.home_cardnew_20_21, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space,null);
		addView(space);
	}

	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		int cssid = 21;

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);

		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance,
				card_content_side_distance);

		// The cast requires getChilds_data to hold an ArrayList or null.
		ArrayList<CardPicBean> picbean = (ArrayList<CardPicBean>) bean.getChilds_data();
		// The footer height is read under the key 21/titleFootHeight or titleFootHeight, with 5 as
		// the default. It is then converted by Util.toDip, so the default ends up as 5 dp
		// expressed in pixels.
		int titleFootHeight = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map,
				cssid + "/titleFootHeight", "titleFootHeight", 5));

		CardSpecialUtil.initModulePagerGridViews(mContext, module_data, cardWidth, titleFootHeight,
				card_content_top_distance, holder, picbean, moduleIconPercent, cssid);
	}
}
