package com.zenbefen.android.factory.bean;

/** A kept reply of a detail page; stored apart from the list replies. */
public class DBDetailBean extends DBListBean {
}
