/*
 * Binds the small-thumbnail list card in style 2. The title, play icon, read state, bottom comment
 * row and label are set through CardItemUIUtil, and then a fixed-size thumbnail is loaded. A tap
 * opens the detail and marks the title read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class CardItemView2 extends BaseCardItemView {

	public static CardItemView2 getInstance(Context context) {
		return new CardItemView2(context);
	}
	public CardItemView2(Context context) {
		super(context);
		init();
	}

	private void init(){
		View view = mInflater.inflate(R.layout.home_cardnew_2, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space,null);
		addView(space);
	}

	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		int cssid = 2;

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);

		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance,
				card_content_side_distance);

		// Only ads show a brief; other items pass an empty brief.
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(),
				bean.isAD() ? bean.getBrief() : "", false, bean.isAD());

		CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());

		// The bind passes false here, and the click handler passes true after goDetail, so the
		// title's read look is refreshed as soon as the item is opened.
		CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean,false);

		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);

		CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);

		String s = "";
		if(bean.isAD()){
			s = bean.getMaterial();
		}else if (bean.getIndexpic() != null) {
			s = bean.getIndexpic().getUrl();
		}

		// The thumbnail is fixed at 78×58 dp converted by Util.toDip, with the small loading_50
		// placeholder. Its size is not read from the style config.
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, s,
				Util.toDip(78), Util.toDip(58), ImageLoaderUtil.loading_50, this);

		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
				CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
			}
		});
	}
}
