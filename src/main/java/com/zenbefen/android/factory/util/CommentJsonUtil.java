package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

/** Reads the server's replies about comments. */
public class CommentJsonUtil {

    /** The reply to posting a comment, a JSON array of results; null when it is no such array. */
    public static List<ScoreBean> getScore(String json) {
        return JsonUtil.getJsonList(json, ScoreBean.class);
    }
}
