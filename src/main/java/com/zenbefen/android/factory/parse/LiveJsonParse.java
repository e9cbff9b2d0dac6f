package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/** Reads the live server's replies: channels, and a day's programs. */
public class LiveJsonParse {
    /** Index, in the programs last read, of the one airing: the last that has started (0 if none). */
    public static int nowPosition = 0;

    /** The channels of a channel_detail reply; null when it is no list. */
    public static ArrayList<LiveChannelBean> getChannelData(String json) {
        return JsonUtil.getJsonList(json, LiveChannelBean.class);
    }

    /** The programs of a program reply, in airing order; sets nowPosition. */
    public static ArrayList<LiveProgramBean> parseJsonData(String json) {
        ArrayList<LiveProgramBean> list = JsonUtil.getJsonList(json, LiveProgramBean.class);
        String format = "yyyy-MM-dd HH:mm";
        String now = DataConvertUtil.getNowTime(format);
        nowPosition = 0;
        for (int i = 0; list != null && i < list.size(); i++) {
            LiveProgramBean bean = list.get(i);
            if (!DataConvertUtil.compareTime(bean.getDates() + " " + bean.getStart_time(), now, format)) {
                nowPosition = i;
            }
        }
        return list;
    }
}
