/*
 * Renders home feed card style 3, a title card with a small image. The constructor inflates the
 * card layout and a spacer once. setData then rebinds the recycled holder for each item through
 * CardItemUIUtil with style id 3. It also sets a click that opens the detail and marks the title
 * as read.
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

/**
 * app首页3号样式
 */
public class CardItemView3 extends  BaseCardItemView 
{
	/**
	 * Returns a fresh instance on every call; nothing is cached.
	 */
	public static CardItemView3 getInstance(Context context)
	{
		return new CardItemView3(context);
	}
	
	public CardItemView3(Context context) 
	{
		super(context);
		init();
	}
	  
	private void init()
	{
		// The card body is added first and the spacer second, so the spacer comes after the card
		// in child order.
		View view = mInflater.inflate(R.layout.home_cardnew_3, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}
   
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean)
	{
		super.setData(holder, bean);
		int cssid =  3 ; 
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance, card_content_side_distance);	
		// Ads show their brief; ordinary items pass an empty brief.
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.isAD() ? bean.getBrief():"", false, bean.isAD());
		CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
		CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,bean,false);
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
		CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
		String img = "";
		// Ads take the image from getMaterial; other items use the index picture URL, or keep the
		// empty string when there is none. The image is loaded at 78 by 58 dip.
		if(bean.isAD()) {
			img = bean.getMaterial();
		}else {
			if(bean.getIndexpic() != null) {
				img = bean.getIndexpic().getUrl();
			}
		}
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, img, Util.toDip(78), Util.toDip(58), ImageLoaderUtil.loading_50,this);
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
				CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,bean,true);
			}
		});
	}
  
	
}
