/*
 * Fetches an order's Alipay payment details from the server, stores them in instance fields and in
 * the static AlipayKeys holders, then builds, signs and submits an Alipay order string away from
 * the main thread. getAlipayOrderFromNet requests the order detail, and parseJsonDate fills the
 * fields and saves the callback URLs to shared preferences. goAlipay is then called unless the
 * price is zero or below or a value is empty. goAlipay composes the order with getOrderInfo, signs
 * it, and runs PayTask.pay on a new thread. handlerPayResult returns to the UI thread to pick
 * success, cancel or failure and notify the listener.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zenbefen.android.factory.alipay.Result;
import com.zenbefen.android.factory.constants.AlipayKeys;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AliPayUtil {
	/**
	 * Created once by getInstance and then reused, so the Activity given on the first call is the
	 * one every later call works with.
	 */
	private static AliPayUtil mInstance;
	private Activity activity;
	private SharedPreferenceService mSharedPreferenceService;
	/**
	 * Set by parseJsonDate from the server response and read back in the success listener of
	 * getAlipayOrderFromNet before goAlipay is called.
	 */
	private String callback;
	private String title;
	private String brief;
	private String order_id;
	private String price;
	private String alipay_success_callback;
	private String alipay_cancel_callback;
	private String alipay_failed_callback;
	public AliPayUtil(Activity activity){
		this.activity = activity;
	}

	public static synchronized AliPayUtil getInstance(Activity mFragmentActivity) {
		if (mInstance == null) {
			mInstance = new AliPayUtil(mFragmentActivity);
		}
		return mInstance;
	}


	/**
	 * call alipay sdk pay. 调用支付宝支付
	 *
	 */
	public void goAlipay(String title, String brief, String price, String trade_no, String callback, final OrderPayCallBack mAlipayCallBack) {

		// An empty description falls back to the title, so the body field of the order string is
		// filled whenever the title is.
		if (TextUtils.isEmpty(brief)) {
			brief = title;
		}

		// The callback becomes notify_url in the order string, so without it no payment is started
		// and only a toast is shown.
		if (TextUtils.isEmpty(callback)) {
			showToast("缺少支付宝回调地址", 100);
			return;
		}

		String orderInfo = getOrderInfo(title, brief, price, trade_no, callback);

		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = sign(orderInfo);
		// An empty signature, for example from a missing private key, stops the payment here.
		if (TextUtils.isEmpty(sign)) {
			showToast("缺少支付宝参数", 100);
			return;
		}
		// Only the signature is URL-encoded; if UTF-8 were unsupported the raw signature would be
		// used.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		// Yields orderInfo followed by &sign="<encoded>"&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		LogUtil.d(payInfo);




		// PayTask.pay blocks until the user leaves the payment screen, so it runs on its own
		// thread and hands the raw result to handlerPayResult.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				final String result = alipay.pay(payInfo);
				handlerPayResult(result, mAlipayCallBack);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}




	/**
	 * Loads the order's payment data by id, then either opens the success page for a zero price or
	 * starts goAlipay; the sign argument only picks the navigation target.
	 */
	public void getAlipayOrderFromNet(String id, final String sign, DataRequestUtil mDataRequestUtil, final AlipayCallBack mAlipayCallBack){

		// The dialog is dismissed in both the success and the error listener.
		final ProgressDialog mDialog = MMProgress.showProgressDlg(activity, "", "正在唤起支付...", true, true, null);

		String url = ConfigureUtils.baseset_map.get("baseset/orderDetailAlipay")+"&order_id="+id;
		LogUtil.d(url);
		// Must be assigned before the request returns, because parseJsonDate writes the callback
		// URLs through it.
		mSharedPreferenceService = SharedPreferenceService.getInstance(activity);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if(mDialog != null){
					mDialog.dismiss();
				}

				boolean isVail = Util.isValidData(activity, result);
				// Any exception from parsing, including a non-numeric price in parseDouble, ends
				// the handler without a message.
				try{
					if (isVail) {
						parseJsonDate(result);
						// A price such as "0.00" parses to 0.0, so instead of paying, the success
						// callback URL is opened in a Web page built from sign.
						if(!TextUtils.isEmpty(price) && Double.parseDouble(price) <=0.0){//实付为零时不调起支付，直接打开成功回调页
							if (!Util.isEmpty(alipay_success_callback)) {
								Bundle bundle = new Bundle();
								bundle.putString("url", alipay_success_callback);
								Go2Util.goTo(activity, Go2Util.join(sign, "Web", null), null, null, bundle);
							}
							return;
						}
						// Every key and order field must be non-empty before paying; otherwise the
						// handler returns without a message.
						if(Util.isEmpty(AlipayKeys.DEFAULT_PARTNER) || Util.isEmpty(AlipayKeys.DEFAULT_SELLER) || Util.isEmpty(AlipayKeys.PRIVATE) || Util.isEmpty(AlipayKeys.PUBLIC) || 
								Util.isEmpty(callback) || Util.isEmpty(title) || Util.isEmpty(brief) || Util.isEmpty(order_id) || Util.isEmpty(price)) {
							return;
						}
						goAlipay(title, brief, price, order_id, callback, mAlipayCallBack);
					}
				}catch (Exception e){

				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String errorInfo) {
				if(mDialog != null){
					mDialog.dismiss();
				}
				// The connection error toast appears only when a network connection exists.
				if (Util.isConnected()) {
					CustomToast.showToast(activity,R.string.error_connection, 100);
				}
			}
		});

	}

	/**
	 * create the order info. 生获支付宝订单信息
	 * 
	 */
	private String getOrderInfo(String subject, String body, String total_price, String trade_no, String callback) {
		// 签约合作者身份ID
		StringBuilder sb = new StringBuilder();
		// Each value is wrapped in double quotes and joined with &; notify_url and return_url are
		// URL-encoded.
		sb.append("partner=\"").append(AlipayKeys.DEFAULT_PARTNER).append("\"");
		// 商户网站唯一订单号
		sb.append("&out_trade_no=\"").append(trade_no).append("\"");
		// 商品名称
		sb.append("&subject=\"").append(subject).append("\"");
		// 商品详情
		sb.append("&body=\"").append(body).append("\"");
		// 商品金额
		sb.append("&total_fee=\"").append(total_price).append("\"");
		// 服务器异步通知页面路径
		sb.append("&notify_url=\"").append(URLEncoder.encode(callback))
				.append("\"");
		// 服务接口名称， 固定值
		sb.append("&service=\"mobile.securitypay.pay");
		// 参数编码， 固定值
		sb.append("\"&_input_charset=\"UTF-8");
		// 客户端同步回调地址
		sb.append("\"&return_url=\"").append(URLEncoder.encode("http://m.alipay.com"))
				.append("\"");
		// 支付类型，固定传1
		sb.append("&payment_type=\"1");
		// 签约卖家支付宝账号
		sb.append("\"&seller_id=\"").append(AlipayKeys.DEFAULT_SELLER).append("\"");
		// 交易过期时间，30分钟
		sb.append("&it_b_pay=\"30m");
		// Closes the quote left open by it_b_pay; each fixed value (service, charset,
		// payment_type, it_b_pay) leaves its quote to be closed by the next append, so the order
		// of appends matters.
		sb.append("\"");
		return sb.toString();
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 * @return 签名结果字符串
	*/
	private String sign(String content) {
		// Uses AlipayKeys.PRIVATE, which parseJsonDate may have replaced with the server's value.
		return SignUtils.sign(content, AlipayKeys.PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * The static keys change only when the response has a non-empty private_key; otherwise earlier
	 * values stay. Partner and seller are both read from "pid".
	 */
	private void parseJsonDate(String json) throws Exception{
		JSONObject jsonObject = new JSONObject(json);

		if(!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject,"private_key"))) {
			AlipayKeys.DEFAULT_PARTNER = JsonUtil.parseJsonBykey(jsonObject, "pid");
			AlipayKeys.DEFAULT_SELLER = JsonUtil.parseJsonBykey(jsonObject, "pid");
			AlipayKeys.PRIVATE = JsonUtil.parseJsonBykey(jsonObject, "private_key");
			AlipayKeys.PUBLIC = JsonUtil.parseJsonBykey(jsonObject, "public_key");
		}

		callback = JsonUtil.parseJsonBykey(jsonObject, "callback");
		title = JsonUtil.parseJsonBykey(jsonObject, "title");
		brief = JsonUtil.parseJsonBykey(jsonObject, "brief");
		order_id = JsonUtil.parseJsonBykey(jsonObject, "order_id");
		price = JsonUtil.parseJsonBykey(jsonObject, "price");

		alipay_success_callback = JsonUtil.parseJsonBykey(jsonObject, "success_callback");
		alipay_cancel_callback = JsonUtil.parseJsonBykey(jsonObject, "cancel_callback");
		alipay_failed_callback = JsonUtil.parseJsonBykey(jsonObject, "fail_callback");
		// The three callback URLs are also saved under successUrl, cancelUrl and errorUrl.
		mSharedPreferenceService.put("successUrl", BaseJsonUtil.parseJsonBykey(jsonObject,"success_callback"));

		mSharedPreferenceService.put("cancelUrl", BaseJsonUtil.parseJsonBykey(jsonObject,"cancel_callback"));
		mSharedPreferenceService.put("errorUrl", BaseJsonUtil.parseJsonBykey(jsonObject,"fail_callback"));
	}

	private void handlerPayResult(final String result, final OrderPayCallBack mAlipayCallBack) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String success = "";

				// The SDK result is split on ";" into JSON; its "result" field is split on "&",
				// and the first piece containing "success" is kept, such as success="true".
				JSONObject payJson = Result.string2JSON(result, ";");
				String resultStatus = JsonUtil.parseJsonBykey(payJson, "resultStatus");
				String[] payResultArray = JsonUtil.parseJsonBykey(payJson, "result").split("&");
				for (String data : payResultArray) {
					if (data.contains("success")) {
						success = data;
						break;
					}
				}

				// Status 9000 with success true means paid, 6001 means cancelled, and anything
				// else, including 9000 without success true, counts as a failure.
				if (resultStatus.contains("9000") && success.contains("true")) {// 支付成功
					showToast("支付成功", 102);

					if(mAlipayCallBack != null){
						mAlipayCallBack.paySuccessListener();
					}
				} else if (resultStatus.contains("6001")) {// 取消操作
					showToast("取消操作", 100);
					if(mAlipayCallBack != null){
						mAlipayCallBack.payCancleListener();
					}
				} else {
					showToast("支付失败", 101);

					if(mAlipayCallBack != null){
						mAlipayCallBack.payFailListener();
					}
				}
			}
		});

	}

	/**
	 * Restates the three result callbacks that handlerPayResult invokes.
	 */
	public interface AlipayCallBack extends OrderPayCallBack{
        /**支付成功*/
		void paySuccessListener();

		/**取消支付*/
		void payCancleListener();

		/**支付失败*/
		void payFailListener();
	}


	/**
	 * Passes the type code through to CustomToast with a zero in the third argument.
	 */
	public void showToast(String msg, int type) {
		CustomToast.showToast(activity, msg, 0, type);
	}
}
