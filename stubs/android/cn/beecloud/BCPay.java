/*
 * Stand-in for the BeeCloud payment service (billing: no payment service can be reached here).
 * payByAlipay() takes a bill and answers FAIL (unpaid) unless a test sets paid, then SUCCESS.
 */
package cn.beecloud;

import android.app.Activity;

import java.util.Map;

public class BCPay {
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    /** Set only by a test's own call. */
    public static volatile boolean paid;
    /** The bill number of the latest call. */
    public static volatile String lastBill;

    /** Bills totalFee (in fen) under billNum through Alipay; blocks until the payment ends. */
    public static String payByAlipay(Activity activity, String title, int totalFee, String billNum, Map<String, String> optional) {
        lastBill = billNum;
        return paid ? SUCCESS : FAIL;
    }
}
