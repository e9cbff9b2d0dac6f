/*
 * Binds the slideshow card in style 17. On each bind it drops the previous SlideImageView, builds
 * a new one from the item's child pictures with their titles as captions, and adds it to the item
 * layout. Pages fill their pictures through initImageView, each page change is reported through
 * upLoadAdData, and a tap on a picture opens that child's detail. The inherited slideImageView
 * field is the state carried from one bind to the next.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.zenbefen.android.factory.views.slide.SlideImageViewItem;

import java.util.ArrayList;
import java.util.List;

public class CardItemView17 extends BaseCardItemView {

	public static CardItemView17 getInstance(Context context) {
		return new CardItemView17(context);
	}

	public CardItemView17(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = mInflater.inflate(R.layout.home_cardnew_17, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}

	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		int cssid = 17;

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance,
				card_content_side_distance);

		// The slideshow of an earlier bind goes first. A null or empty child list adds no new one, so
		// only the base layout shows.
		holder.card_item_layout.removeView(slideImageView);
		// A null child list counts as zero. Three children, for example, give three titles and
		// three pages.
		int tCount = bean.getChilds_data() == null ? 0 : bean.getChilds_data().size();
		if (tCount != 0) {

			List<String> titles = new ArrayList<>();
			for (int i = 0; i < tCount; i++) {
				titles.add(bean.getChilds_data().get(i).getTitle());
			}
			// The slideshow is screen-wide with height Variable.WIDTH × cardScale, so a width of
			// 1080 and a scale of 0.5 give 540. The same size is passed to each page's image load,
			// and the indicator starts at page 0.
			slideImageView = new SlideImageView(mContext, module_data, Variable.WIDTH,
					(int) (Variable.WIDTH * cardScale)).setPageIndicator(0)
					.setTitles(titles).setImages(tCount, new SlideImageView.LoadImageCallback() {

						@Override
						public void loadImage(int pos, SlideImageViewItem slideItem) {
							initImageView(bean.getChilds_data(), pos, slideItem, Variable.WIDTH, (int) (Variable.WIDTH * cardScale));
						}
					}).show();
			slideImageView.setPageSelectListener(new OnPageSelectListener() {

				@Override
				public void onPageSelect(int position) {
					LogUtil.d("position:" + position);
					// The position is checked against the current child list before reporting, so
					// an index past its end reports nothing.
					if (bean != null && bean.getChilds_data() != null && position < bean.getChilds_data().size()) {
						CardPicBean picbean = bean.getChilds_data().get(position);
						upLoadAdData("1", picbean);
					}
				}
			});

			// Each bind adds its slideshow view to the item layout.
			holder.card_item_layout.addView(slideImageView);
		}
	}

	/**
	 * Fills one slide page with the picture at pos, which must be a valid index into childs_data.
	 */
	private void initImageView(final List<CardPicBean> childs_data, final int pos, SlideImageViewItem slideItem, int width, int height) {
		CardPicBean picbean = childs_data.get(pos);
		ImageView imageView = slideItem.getImageView();
		String imgurl = picbean.getUrl();
		// An empty URL shows the small loading_50 placeholder instead of loading anything.
		if (!TextUtils.isEmpty(imgurl)) {
			ImageLoaderUtil.loadingImg(mContext, imgurl, imageView, ImageLoaderUtil.loading_400, width,
					height);
		} else {
			imageView.setImageResource(ImageLoaderUtil.loading_50);
		}
		imageView.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// The child is read from the list at tap time, using the position captured when
				// the page was filled.
				CardPicBean bean = childs_data.get(pos);
				goDetailByPicItem(bean);
			}
		});
	}
}
