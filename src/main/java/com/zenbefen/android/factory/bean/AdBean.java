package com.zenbefen.android.factory.bean;

/** A channel's ad: its image url and, for a start ad, the seconds it shows before the stream. */
public class AdBean {
    private String url;
    private int time;

    public String getUrl() {
        return url;
    }

    public int getTime() {
        return time;
    }
}
