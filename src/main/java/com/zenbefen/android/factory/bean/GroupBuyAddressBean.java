/*
 * Exposes one stored delivery address through getters only. Nothing in the class sets the fields,
 * so whatever fills it must write them directly. Being Serializable, a whole address can be put in
 * an Intent extra.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A group-buy delivery address of the signed-in user; is_default "1" marks the default one. */
public class GroupBuyAddressBean implements Serializable {
    private String id;
    private String consignee_name;
    private String telephone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Kept as text rather than a boolean, so test it with "1".equals(getIs_default()); that form
     * also copes with a null field.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }
}
