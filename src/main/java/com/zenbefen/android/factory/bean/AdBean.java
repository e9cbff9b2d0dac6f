package com.zenbefen.android.factory.bean;

/** A channel's ad: its image url and, for a start ad, the seconds it shows before the stream. */
public class AdBean {
    private String url;
    private int time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
