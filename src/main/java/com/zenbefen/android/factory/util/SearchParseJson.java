package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/** Reads the search module's replies: the filters and the result rows. */
public class SearchParseJson {

    /** {"type":[...],"time":[...]}, each a list of SearchFliterBean. */
    public static SearchFliterBaseBean getFliterList(String json) {
        return JSON.parseObject(json, SearchFliterBaseBean.class);
    }

    /** A JSON array of results; null when the text is none. */
    public static ArrayList<SearchResultBean> getNewsResultBeanList(String json) {
        return JsonUtil.getJsonList(json, SearchResultBean.class);
    }
}
