/*
 * Renders home feed card style 5, a text-only card. setData styles the card with id 5 and shows
 * the title and brief, with no image and no read marking. Clicking the card layout opens the item
 * detail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;

/**
 * app首页5号样式
 */
public class CardItemView5 extends  BaseCardItemView 
{
	public static CardItemView5 getInstance(Context context)
	{
		return new CardItemView5(context);
	}
	public CardItemView5(Context context) 
	{
		super(context);
		init();
	}
	  
	private void init()
	{
		// Inflated once in the constructor; setData only rebinds the holder, so the spacer is not
		// added again.
		View view = mInflater.inflate(R.layout.home_cardnew_5, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}
   
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean)
	{
		super.setData(holder, bean);
		
		int cssid =  5 ; 
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance, card_content_side_distance);
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.getBrief(), false, bean.isAD());
		
		
		// Replaces any listener left on the recycled holder, so a click opens this bean.
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean); 
			}
		});
	}
  
	 
}
