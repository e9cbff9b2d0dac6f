package com.zenbefen.android.factory.bean;

/** A vote kept on the device (LiveUtil): the module's sign, the voted item's id and the voter. */
public class DataBean {
    private String sign;
    private String id;
    private String userId;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
