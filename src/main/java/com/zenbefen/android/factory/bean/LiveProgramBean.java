package com.zenbefen.android.factory.bean;

import java.util.List;
import java.util.Map;

/**
 * One program of a channel's schedule: the day (dates, yyyy-MM-dd) and start_time (HH:mm) it
 * airs, its theme, its recording (m3u8, and one per rate in channel_stream) and display "0" when
 * it can't be played.
 */
public class LiveProgramBean {
    private String dates;
    private String start_time;
    private String theme;
    private String display;
    private String m3u8;
    private List<Map<String, String>> channel_stream;

    public String getDates() {
        return dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTheme() {
        return theme;
    }

    public String getDisplay() {
        return display;
    }

    public String getM3u8() {
        return m3u8;
    }

    public List<Map<String, String>> getChannel_stream() {
        return channel_stream;
    }
}
