/*
 * Builds and binds a large single-image card in style 1. The constructor inflates the card body
 * and then a trailing spacer. setData fills the title, play icon and label, loads the index image,
 * sizes it, and sends a tap to the detail screen. The fields it reads (cardWidth, cardScale,
 * listStyleSet, isFirst, isLast and the distances) are inherited from BaseCardItemView, and
 * super.setData runs before any of them are used.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

public class CardItemView1 extends BaseCardItemView {

	public static CardItemView1 getInstance(Context context) {
		return new CardItemView1(context);
	}

	public CardItemView1(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = mInflater.inflate(R.layout.home_cardnew_1, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}

	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		int cssid = 1;

		int index_pic_width = cardWidth;
		// The starting size is the full card width, with the height scaled by cardScale; for
		// example, cardWidth 720 and cardScale 0.5 give 720×360.
		int index_pic_height = (int) (cardWidth * cardScale);

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);

		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance,
				card_content_side_distance);

		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), "", false, bean.isAD());

		CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());

		CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);

		String s = "";
		// Ads take their image from the material field, and other items use the index picture URL.
		// With neither, the empty string is passed on.
		if (bean.isAD()) {
			s = bean.getMaterial();
		} else if (bean.getIndexpic() != null) {
			s = bean.getIndexpic().getUrl();
		}

		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, s,
				index_pic_width, index_pic_height, ImageLoaderUtil.loading_400,
				this);

		String imgWidthRadio = ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map,
				cssid + "/imageWidthAsScreenRatio",
				"imageWidthAsScreenRatio", "1");
		String imgHeightRadio = ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map,
				cssid + "/imageHeightAsWidthRatio",
				"imageHeightAsWidthRatio", "");

		// An empty height ratio keeps the starting size. Otherwise the width becomes the width
		// ratio (default "1") times Variable.WIDTH, and the height is cardWidth divided by the
		// height ratio, so a ratio of "2" with cardWidth 720 gives 360.
		if (!TextUtils.isEmpty(imgHeightRadio)) {
			if (cssid != 4) {
				index_pic_width = (int) (ConvertUtils.toFloat(imgWidthRadio) * Variable.WIDTH);
			}
			index_pic_height = (int) (cardWidth / ConvertUtils.toFloat(imgHeightRadio));
		}

		// The final size is written into the image's existing layout params, cast to
		// RelativeLayout.LayoutParams. The image was already requested above with the starting
		// size.
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) holder.card_index_img.getLayoutParams();
		par.width = index_pic_width;
		par.height = index_pic_height;
		holder.card_index_img.setLayoutParams(par);

		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				goDetail(bean);
			}
		});
	}
}
