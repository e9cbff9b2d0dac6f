/*
 * Carries only its picture url across a Parcel. writeToParcel writes img.url as a single string,
 * and CREATOR reads it back into a fresh instance. Any field added later must be written and read
 * in the same order in both places.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A content item handed between screens; here its picture. */
public class NewsBean implements Parcelable {
    /**
     * Final and created here, so getImg() never returns null and callers can set img.url on it
     * directly.
     */
    private final ImgBean img = new ImgBean();

    /** A picture of an item, by its url. */
    public static class ImgBean {
        public String url;
    }

    public ImgBean getImg() {
        return img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(img.url);
    }

    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            NewsBean bean = new NewsBean();
            bean.img.url = in.readString();
            return bean;
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
}
