/*
 * Renders home feed card style 7, a title and brief over a full-width image. setData styles the
 * card with id 7, adds a play icon chosen by module id and shows the title in its read state. It
 * then loads the chosen image and sets a click that opens the detail and redraws the title as
 * read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * app首页7号样式
 */
public class CardItemView7 extends  BaseCardItemView 
{
	public static CardItemView7 getInstance(Context context)
	{
		return new CardItemView7(context);
	}
	public CardItemView7(Context context) 
	{
		super(context);
		init();
	}
	  
	private void init()
	{
		View view = mInflater.inflate(R.layout.home_cardnew_7, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}
   
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean)
	{
		super.setData(holder, bean);
		int cssid =  7 ; 
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance, card_content_side_distance);
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.getBrief(), true, bean.isAD());
		CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
		// Shows the title in its current read state; the click handler below calls this again with
		// true after opening the detail.
		CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,bean,false);
		
		String img = "";
		// Ads use getMaterial; other items use the index picture URL, or an empty string when
		// there is none.
		if(bean.isAD()) {
			img = bean.getMaterial();
		}else {
			if(bean.getIndexpic() != null) {
				img = bean.getIndexpic().getUrl();
			}
		}

		// Height follows cardScale from the base class: width 1000 px with cardScale 0.5 gives 500
		// px.
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, img, cardWidth, (int) (cardWidth * cardScale), ImageLoaderUtil.loading_400,this);
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean); 
				CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,bean,true);
			}
		}); 
	}
	 
}
