/*
 * Renders home feed card style 4, a title over a row of three equal pictures. setData first sizes
 * the three picture slots from the card width. It then loads up to three child picture URLs into
 * them and sets a click that opens the detail and marks the title read. picWidth and picHeight are
 * recomputed on every setData call before they are used.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

/**
 * app首页4号样式：三张图片
 */
public class CardItemView4 extends  BaseCardItemView 
{
	public static CardItemView4 getInstance(Context context)
	{
		return new CardItemView4(context);
	}
	public CardItemView4(Context context) {
		super(context);
		init();
	}
	  
	private void init()
	{
		View view = mInflater.inflate(R.layout.home_cardnew_4, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}
   
	/**
	 * Pixel size of each picture slot, rewritten from cardWidth on each setData.
	 */
	private int picWidth ; 
	private int picHeight ;
	 
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean)
	{
		super.setData(holder, bean);
		int cssid =  4 ; 
		List<CardPicBean> pics = bean.getChilds_data() ; 
		// The 20 dip taken off covers the 10 dip left and right margins given to the middle
		// picture below. Example: cardWidth 720 px with toDip(20) at 40 px gives (720 - 40) / 3 =
		// 226 px per slot, and 226 * 0.74736842 truncates to 168 px high.
		picWidth = (cardWidth - Util.toDip(20)) / 3 ; 
		picHeight = (int) (picWidth * 0.74736842);
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance, card_content_side_distance);
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), "", false, bean.isAD());
		CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,bean,false);
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
		
		LinearLayout.LayoutParams par1 = (LinearLayout.LayoutParams)holder.pic_1.getLayoutParams() ; 
		par1.width = picWidth ;
		par1.height = picHeight ; 
		par1.weight = 1.0f  ;
		holder.pic_1.setLayoutParams(par1);
		LinearLayout.LayoutParams par2 = (LinearLayout.LayoutParams)holder.pic_2.getLayoutParams() ; 
		par2.height = picHeight ; 
		par2.width = picWidth ; 
		par2.weight = 1.0f  ;
		// Only the middle picture gets side margins, which spaces the three apart.
		par2.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
		holder.pic_2.setLayoutParams(par2);
		LinearLayout.LayoutParams par3 = (LinearLayout.LayoutParams)holder.pic_3.getLayoutParams() ; 
		par3.width = picWidth ;
		par3.height = picHeight ; 
		par3.weight = 1.0f  ;
		holder.pic_3.setLayoutParams(par3);
		 
		// Each slot is loaded in its own try block. A null list, or one shorter than three, makes
		// get throw. The empty catch drops the exception, so that slot keeps its previous image
		// and the later slots are still tried.
		try {
			if(pics.get(0)!=null){
				CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_1, pics.get(0).getUrl(), picWidth, picHeight, ImageLoaderUtil.loading_50,null);
			}
		} 
		catch (Exception e) {
		}
		try {
			if(pics.get(1)!=null){
				CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_2, pics.get(1).getUrl(), picWidth, picHeight, ImageLoaderUtil.loading_50,null);
			}
		} 
		catch (Exception e) {
		}
		try {
			if(pics.get(2)!=null){
				CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.pic_3, pics.get(2).getUrl(), picWidth, picHeight, ImageLoaderUtil.loading_50,null);
			}
		} 
		catch (Exception e) {
		} 
		CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
				CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,bean,true);
			}
		});
	}
  
	
}
