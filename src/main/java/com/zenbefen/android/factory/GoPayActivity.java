/*
 * Shows an order's name and price, lists payment methods and starts payment with the selected one.
 * The list comes from the launch bundle or, when that is absent or empty, from a request to
 * pay_url; with neither, the screen toasts and closes. setPayLL builds one row per method, keeps
 * each row's checkmark in paytypemap so a tap can uncheck all before checking its own, and
 * preselects the first row. Tapping pay dispatches on the selected method id, loading a payment
 * helper class by name; a reported success returns the order number to the caller and closes.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class GoPayActivity extends BaseSimpleActivity {
    /**
     * Filled in onCreate by Injection.init(this), which is called right after setContentView.
     */
    @InjectByName
    private LinearLayout gopay_paytype_layout;
    @InjectByName
    private TextView gopay_title, gopay_price, gopay_paybut;
    private ArrayList<OrderPayBean> payList;
    private String info;
    private String title;
    private String orderPrice;
    private String orderNumber;
    private String pay_url;
    /**
     * Copied from the selected method together with pay_way; for "alipay" it chooses which helper
     * class is loaded.
     */
    private String is_bc;

    /**
     * Stays empty until a row is preselected or tapped; an empty value matches no branch, so the
     * pay button does nothing.
     */
    private String pay_way = "";

    /**
     * Holds one checkmark view per row, in row order, and is cleared whenever the rows are
     * rebuilt.
     */
    private ArrayList<ImageView> paytypemap = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bundle, actionBar, module_data, mDataRequestUtil, mActivity and mContext are not
        // declared here and come from BaseSimpleActivity.
        title = bundle.getString("ORDER_PAY_TITLE");
        actionBar.setTitle(title);
        info = bundle.getString("ORDER_INFO");
        orderPrice = bundle.getString("ORDER_PRICE");
        orderNumber = bundle.getString("ORDER_NUMBER");
        pay_url = bundle.getString("ORDER_PAY_URL");
        payList = (ArrayList<OrderPayBean>) bundle.getSerializable("ORDER_PAY_TYPE_LIST");

        setContentView(R.layout.gopay_pay_layout);
        Injection.init(this);
        initView();
        // A bundled method list wins; the network fetch is used only when that list is missing or
        // empty and a pay_url exists.
        if (payList == null || payList.size() == 0) {
            if (TextUtils.isEmpty(pay_url)) {
                showToast("缺少支付方式接口");
                finish();
                return;
            }
            getPayWay();
        } else {
            setPayLL();
        }
    }

    private void initView() {

        // The button background is a solid drawable in the module's configured button colour,
        // falling back to "#ffffff".
        gopay_paybut.setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(
                ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"),
                Util.toDip(5)));

        setDateToView();
        setListener();
    }

    private void setDateToView() {
        gopay_title.setText("订单名称： " + info);
        String price = "订单价格： ¥" + orderPrice;
        SpannableString msp = new SpannableString(price);
        // The span starts at index 6 of "订单价格： ¥…", which is the "¥", so the symbol and the amount
        // are coloured but the label is not.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gopay_orange)), 6, price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gopay_price.setText(msp);
    }

    private void setListener() {
        gopay_paybut.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if ("unionpay".equals(pay_way)) {

                } else if ("alipay".equals(pay_way)) {
                    // "1".endsWith(is_bc) holds for a non-empty is_bc only when it equals "1";
                    // that value selects the second helper class.
                    if (!Util.isEmpty(is_bc) && "1".endsWith(is_bc)) {
                        bcAliPayInvoke();
                    } else {
                        aliPayInvoke();
                    }

                } else if ("weixin".equals(pay_way)) {

                }
            }
        });
    }
    
    private void getPayWay() {
		
		// A reply that fails validation, fails to parse or parses to an empty list shows the same
		// toast; a parse exception leaves payList as it was, which here is always null or empty,
		// so the check below catches it.
		mDataRequestUtil.request(pay_url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String json) {
						if (!ValidateHelper.isHogeValidData(mActivity, json)) {
							showToast("获取支付平台失败");
						} else {
							try{
							 payList = JSON.parseObject(json,
							 new TypeReference<ArrayList<OrderPayBean>>(){});
							 } catch(Exception e){}
							if(payList==null||payList.size()==0){
								showToast("获取支付平台失败");
							}else{
								setPayLL();
							}
							
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
							
					}
				});

	}

    @SuppressLint("InflateParams")
    protected void setPayLL() {
        // Clearing both the container and paytypemap lets a second call rebuild the rows instead
        // of appending duplicates.
        gopay_paytype_layout.removeAllViews();
        paytypemap.clear();
        int size = payList.size();
        for (int i = 0; i < size; i++) {
            final OrderPayBean bean = payList.get(i);
            View payItem = LayoutInflater.from(mContext).inflate(R.layout.gopay_pay_layout_item, null);
            ImageView gopay_paytype_image = (ImageView) payItem.findViewById(R.id.gopay_paytype_image);
            TextView gopay_paytype_name = (TextView) payItem.findViewById(R.id.gopay_paytype_name);
            TextView gopay_paytype_brief = (TextView) payItem.findViewById(R.id.gopay_paytype_brief);
            final ImageView gopay_paytype_checkmark = (ImageView) payItem.findViewById(R.id.gopay_paytype_checkmark);
            if ("unionpay".equals(bean.getUniqueid())) {
                gopay_paytype_image.setImageResource(R.drawable.gopay_paytype_unionpay_icon);
            } else if ("alipay".equals(bean.getUniqueid())) {
                gopay_paytype_image.setImageResource(R.drawable.gopay_paytype_alipay_icon);
            } else if ("weixin".equals(bean.getUniqueid())) {
                gopay_paytype_image.setImageResource(R.drawable.gopay_paytype_wxpay_icon);
            }
            gopay_paytype_name.setText(bean.getTitle());
            gopay_paytype_brief.setText(bean.getBrief());
            // The bean is stored as the row's tag, so the click handler reads the method id and
            // is_bc from the tapped view.
            payItem.setTag(bean);
            payItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pay_way = ((OrderPayBean) view.getTag()).getUniqueid();
                    is_bc = ((OrderPayBean) view.getTag()).getIS_BC();
                    // Unchecking every row before checking this one keeps exactly one checkmark
                    // showing.
                    for (ImageView image : paytypemap) {
                        image.setImageResource(R.drawable.gopay_pay_uncheck);
                    }
                    gopay_paytype_checkmark.setImageResource(R.drawable.gopay_pay_check);
                }
            });

            paytypemap.add(gopay_paytype_checkmark);

            // Each row is Variable.WIDTH wide and 40 units, converted by Util.toDip, tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH, Util.toDip(40));
            gopay_paytype_layout.addView(payItem, params);

            // 默认选中第一种支付方式
            if (i == 0) {
                pay_way = bean.getUniqueid();
                is_bc = bean.getIS_BC();
                gopay_paytype_checkmark.setImageResource(R.drawable.gopay_pay_check);
            }
        }
    }

    protected void aliPayInvoke() {
        String callback = "";
        int size=payList.size();
        OrderPayBean b;
        for (int i=0; i<size; i++){
        	b = payList.get(i);
        	 // The notify URL comes from the first "alipay" entry; with no such entry, an empty
        	 // string is passed.
        	 if (TextUtils.equals("alipay", b.getUniqueid())) {
        		 callback = b.getNotify_url();
        		 break;
        	 }
        }

        // 支付宝模块通过反射加载
        try {
            // If the class or method is not found, or the invocation throws, the exception is only
            // printed and the tap shows nothing.
            Class<?> cls = Class.forName("com.zenbefen.android.factory.AliPayUtil");
            Object object = cls.getConstructor(Activity.class).newInstance(this);
            Method method = cls.getMethod("goAlipay",
                    String.class, String.class, String.class, String.class, String.class, OrderPayCallBack.class);

            // Arguments in order: the title twice, the price, the order number, the notify URL,
            // and a callback whose success path toasts and returns result code 1.
            method.invoke(object, title, title, orderPrice, orderNumber, callback, new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    CustomToast.showToast(mActivity, "支付成功", 102);
                    paySuccess(1);
                }

                @Override
                public void payFailListener() {
                    CustomToast.showToast(mActivity, "支付失败", 101);
                }

                @Override
                public void payCancleListener() {
                    CustomToast.showToast(mActivity, "取消支付", 100);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bcAliPayInvoke() {
        // BeeCloud模块通过反射加载
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.BeeCloudUtil");
            Object object = cls.getConstructor(Activity.class).newInstance(this);
            Method method = cls.getMethod("goAlipay",
                    String.class, String.class, String.class, Map.class, OrderPayCallBack.class);

            // This helper receives a null Map as its fourth argument, and only its success
            // callback acts, by calling paySuccess(1).
            method.invoke(object, title, orderPrice, orderNumber, null, new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    paySuccess(1);
                }

                @Override
                public void payFailListener() {

                }

                @Override
                public void payCancleListener() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestCode is passed to setResult as the result code; both payment paths use 1, and the
     * order number travels back in the "ORDER_NUMBER" extra.
     */
    protected void paySuccess(int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("ORDER_NUMBER", orderNumber);
        setResult(requestCode, intent);
        finish();
    }
}
