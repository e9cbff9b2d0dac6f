package com.zenbefen.android.factory.bean;

/** One search filter: a type (bundle_id) or a time span (day, in days); "" means all. */
public class SearchFliterBean {
    private String title;
    private String bundle_id;
    private String day;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
