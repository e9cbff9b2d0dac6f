package com.zenbefen.android.factory.bean;

/** One search result: its title, the name of its type and its date. */
public class SearchResultBean {
    private String title;
    private String module_name;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getModule_name() {
        return module_name;
    }

    public String getCreate_time() {
        return create_time;
    }
}
