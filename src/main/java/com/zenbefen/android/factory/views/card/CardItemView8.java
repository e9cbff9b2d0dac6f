/*
 * Renders home feed card style 8, a grid of child pictures. setData styles the card with id 8.
 * Only when the child list is non-empty does it pick a column count from the list size, build a
 * CardGridAdapter over the list and wire item clicks to the tapped picture. With a null or empty
 * list the grid is left as the recycled holder had it.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.CardGridAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * app首页8号样式：宫格
 */
public class CardItemView8 extends  BaseCardItemView 
{
	public static CardItemView8 getInstance(Context context)
	{
		return new CardItemView8(context);
	}
	public CardItemView8(Context context) 
	{
		super(context);
		init();
	}
	  
	private void init()
	{
		View view = mInflater.inflate(R.layout.home_cardnew_8_22_23, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}
   
	
	
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean)
	{
		super.setData(holder, bean);

		int cssid =  8 ; 

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance, card_content_side_distance);
		
		final List<CardPicBean> picbean = bean.getChilds_data() ; 
		if(picbean!=null && picbean.size()>0){
			
			//宫格处设置布局 
			int columnNum = 4 ;
			// Any multiple of 5 gives 5 columns (5, 10, 15). Sizes 1 to 4 give one row of that
			// many, and 6 gives 3. Sizes of 7 and up that are not multiples of 5 give 4, so 8
			// items make two rows of four.
			if(picbean.size() % 5 ==0){
				//每行五个
				columnNum = 5 ; 
			}else{
				
				if(picbean.size()<=4){
					//四个
					columnNum =picbean.size() ;
				}else if(4 < picbean.size() && picbean.size() < 7){
					//三个 
					columnNum =3; 
				}else if(picbean.size() >= 7){
					//每行四个 
					columnNum = 4 ;
				}
			}
			int defaultFootHeight = 5 ;
			// Vertical spacing is read from the style config under the key "8/titleFootHeight",
			// falling back to 5 before conversion to dip.
			int titleFootHeight = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/titleFootHeight", "titleFootHeight", defaultFootHeight));
			//展示多个图片 
			CardGridAdapter gAdapter = new CardGridAdapter(mContext,module_data,picbean,columnNum,cardWidth,moduleIconPercent,cssid);
			holder.card_gridview.setNumColumns(columnNum);
			holder.card_gridview.setAdapter(gAdapter);
			holder.card_gridview.setVerticalSpacing(titleFootHeight);
			holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes the same list handed to the adapter, so it matches the
					// tapped cell.
					CardPicBean bean = picbean.get(position) ; 
					goDetailByPicItem(bean);
				} 
			});
		}
		

	}
	
}
