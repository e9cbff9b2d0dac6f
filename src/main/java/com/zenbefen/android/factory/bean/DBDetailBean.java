package com.zenbefen.android.factory.bean;

/** A kept reply of a detail page, in a table of its own; the screens here keep only list replies (DBListBean). */
public class DBDetailBean extends DBListBean {
}
