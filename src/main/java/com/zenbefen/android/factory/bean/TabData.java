package com.zenbefen.android.factory.bean;

/** One tab of a TabLayout: its id and the title it shows. */
public class TabData {
    private final String id;
    private final String title;

    public TabData(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
