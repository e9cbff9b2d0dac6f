/*
 * Holds the two filter lists a search screen offers. The setters store the given list itself, not
 * a copy, so later changes to that list show here too.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/** The search filters: the types and the time spans. */
public class SearchFliterBaseBean {
    private ArrayList<SearchFliterBean> type;
    private ArrayList<SearchFliterBean> time;

    public ArrayList<SearchFliterBean> getType() {
        return type;
    }

    public void setType(ArrayList<SearchFliterBean> type) {
        this.type = type;
    }

    public ArrayList<SearchFliterBean> getTime() {
        return time;
    }

    public void setTime(ArrayList<SearchFliterBean> time) {
        this.time = time;
    }
}
