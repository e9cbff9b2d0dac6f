/*
 * Builds its children in code: the video at the bottom, then the logo, then the ad picture that
 * covers both, and two translucent bars of controls above everything. A screen starts playback
 * through initAdData, which either plays at once or shows the start ad and posts endStartAd to
 * play after the ad's time; setVideoUrl during that time only stores the url. The adShowing flag
 * gates each path that would start the video, and the screen's lifecycle reaches the player
 * through onStop, onResume and onDestroy. The holding context itself must implement
 * VideoLayoutListener.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;
import java.util.Map;

/**
 * A video player (android.widget.VideoView) sized by the video's ratio, with the channel's logo,
 * its start ad (shown before the stream) and pause ad (shown while paused), the program's name, and
 * controls: back, play/pause, rate, share, comment and full screen. The screen holding it is its
 * VideoLayoutListener, which the controls call.
 */
public class VideoViewLayout extends FrameLayout {

    /** What the controls ask of the screen holding the player. */
    public interface VideoLayoutListener {
        void loadVideoUrl(String url);

        void fullScreen();

        void share();

        void comment();

        void back();
    }

    private final VideoView video;
    private final ImageView logo, ad, playBtn, fullBtn;
    private final TextView name, rate;
    private String url;
    private AdBaseBean adBean;
    /**
     * adShowing is true only between initAdData showing a start ad and endStartAd running;
     * resumePlay records whether the video was playing at onStop.
     */
    private boolean adShowing, resumePlay;
    /**
     * These are the arguments of the last getCurrentRateUrl call, kept so the rate control can ask
     * again with the next index.
     */
    private List<Map<String, String>> streams;
    private String streamDefault;
    private int rateIndex, ratioWidth = 4, ratioHeight = 3, width;

    /**
     * Posted by initAdData for the start ad's time. It plays this.url, which setVideoUrl may have
     * replaced while the ad showed.
     */
    private final Runnable endStartAd = new Runnable() {
        @Override
        public void run() {
            adShowing = false;
            ad.setVisibility(GONE);
            play();
        }
    };

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        logo = new ImageView(context);
        addView(logo, new LayoutParams(Util.toDip(60), Util.toDip(30), Gravity.TOP | Gravity.RIGHT));
        ad = new ImageView(context);
        ad.setScaleType(ImageView.ScaleType.FIT_XY);
        ad.setVisibility(GONE);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = bar(Gravity.TOP);
        control(top, R.drawable.live_detail_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener().back();
            }
        });
        name = new TextView(context);
        name.setTextColor(Color.WHITE);
        top.addView(name);

        LinearLayout bottom = bar(Gravity.BOTTOM);
        playBtn = control(bottom, R.drawable.player_icon_pause_2x);
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing swaps to the play icon and, when the pause ad has a url, loads it over
                // the video; adBean is read here, so initAdData is expected to have run.
                if (video.isPlaying()) {
                    video.pause();
                    playBtn.setImageResource(R.drawable.player_icon_play_2x);
                    AdBean pause = adBean.getPause_bean();
                    if (pause != null && !TextUtils.isEmpty(pause.getUrl())) {
                        ImageLoaderUtil.loadingImg(getContext(), pause.getUrl(), ad);
                        ad.setVisibility(VISIBLE);
                    }
                } else if (!adShowing) {
                    ad.setVisibility(GONE);
                    video.start();
                    playBtn.setImageResource(R.drawable.player_icon_pause_2x);
                }
            }
        });
        rate = new TextView(context);
        rate.setTextColor(Color.WHITE);
        rate.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        rate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the index, e.g. with 3 streams index 2 becomes 0, then hands the listener
                // that rate's url. It reads streams, which getCurrentRateUrl fills.
                rateIndex = (rateIndex + 1) % streams.size();
                listener().loadVideoUrl(getCurrentRateUrl(streams, streamDefault));
            }
        });
        // Weight 1 lets the rate text take the spare width, pushing share, comment and full screen
        // to the right end.
        bottom.addView(rate, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        control(bottom, R.drawable.live_detail_icon_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener().share();
            }
        });
        control(bottom, R.drawable.live_detail_icon_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener().comment();
            }
        });
        fullBtn = control(bottom, R.drawable.video_fullscreen);
        fullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener().fullScreen();
            }
        });
    }

    private LinearLayout bar(int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB colour: black at an alpha of 0x66, so the video shows through the bar.
        bar.setBackgroundColor(0x66000000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(40), gravity));
        return bar;
    }

    private ImageView control(LinearLayout bar, int icon) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        button.setPadding(Util.toDip(8), Util.toDip(8), Util.toDip(8), Util.toDip(8));
        bar.addView(button, new LinearLayout.LayoutParams(Util.toDip(40), Util.toDip(40)));
        return button;
    }

    /**
     * The context is cast, so a context that does not implement VideoLayoutListener throws
     * ClassCastException at the first control tap.
     */
    private VideoLayoutListener listener() {
        return (VideoLayoutListener) getContext();
    }

    /** The url of the chosen rate in stream (the first rate at first), or m3u8 when stream is empty. */
    public String getCurrentRateUrl(List<Map<String, String>> stream, String m3u8) {
        streams = stream;
        streamDefault = m3u8;
        boolean rates = stream != null && !stream.isEmpty();
        // INVISIBLE rather than GONE keeps the text's weighted slot, so the other controls do not
        // move.
        rate.setVisibility(rates ? VISIBLE : INVISIBLE);
        if (!rates) {
            return m3u8;
        }
        // Clamps a stale index to the last rate, e.g. index 3 with 2 streams picks entry 1. Each
        // entry's "name" labels the control and its "url" is returned.
        Map<String, String> chosen = stream.get(Math.min(rateIndex, stream.size() - 1));
        rate.setText(chosen.get("name"));
        return chosen.get("url");
    }

    /** Plays url, once the start ad (if one shows) has ended. */
    public void setVideoUrl(String url) {
        this.url = url;
        if (!adShowing) {
            play();
        }
    }

    /**
     * setVideoPath loads url from its start each time, so calls from onResume and endStartAd begin
     * the stream again rather than continuing it.
     */
    private void play() {
        ad.setVisibility(GONE);
        video.setVideoPath(url);
        video.start();
        playBtn.setImageResource(R.drawable.player_icon_pause_2x);
    }

    public void setProgramName(String programName) {
        name.setText(programName);
    }

    /** The video's ratio and the screen's width, which size the player upright. */
    public VideoViewLayout setVideoLayoutBaseData(Map<String, String> module_data, int ratioWidth, int ratioHeight, int width) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.width = width;
        return this;
    }

    public VideoViewLayout displayLogo(String logoUrl) {
        ImageLoaderUtil.loadingImg(getContext(), logoUrl, logo);
        return this;
    }

    /** Whether the player may turn the screen: the full-screen control shows only then. */
    public VideoViewLayout setAutoRoate(boolean autoRotate) {
        fullBtn.setVisibility(autoRotate ? VISIBLE : GONE);
        return this;
    }

    /** The stream is live: on resume it restarts at the live point, as onResume does. */
    public VideoViewLayout setLiveVideoData(boolean live, String id) {
        return this;
    }

    public void onOrientationPortrait() {
        // Integer height from the ratio, e.g. width 720 at 16:9 gives 720*9/16 = 405. With the
        // defaults and no setVideoLayoutBaseData call it is 0, and ratioWidth must not be 0.
        getLayoutParams().height = width * ratioHeight / ratioWidth;
        requestLayout();
    }

    public void onOrientationLandscape() {
        getLayoutParams().height = LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    /** Shows the start ad for its time before url plays; keeps the pause ad for pauses. */
    public void initAdData(AdBaseBean adBean, String url) {
        this.adBean = adBean;
        this.url = url;
        AdBean start = adBean.getStart_bean();
        if (start == null || TextUtils.isEmpty(start.getUrl())) {
            play();
            return;
        }
        video.stopPlayback();
        adShowing = true;
        ImageLoaderUtil.loadingImg(getContext(), start.getUrl(), ad);
        ad.setVisibility(VISIBLE);
        // The ad's time is in seconds, e.g. 5 posts endStartAd after 5000 ms.
        postDelayed(endStartAd, start.getTime() * 1000L);
    }

    public void onResume() {
        if (resumePlay) {
            resumePlay = false;
            play();
        }
    }

    public void onStop() {
        // Remembers whether the video was playing, so onResume restarts only a video that was
        // playing; a paused video stays paused.
        resumePlay = video.isPlaying();
        video.pause();
    }

    public void onDestroy() {
        // Drops a pending endStartAd so it cannot start playback after the player is destroyed.
        removeCallbacks(endStartAd);
        video.stopPlayback();
    }
}
