/*
 * Shows a video detail screen whose video area grows out of the position and size of the item that
 * opened it, with an image slider above and a bottom bar sliding in. onCreate sets the layout,
 * binds views through Injection, loads animations and reads x, y, width, height and list from the
 * inherited bundle. initView then builds the slider, sizes the video area and starts the combined
 * scale and move.
 */
package com.zenbefen.android.factory;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.zenbefen.android.factory.views.slide.SlideImageViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播内容详情页
 */
public class GRTNTestActivity extends BaseSimpleActivity {
    /**
     * These fields are filled by Injection.init in onCreate, so they stay null until that call.
     */
    @InjectByName
    private ScrollView vod_scrollview;
    @InjectByName
    private RelativeLayout vod_video_layout;
    @InjectByName
    private ImageView vod_play_icon;
    @InjectByName
    private TextView vod_title_tv, vod_duration_tv, vod_column_tv, vod_zan_num_tv, vod_huancun_num_tv, vod_toupin_num_tv, vod_share_num_tv, vod_brief_tv;
    @InjectByName
    private LinearLayout vod_bottom_layout, vod_zan_layout, vod_huancun_layout, vod_toupin_layout, vod_share_layout, vod_detail_piclayout;
    private ArrayList<NewsBean> list;
    /**
     * Start rectangle of the opening item, read from the bundle; y is shifted into this screen's
     * coordinates.
     */
    private int x, y, width, height;
    Animation anim_bottom_in;
    AnimationSet set;
    OvershootInterpolator interpolator;
    Animation scaleAnimation;

    /**
     * Receives the message 0 that initView sends 500 ms after starting the animations.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_grtn);
        // Must run before initView, which uses the injected views.
        Injection.init(this);
        anim_bottom_in = AnimationUtils.loadAnimation(this, R.anim.grtn_vod_bottom_in);
        set = new AnimationSet(true);
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.grtn_scale);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        interpolator = new OvershootInterpolator();
        x = bundle.getInt("x");
        // For y = 500, a 45 dip bar of 135 px and a 75 px status bar, y becomes 290.
        y = bundle.getInt("y") - Util.toDip(45) - Util.getStatusBarHeight2(this);// 减去状态栏和标题栏高度
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        // initView calls list.size(), so the bundle must carry this list.
        list = bundle.getParcelableArrayList("list");
        initView();
    }

    @TargetApi(14)
    private void initView() {
        // Clears earlier children so repeated calls do not stack sliders.
        if (vod_detail_piclayout.getChildCount() > 0) {
            vod_detail_piclayout.removeAllViews();
        }

        // The slider spans the screen width at 0.487 of it, e.g. 1080 px wide gives 525 px high.
        SlideImageView slideImageView = new SlideImageView(mContext, module_data, Variable.WIDTH, (int) (Variable.WIDTH * 0.487f))
                .setPageIndicator(0)
                .setImages(list.size(), new SlideImageView.LoadImageCallback() {
                    @Override
                    public void loadImage(int pos, SlideImageViewItem slideItem) {
                        initImageView(list, pos, slideItem);
                    }
                }).show();

        vod_detail_piclayout.addView(slideImageView);

        // Video area is screen width by 0.75 of it, e.g. 1080 by 810 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * 0.75f));
        vod_video_layout.setLayoutParams(params);
        // Moves from the offset (x, y) back to the view's own position.
        TranslateAnimation translateAnimation = new TranslateAnimation(x, 0, y, 0);
        // Scales from the item's share of the area up to 1.1; width 360 on a 1080 px screen starts
        // at 0.333, and height 270 against 810 also gives 0.333.
        ScaleAnimation scaleAnimation2 = new ScaleAnimation((float) width / Variable.WIDTH, 1.1F, height / (Variable.WIDTH * 0.75f), 1.1F);
        scaleAnimation2.setInterpolator(interpolator);
        set.addAnimation(scaleAnimation2);
        set.addAnimation(translateAnimation);
        // The move ends after 500 ms while the scale runs for 800 ms.
        translateAnimation.setDuration(500);
        scaleAnimation2.setDuration(800);
        vod_video_layout.startAnimation(set);
        // The animation is attached here and plays once the next line makes the bar visible.
        vod_bottom_layout.setAnimation(anim_bottom_in);
        Util.setVisibility(vod_bottom_layout, View.VISIBLE);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void initImageView(final List<NewsBean> childs_data, int pos, SlideImageViewItem slideItem) {
        ImageView imageView = slideItem.getImageView();
        // Each item must have an image object; only its url may be empty.
        String imgurl = childs_data.get(pos).getImg().url;
        if (!TextUtils.isEmpty(imgurl)) {
            // Shows the loading_400 placeholder while the image loads at the video area's size.
            ImageLoaderUtil.loadingImg(mContext, imgurl, imageView, ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * 0.75f));
        } else {
            imageView.setImageResource(ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
            }
        });
    }

}
