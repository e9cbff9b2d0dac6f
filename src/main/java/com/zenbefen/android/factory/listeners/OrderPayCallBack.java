package com.zenbefen.android.factory.listeners;

/** Tells the caller of a payment how it ended. */
public interface OrderPayCallBack {
    void paySuccessListener();

    void payFailListener();

    void payCancleListener();
}
