/*
 * A Serializable holder of one pay option's text fields, with a getter and setter for each. A
 * whole option can be passed to another screen as an Intent extra.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** One pay method offered for an order: uniqueid names it (alipay, unionpay, weixin). */
public class OrderPayBean implements Serializable {
    private String uniqueid;
    private String title;
    private String brief;
    private String notify_url;
    /** "1" when the method is paid through BeeCloud. */
    private String IS_BC;

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    /**
     * The flag is text and may be null, so compare with "1".equals(getIS_BC()) rather than parsing
     * it.
     */
    public String getIS_BC() {
        return IS_BC;
    }

    public void setIS_BC(String IS_BC) {
        this.IS_BC = IS_BC;
    }
}
