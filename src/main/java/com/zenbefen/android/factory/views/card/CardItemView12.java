/*
 * Binds the weather card in style 12. After the shared base styling and padding it shows the
 * located city and today's date with its weekday. It then hands the city, temperature, details and
 * icon views to CardSpecialUtil.initWeather, and a tap opens the weather screen.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.variable.Variable;

public class CardItemView12 extends BaseCardItemView {

	public static CardItemView12 getInstance(Context context) {
		return new CardItemView12(context);
	}

	public CardItemView12(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = mInflater.inflate(R.layout.home_cardnew_12, null);
		addView(view);
		View space = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(space);
	}

	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		int cssid = 12;

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);

		CardItemUIUtil.setViewPadding(cssid, holder, isFirst, isInnerTip, card_content_top_distance,
				card_content_side_distance);

		String week = "";
		// The text is today's date, four spaces, then the weekday worked out from a yyyy-MM-dd
		// rendering of the same day. Any exception leaves it as the empty string, so the week view
		// is cleared instead of keeping old text.
		try {
			week = DataConvertUtil.getNowTime("yyyy年MM月dd日") + "    "
					+ DataConvertUtil.dayForWeek(DataConvertUtil.getNowTime("yyyy-MM-dd"), "yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.card_weather_city.setText(Variable.LOCATION_CITY_NAME);
		holder.card_weather_week.setText(week);
		CardSpecialUtil.initWeather(mContext, holder.card_weather_city, holder.card_weather_temperature, holder.card_weather_details, holder.card_weather_icon, adapter);

		// goWeather is given the holder, not the bean.
		holder.card_item_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goWeather(holder);
			}
		});
	}
}
