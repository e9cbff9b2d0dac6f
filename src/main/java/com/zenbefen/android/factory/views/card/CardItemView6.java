/*
 * Renders home feed card style 6, a large image card with no title. setData styles the card with
 * id 6, picks the image source and loads it at full card width. Clicking opens the detail; no read
 * state is set.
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
 * app首页6号样式
 */
public class CardItemView6 extends  BaseCardItemView 
{
	public static CardItemView6 getInstance(Context context)
	{
		return new CardItemView6(context);
	}
	public CardItemView6(Context context)
	{
		super(context);
		init();
	}
	  
	private void init()
	{
		View view = mInflater.inflate(R.layout.home_cardnew_6, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}
   
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean)
	{
		super.setData(holder, bean);
		
		int cssid =  6 ; 
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance, card_content_side_distance);
		CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
		
		// The chosen URL is loaded cardWidth wide and (int)(cardWidth * 0.92) high, so 1000 px
		// gives 920 px. No wrapper layout is passed for this style.
		String img = "";
		// Ads use getMaterial; other items use the index picture URL, or the empty string when
		// there is no index picture.
		if(bean.isAD()) {
			img = bean.getMaterial();
		}else {
			if(bean.getIndexpic() != null) {
				img = bean.getIndexpic().getUrl();
			}
		}

		// 大图片展示
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.card_index_img, img, cardWidth, (int) (cardWidth * 0.92), ImageLoaderUtil.loading_400,this);
		 
		
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			}
		});
	}
  
	
}
