package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.CommentBean;

import java.util.ArrayList;

public class JsonUtil extends BaseJsonUtil {

    /** A JSON array read into beans of cls (setters or fields named as the keys); null when the text is no such array. */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, new TypeReference<ArrayList<T>>(cls) {
            }, Feature.SupportNonPublicField);
        } catch (Exception e) {
            return null;
        }
    }

    /** The comments of a comment list reply; null when it is no list. */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getJsonList(json, CommentBean.class);
    }
}
