package com.zenbefen.android.factory.bean;

/** The result of posting a comment: its audit state ("0" waits for review, "1" published) and the credit it earned. */
public class ScoreBean {
    private String state;
    private String copywriting_credit;

    public String getState() {
        return state;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }
}
