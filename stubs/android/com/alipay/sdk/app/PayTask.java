/*
 * Stand-in for Alipay's payment SDK (billing: no payment service can be reached here). pay() takes
 * the signed order info and answers in Alipay's result form "resultStatus={..};memo={..};result={..}":
 * unpaid (4000) unless a test sets paid, then 9000 with the order echoed and success="true".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only by a test's own call. */
    public static volatile boolean paid;
    /** The order info of the latest pay() call. */
    public static volatile String lastOrder;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        lastOrder = orderInfo;
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
