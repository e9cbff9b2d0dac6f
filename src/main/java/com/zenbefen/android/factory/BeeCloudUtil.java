/*
 * Runs BCPay.payByAlipay on a new thread, with the price turned from a yuan string into whole fen.
 * It then moves to the activity's UI thread to show a toast and call one of the callback's two
 * methods. Any exception while converting or paying counts as failure, so the callback is always
 * called.
 */
package com.zenbefen.android.factory;

import android.app.Activity;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.widget.CustomToast;

import java.math.BigDecimal;
import java.util.Map;

import cn.beecloud.BCPay;

/** Pays an order with Alipay through BeeCloud; GoPayActivity loads it by reflection. */
public class BeeCloudUtil {
    private final Activity activity;

    public BeeCloudUtil(Activity activity) {
        this.activity = activity;
    }

    /** Bills price (yuan) under trade_no off the main thread; the outcome reaches callBack on it. */
    public void goAlipay(final String title, final String price, final String trade_no,
                         final Map<String, String> optional, final OrderPayCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // Yuan to fen: "12.5" becomes 1250. A null or non-numeric price, more than two
                    // decimals ("0.125" gives 12.5) or a value past int range throws, and the
                    // catch reports failure.
                    int fen = new BigDecimal(price).movePointRight(2).intValueExact();
                    result = BCPay.payByAlipay(activity, title, fen, trade_no, optional);
                } catch (Exception e) {
                    result = BCPay.FAIL;
                }
                // Only a result equal to BCPay.SUCCESS is success; any other value, null included,
                // goes to payFailListener.
                final boolean success = BCPay.SUCCESS.equals(result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            CustomToast.showToast(activity, "支付成功", 102);
                            callBack.paySuccessListener();
                        } else {
                            CustomToast.showToast(activity, "支付失败", 101);
                            callBack.payFailListener();
                        }
                    }
                });
            }
        }).start();
    }
}
