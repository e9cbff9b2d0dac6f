package com.zenbefen.android.factory.bean;

/** The ads of a video: the one shown before the stream starts and the one shown while paused. */
public class AdBaseBean {
    private AdBean start_bean;
    private AdBean pause_bean;

    public AdBean getStart_bean() {
        return start_bean;
    }

    public void setStart_bean(AdBean start_bean) {
        this.start_bean = start_bean;
    }

    public AdBean getPause_bean() {
        return pause_bean;
    }

    public void setPause_bean(AdBean pause_bean) {
        this.pause_bean = pause_bean;
    }
}
