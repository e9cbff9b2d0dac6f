/*
 * Drives the payment screen and the Alipay order helper under Robolectric against the local test
 * server from TestSupport. The GoPayActivity tests open the screen with order extras and wait for
 * pay-method rows, which come from the server or from the extras. They tap pay once while the
 * payment reports failure and once after it reports success, then check the order string, its RSA
 * signature, the toasts and the screen's result. PayTask, BCPay and AlipayKeys hold static state
 * shared across tests. setUp clears the recorded order and bill and saves the keys, and tearDown
 * resets the paid flags and writes the keys back.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.constants.AlipayKeys;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;

import cn.beecloud.BCPay;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Server root URL ending in a slash; request and notify URLs are built by appending paths to
     * it.
     */
    private String base;
    /**
     * AlipayKeys values from before the test, in the order partner, seller, private, public.
     * tearDown writes them back because fetching an order detail from the server replaces them.
     */
    private String[] keys;

    @Before
    public void setUp() throws Exception {
        base = TestSupport.server().base();
        keys = new String[]{AlipayKeys.DEFAULT_PARTNER, AlipayKeys.DEFAULT_SELLER, AlipayKeys.PRIVATE, AlipayKeys.PUBLIC};
        // Cleared so a test can tell whether a payment call ran at all, as the BeeCloud test does
        // when it expects no Alipay order.
        PayTask.lastOrder = null;
        BCPay.lastBill = null;
    }

    @After
    public void tearDown() {
        // The paid flags decide whether the next payment succeeds, so a flag left true would make
        // the first tap of a later test succeed.
        PayTask.paid = false;
        BCPay.paid = false;
        AlipayKeys.DEFAULT_PARTNER = keys[0];
        AlipayKeys.DEFAULT_SELLER = keys[1];
        AlipayKeys.PRIVATE = keys[2];
        AlipayKeys.PUBLIC = keys[3];
    }

    @Test
    public void paysOrderWithAlipayChosenFromServerMethods() throws Exception {
        Bundle extra = order();
        // Pay methods are fetched from this URL; without it, or without a method list, the screen
        // refuses to open, as the missing-methods test shows.
        extra.putString("ORDER_PAY_URL", base + "pay/methods?order_id=1001");
        GoPayActivity pay = open(extra);
        assertEquals("订单名称： 有机大米 5kg", ((TextView) pay.findViewById(R.id.gopay_title)).getText().toString());
        Spanned price = (Spanned) ((TextView) pay.findViewById(R.id.gopay_price)).getText();
        assertEquals("订单价格： ¥0.01", price.toString());
        ForegroundColorSpan span = price.getSpans(0, price.length(), ForegroundColorSpan.class)[0];
        // Only the price part is coloured: both the span's colour and the text it covers are
        // checked.
        assertEquals(pay.getResources().getColor(R.color.gopay_orange), span.getForegroundColor());
        assertEquals("¥0.01", price.subSequence(price.getSpanStart(span), price.getSpanEnd(span)).toString());

        final LinearLayout rows = pay.findViewById(R.id.gopay_paytype_layout);
        // Rows are filled after an asynchronous request, so wait for all three before reading
        // them.
        TestSupport.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("支付宝", ((TextView) rows.getChildAt(0).findViewById(R.id.gopay_paytype_name)).getText().toString());
        // The second row is a BeeCloud method, marked by IS_BC "1" on the bean stored as the row's
        // tag.
        assertEquals("1", ((OrderPayBean) rows.getChildAt(1).getTag()).getIS_BC());
        // The first row starts selected. Tapping the third row moves the check mark, and tapping
        // the first row again selects Alipay for the payment below.
        assertChecked(rows, 0);
        rows.getChildAt(2).performClick();
        assertChecked(rows, 2);
        rows.getChildAt(0).performClick();

        pay.findViewById(R.id.gopay_paybut).performClick();
        // paid is still false, so the payment reports failure with a toast and the screen stays
        // open.
        TestSupport.waitFor(() -> "支付失败".equals(TestSupport.lastToast()));
        assertFalse(pay.isFinishing());
        String order = PayTask.lastOrder;
        // The order string starts with the partner, the order number as out_trade_no and
        // ORDER_PAY_TITLE as subject, each value in double quotes.
        assertTrue(order, order.startsWith("partner=\"2088000000000000\"&out_trade_no=\"1001\"&subject=\"支付订单\""));
        // After total_fee, notify_url carries this order's notify address, URL-encoded.
        assertTrue(order, order.contains("&total_fee=\"0.01\"&notify_url=\"" + java.net.URLEncoder.encode(base + "pay/notify?order_id=1001")));
        // Proves the order was signed with the private key that matches AlipayKeys.PUBLIC.
        assertSigned(order, AlipayKeys.PUBLIC);

        PayTask.paid = true;
        paysOnTheNextTap(pay);
    }

    @Test
    public void beeCloudMethodFromExtrasPaysThroughBeeCloud() throws Exception {
        // A single BeeCloud method passed in ORDER_PAY_TYPE_LIST is enough to open the screen, so
        // no ORDER_PAY_URL is set here.
        OrderPayBean bc = new OrderPayBean();
        bc.setUniqueid("alipay");
        bc.setTitle("支付宝(BeeCloud)");
        bc.setIS_BC("1");
        ArrayList<OrderPayBean> list = new ArrayList<OrderPayBean>();
        list.add(bc);
        Bundle extra = order();
        extra.putSerializable("ORDER_PAY_TYPE_LIST", list);
        GoPayActivity pay = open(extra);
        LinearLayout rows = pay.findViewById(R.id.gopay_paytype_layout);
        assertChecked(rows, 0);

        pay.findViewById(R.id.gopay_paybut).performClick();
        TestSupport.waitFor(() -> "支付失败".equals(TestSupport.lastToast()));
        // The BeeCloud bill is the order number, and the Alipay PayTask never ran.
        assertEquals("1001", BCPay.lastBill);
        assertNull(PayTask.lastOrder);
        assertFalse(pay.isFinishing());

        BCPay.paid = true;
        paysOnTheNextTap(pay);
    }

    @Test
    public void missingOrEmptyPayMethodsAreRefused() throws Exception {
        GoPayActivity pay = open(order());
        // With neither ORDER_PAY_URL nor a method list, the screen toasts and finishes at once.
        assertEquals("缺少支付方式接口", TestSupport.lastToast());
        assertTrue(pay.isFinishing());

        // Order 1003 and unknown order 9999 both leave the screen with no rows and the same
        // failure toast.
        for (String id : new String[]{"1003", "9999"}) {
            // Reset so lastToast reflects only this iteration and not the previous screen's toast.
            ShadowToast.reset();
            Bundle extra = order();
            extra.putString("ORDER_PAY_URL", base + "pay/methods?order_id=" + id);
            pay = open(extra);
            TestSupport.waitFor(() -> "获取支付平台失败".equals(TestSupport.lastToast()));
            assertEquals(0, ((LinearLayout) pay.findViewById(R.id.gopay_paytype_layout)).getChildCount());
        }
    }

    /**
     * AliPayUtil looks up order details on the server by id and type. It then either pays through
     * Alipay or, for order 1002, opens the success page without paying. Outcomes come back through
     * AlipayCallBack.
     */
    @Test
    public void paysOrderFromServerDetailAndOpensSuccessPageForZeroPrice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the anonymous callback record which listener fired.
        final String[] outcome = {null};
        AliPayUtil.AlipayCallBack callBack = new AliPayUtil.AlipayCallBack() {
            public void paySuccessListener() {
                outcome[0] = "success";
            }

            public void payCancleListener() {
                outcome[0] = "cancel";
            }

            public void payFailListener() {
                outcome[0] = "fail";
            }
        };
        AliPayUtil util = new AliPayUtil(main);
        DataRequestUtil requests = DataRequestUtil.getInstance(main);

        util.getAlipayOrderFromNet("1001", "groupbuy", requests, callBack);
        TestSupport.waitFor(() -> outcome[0] != null);
        assertEquals("fail", outcome[0]);
        // The server's detail response replaced the partner and the public key in AlipayKeys,
        // which is why tearDown restores them.
        assertEquals("2088000000000001", AlipayKeys.DEFAULT_PARTNER);
        assertFalse(keys[3].equals(AlipayKeys.PUBLIC));
        String order = PayTask.lastOrder;
        // Here subject and body come from the server's order detail, not from screen extras.
        assertTrue(order, order.startsWith("partner=\"2088000000000001\"&out_trade_no=\"1001\"&subject=\"有机大米 5kg\"&body=\"东北五常有机大米，当季新米\"&total_fee=\"0.01\""));
        assertSigned(order, AlipayKeys.PUBLIC);
        String success = base + "pay/result?order_id=1001&status=success";
        // The order's success URL is stored under successUrl in shared preferences.
        assertEquals(success, SharedPreferenceService.getInstance(main).get("successUrl", ""));

        // Cleared so the later null check proves that order 1002 never reached Alipay.
        PayTask.lastOrder = null;
        util.getAlipayOrderFromNet("9999", "groupbuy", requests, callBack);
        // An unknown order only raises a toast; no callback outcome is checked.
        TestSupport.waitFor(() -> "订单不存在".equals(TestSupport.lastToast()));

        util.getAlipayOrderFromNet("1002", "groupbuy", requests, callBack);
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertNull(PayTask.lastOrder);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is the second child of the WebActivity layout root.
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(base + "pay/result?order_id=1002&status=success", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    /** Once the stand-in pays, the next tap closes the screen with result 1 and the order number. */
    private static void paysOnTheNextTap(GoPayActivity pay) throws Exception {
        // Lets 1100 ms of main-looper time pass before the second tap.
        TestSupport.idle(1100);
        pay.findViewById(R.id.gopay_paybut).performClick();
        TestSupport.waitFor(pay::isFinishing);
        assertEquals(1, shadowOf(pay).getResultCode());
        assertEquals("1001", shadowOf(pay).getResultIntent().getStringExtra("ORDER_NUMBER"));
    }

    private static Bundle order() {
        // Base order extras shared by the tests: title, description, price 0.01 and order number
        // 1001. Pay methods are added per test.
        Bundle extra = new Bundle();
        extra.putString("ORDER_PAY_TITLE", "支付订单");
        extra.putString("ORDER_INFO", "有机大米 5kg");
        extra.putString("ORDER_PRICE", "0.01");
        extra.putString("ORDER_NUMBER", "1001");
        return extra;
    }

    private static GoPayActivity open(Bundle extra) {
        // GoPayActivity reads its arguments from a Bundle nested under the "extra" key, not from
        // top-level intent extras.
        return Robolectric.buildActivity(GoPayActivity.class, new Intent().putExtra("extra", extra)).setup().get();
    }

    private static void assertChecked(LinearLayout rows, int checked) {
        // Only the row at index checked may show the checked drawable; every other row must show
        // the unchecked one, compared by the resource each drawable was created from.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.ImageView mark = rows.getChildAt(i).findViewById(R.id.gopay_paytype_checkmark);
            assertEquals(i == checked ? R.drawable.gopay_pay_check : R.drawable.gopay_pay_uncheck,
                    shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    /** The order info before "&sign=" verifies against its sign under publicKey. */
    private static void assertSigned(String payInfo, String publicKey) throws Exception {
        // &sign=" is 7 characters, so at + 7 is where the quoted signature starts; it ends where
        // "&sign_type="RSA" begins.
        int at = payInfo.indexOf("&sign=\"");
        String sign = URLDecoder.decode(payInfo.substring(at + 7, payInfo.indexOf("\"&sign_type=\"RSA\"")), "UTF-8");
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        // The public key is Base64 X.509 data. The signature is URL-decoded, then Base64-decoded,
        // and checked as SHA1withRSA over everything before &sign=.
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        verifier.update(payInfo.substring(0, at).getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
    }
}
