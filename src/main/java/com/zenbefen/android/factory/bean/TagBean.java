/*
 * Moves a tag between screens as a Parcel of four strings. writeToParcel writes name, is_dy,
 * keyword and isKeyWord in that order, and the private Parcel constructor reads them back in the
 * same order, so the two must change together. The public no-arg constructor is for building a tag
 * field by field through the setters.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A subscribed column or keyword, kept in fdb (a row per keyword) and passed in intents. */
public class TagBean implements Parcelable {
    private String name;
    private String is_dy;
    private String keyword;
    private String isKeyWord;

    public TagBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. All four fields are strings, so a
     * mismatch would silently swap values instead of failing.
     */
    private TagBean(Parcel in) {
        name = in.readString();
        is_dy = in.readString();
        keyword = in.readString();
        isKeyWord = in.readString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIsKeyWord(String isKeyWord) {
        this.isKeyWord = isKeyWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(is_dy);
        dest.writeString(keyword);
        dest.writeString(isKeyWord);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild single TagBeans and arrays of
     * them from a Parcel.
     */
    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel in) {
            return new TagBean(in);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };
}
