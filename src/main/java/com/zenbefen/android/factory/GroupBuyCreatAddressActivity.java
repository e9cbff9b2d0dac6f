/*
 * Shows a form for creating or editing a shipping address and posts it to the server. onCreate
 * reads an optional serialized bean and an isModify flag from the activity bundle, and when a bean
 * is present initData fills the form from it. The name and phone can come from a contact pick
 * (request 0) and the region from a region picker (ADDRESSCALLBACK), and onActivityResult writes
 * both back into the form. On submit, addContactUser checks four fields, then posts either to the
 * modify endpoint with the bean's id or to the add endpoint. mDialog blocks a second submit while
 * a request is running, and the screen finishes once the response validates.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMProgress;

import java.util.HashMap;

/**
 * 收货地址编辑页
 */
public class GroupBuyCreatAddressActivity extends BaseSimpleActivity{
	@InjectByName
	private EditText groupbuy_create_address_name;
	@InjectByName
	private EditText groupbuy_create_address_phone;
	@InjectByName
	private TextView groupbuy_create_address;
	@InjectByName
	private EditText groupbuy_create_address_detail;
	@InjectByName
	private CheckBox groupbuy_create_address_checked;
	@InjectByName
	private LinearLayout groupbuy_create_address_selectuser;
	@InjectByName
	private RelativeLayout groupbuy_create_address_selectaddress;
	@InjectByName
	private TextView groupbuy_add_address_but;
	
	/**
	 * Columns read from the picked contact row; getPhoneContacts uses only index 0 (display name)
	 * and index 1 (number).
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID }; 
	private ProgressDialog mDialog;
	private GroupBuyAddressBean bean;
	/**
	 * Chooses the modify endpoint and the bean's id over the add endpoint when the form is
	 * submitted.
	 */
	private boolean isModify = false;
	/**
	 * The region that is posted: the edited bean's, until the region picker returns another.
	 */
	private String city,province,area;
	/**
	 * Request code for the region picker; the contact pick uses request code 0.
	 */
	public final static int ADDRESSCALLBACK = 222;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupbuy_creat_address_layout);
		Injection.init(this);
		// With no bean the form starts empty and province, city and area stay null until the
		// region picker returns.
		bean = (GroupBuyAddressBean) bundle.getSerializable("bean");
		isModify = bundle.getBoolean("isModify", false);
		if (bean != null) {
			initData();
		}
		groupbuy_add_address_but.setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"), Util.toDip(5)));
		setLinsener();
	}

	/**
	 * 初始化修改信息
	 */
	private void initData() {
		groupbuy_create_address_name.setText(bean.getConsignee_name());
		// Masks the middle of the number, keeping the first 3 and last 4 digits: 13812345678
		// becomes 138****5678. While the field still shows it, addContactUser posts the stored number.
		if (!Util.isEmpty(bean.getTelephone()) && bean.getTelephone().length() > 4) {
			try {
				String phone = bean.getTelephone().substring(0, 3) +"****"+bean.getTelephone().substring(bean.getTelephone().length() - 4, bean.getTelephone().length());
				groupbuy_create_address_phone.setText(phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			groupbuy_create_address_phone.setText(bean.getTelephone());
		}
		// The region parts are kept separately because the label below joins them with no
		// separator, so the parts can't be recovered from it.
		province = bean.getProvince();
		city = bean.getCity();
		area = bean.getArea();
		String address = bean.getProvince() + bean.getCity() + bean.getArea();
		groupbuy_create_address.setText(address);
		groupbuy_create_address_detail.setText(bean.getAddress());
		// Only the exact string "1" checks the box, so null or any other value leaves it
		// unchecked; addContactUser posts the same "1"/"0" encoding.
		if (bean.getIs_default() != null && bean.getIs_default().equals("1")) {
			groupbuy_create_address_checked.setChecked(true);
		}else{
			groupbuy_create_address_checked.setChecked(false);
		}

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("编辑收货地址");
	}

	private void setLinsener() {
		groupbuy_create_address_selectuser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Phone.CONTENT_URI;
				Intent intent = new Intent(Intent.ACTION_PICK, uri);
				// The picked contact comes back in onActivityResult under request code 0.
				startActivityForResult(intent, 0);  
			}
		});
		
		groupbuy_create_address_selectaddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker's result comes back in onActivityResult under ADDRESSCALLBACK.
				Go2Util.startDetailActivityForResult(mContext, null, sign, "GroupBuySelectAddress", null,null,ADDRESSCALLBACK);
			}
		});
		groupbuy_add_address_but.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addContactUser();
			}
		});
		
	}

	private void addContactUser() {
		// The checks run in order, and only the first empty field gets a toast. The region check
		// reads the label text, not the province, city and area fields.
		if (TextUtils.isEmpty(groupbuy_create_address_name.getText().toString())) {
			this.showToast("请添加收货人");
			return;
		}else if(TextUtils.isEmpty(groupbuy_create_address_phone.getText().toString())){
			this.showToast("请添加联系方式");
			return;
		}else if(TextUtils.isEmpty(groupbuy_create_address.getText().toString())){
			this.showToast("请添加所在地");
			return;
		}else if(TextUtils.isEmpty(groupbuy_create_address_detail.getText().toString())){
			this.showToast("请添加详细地址");
			return;
		}
		// A non-null dialog means a request is still running, so repeated taps are ignored until a
		// callback clears it.
		if(mDialog != null){
			return;
		}
		String url = "";
		if (isModify) {
			// For an edit, the bean's id is appended as a query parameter, e.g. "...&id=12".
			url = ConfigureUtils.getUrl(api_data, "groupbuy_modify_contactuser") +"&id="+ bean.getId();
			mDialog = MMProgress.showProgressDlg(mContext, null, "正在修改联系人...", false, false, null);
		}else{
			url = ConfigureUtils.getUrl(api_data, "groupbuy_add_contactuser");
			mDialog = MMProgress.showProgressDlg(mContext, null, "正在添加联系人...", false, false, null);
		}
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		map.put("access_token", Variable.SETTING_USER_TOKEN);
		map.put("address", groupbuy_create_address_detail.getText().toString());
		map.put("consignee_name", groupbuy_create_address_name.getText().toString());
		String telephone = groupbuy_create_address_phone.getText().toString();
		map.put("telephone", bean != null && telephone.contains("****") ? bean.getTelephone() : telephone);
		if (groupbuy_create_address_checked.isChecked()) {
			map.put("is_default", "1");
		}else{
			map.put("is_default", "0");
		}
		mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String json) {
				// If the response fails validation, the dialog and guard are cleared but the
				// screen stays open so the user can submit again. A valid response clears them and
				// closes the screen.
				if (!ValidateHelper.isHogeValidData(mContext, json)) {
					if (mDialog != null) {
						mDialog.cancel();
						mDialog = null;
					}
					return;
				}
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
				finish();
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				// Clears the guard after showing the error, so the user can submit again.
				ValidateHelper.showFailureError(mActivity, error);
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
			}
		}, map);
	}
	

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored and the form keeps its current values.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					Uri uri = data.getData();
					String[] str = getPhoneContacts(uri);
					// getPhoneContacts always returns a two-element array, so this test always
					// passes. Either entry can still be null if no row was read.
					if (str != null&&str.length>0) {
						groupbuy_create_address_name.setText(str[0]);
						groupbuy_create_address_phone.setText(str[1]);
					}
					
				}
				break;
			case ADDRESSCALLBACK:
				if (data != null) {
					// The picker returns the region as "province,city,area", e.g. "P,C,A" gives
					// province P, city C and area A.
					String str = data.getExtras().getString("address", "");
					if (!TextUtils.isEmpty(str)) {
						String[] strs = str.split(",");
						province = strs[0];
						city = strs[1];
						area = strs[2];
						// The label shows the comma-joined string as returned, unlike initData,
						// which joins the parts without separators.
						groupbuy_create_address.setText(data.getExtras().getString("address", ""));
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads every row of the picked URI into a two-element array, [name, number]. Each row
	 * overwrites the number, and the name only when that row's number is non-empty, so the last
	 * row wins. The cursor is closed after the loop.
	 */
	private String[] getPhoneContacts(Uri uri) {
		String[] contact = new String[2];
		ContentResolver resolver = getContentResolver();  
		// 获得DATA表中的名字   
		
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);  
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				
				// 取得电话号码   
				int nameFieldColumnIndex = phoneCursor.getColumnIndex(PHONES_PROJECTION[0]);
				String phoneNumber = phoneCursor
						.getString(phoneCursor.getColumnIndex(PHONES_PROJECTION[1]));
				contact[1] = phoneNumber;
				if (!(TextUtils.isEmpty(phoneNumber))) {
					String contactName = phoneCursor.getString(nameFieldColumnIndex);
					contact[0] = contactName;
				}
			}
			phoneCursor.close();
		}
		return contact;
	}

}
