package com.zenbefen.android.factory.bean;

import java.util.List;
import java.util.Map;

/**
 * A live channel as the server describes it: its stream (m3u8, and one per rate in channel_stream,
 * each with "name" and "url"), audio_only "1" for radio, the days of programs kept (save_time in
 * hours), the video's ratio, logo and ads, and what a share of it carries.
 */
public class LiveChannelBean {
    private String id;
    private String name;
    private String brief;
    private String logo;
    private String m3u8;
    private List<Map<String, String>> channel_stream;
    private String audio_only;
    private String save_time;
    private String content_url;
    private int ratioWidth;
    private int ratioHeight;
    private AdBean start_ad;
    private AdBean pause_ad;
    private Map<String, String> shareMap;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getLogo() {
        return logo;
    }

    public String getM3u8() {
        return m3u8;
    }

    public List<Map<String, String>> getChannel_stream() {
        return channel_stream;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public String getSave_time() {
        return save_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public AdBean getStart_ad() {
        return start_ad;
    }

    public AdBean getPause_ad() {
        return pause_ad;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }
}
