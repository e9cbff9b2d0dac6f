package com.zenbefen.android.factory.bean;

/** One tab of a TabLayout: the title it shows (its id is not needed). */
public class TabData {
    private final String title;

    public TabData(String id, String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
