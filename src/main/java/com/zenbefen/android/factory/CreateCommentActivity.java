/*
 * Shows a panel where the user types a comment or a reply and posts it to the comment API.
 * onCreate reads the launch bundle into fields, builds the views in day or night colours, and
 * registers with the login helper; onDestroy unregisters. Submitting disables the submit area and
 * posts a map built from the bundle fields, the typed text, and the global location and token
 * values. The reply then triggers a login prompt, a result toast or score animation, or a failure
 * report through the global comment callback.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.List;

/**
 * 创建评论的视图Activity
 */
@SuppressLint("InlinedApi")
@SuppressWarnings("deprecation")
public class CreateCommentActivity extends Activity {
	public static final String TAG = "CreateCommentActivity";
	private LinearLayout  pop_layout,comment_edit_bg;
	private TextView mCloseView, mSubmitTv,share_title;
	private EditText mContent;

	private Context mContext;
	private String mod_id, cmid, title;
	private String content_id;
	private int isReply;
	private String uid_reply, fid;
	private String content;
	private String sign;
	private String column_id;
	private boolean isNight;
	private LinearLayout mSubmitLayout,mCloseLayout;
	/**
	 * Opaque ARGB colours (top byte 0xff) that setBgColor and setTextColor pick between according
	 * to isNight.
	 */
	private int night_bg_color=0xff333333;
	private int day_bg_color=0xffffffff;
	private int night_text_color=0xff666666;
	private int day_text_color=0xff333333;
	private String app_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Runs before setContentView so the window slides in from the bottom; finish later
		// replaces the exit animation with none.
		overridePendingTransition(R.anim.push_bottom_in,	R.anim.push_bottom_out);
		setContentView(R.layout.create_comment_layout_new);
		// Only the window width is changed, to the full display width; the height is left as the
		// layout and theme give it.
		setFullScreen();
		// getIntentData must run before initViews, because initViews reads isReply and isNight to
		// pick the hint and colours.
		getIntentData();
		initViews();
		// Registration is paired with the unregister call in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
	}
	
	private void setFullScreen() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		getWindow().setAttributes(p);
	}

	private void getIntentData() {
		// The arguments sit in a Bundle nested under the "extra" key, not in the intent's
		// top-level extras.
		Bundle bundle = getIntent().getBundleExtra("extra");
		sign = bundle != null ? bundle.getString("sign") : "";
		// A missing "is_reply" gives 0; only the value 1 is treated as a reply, both for the hint
		// and for the request keys.
		isReply = bundle.getInt("is_reply", 0);
		content_id = bundle.getString("content_id");
		cmid = bundle.getString("cmid");
		title = bundle.getString("content_title");
		mod_id = bundle.getString("mod_uniqueid");
		fid = bundle.getString("fid");
		uid_reply = bundle.getString("uid_reply");
		isNight = bundle.getBoolean("is_night_mode");
		// Missing or empty module and app ids both fall back to "news", so the request always
		// carries non-empty values for both keys.
		if (TextUtils.isEmpty(mod_id)){
			mod_id = "news";
		}
		app_id = bundle.getString("app_uniqueid");
		if (TextUtils.isEmpty(app_id)){
			app_id = "news";
		}
		column_id = bundle.getString("column_id");
	}

	private void initViews() {
		mSubmitTv = (TextView)findViewById(R.id.comment_submit_to);
		mCloseView = (TextView)findViewById(R.id.comment_cancle_btn);
		mSubmitLayout = (LinearLayout)findViewById(R.id.comment_submit_to_layout);
		mCloseLayout = (LinearLayout)findViewById(R.id.comment_cancle_btn_layout);
		pop_layout=(LinearLayout) findViewById(R.id.pop_layout);
		comment_edit_bg=(LinearLayout) findViewById(R.id.comment_edit_bg);
		share_title=(TextView) findViewById(R.id.share_title);
		
		mCloseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		mSubmitLayout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Connectivity is checked before anything else; when offline only a toast is shown
				// and no request is made.
				if(!Util.isConnected()){
					CustomToast.showToast(CreateCommentActivity.this, R.string.no_connection, 100);
				}else{
					createComment();
				}
			}
		});
		mContent = (EditText)findViewById(R.id.comment_edit_input);
		if(isReply==1){
			mContent.setHint("请输入回复内容");
		}
		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The submit label is dark grey while the field has text and light grey while it
				// is empty; createComment re-reads the text itself, so this copy only drives the
				// colour.
				content = mContent.getText().toString();
				if (content != null && content.length()> 0 ) {
					mSubmitTv.setTextColor(Color.parseColor("#696969"));
				} else {
					mSubmitTv.setTextColor(Color.parseColor("#acacac"));
				}
			}
		});

		// Starts light grey to match the empty field before any text is typed.
		mSubmitTv.setTextColor(Color.parseColor("#acacac"));
		
		setTextColor(mCloseView);
		setTextColor(share_title);
		
		setBgColor(pop_layout);
		
		// Night mode swaps the input background drawable and makes the hint and text lighter, for
		// example 0xff999999 text instead of 0xff555555.
		comment_edit_bg.setBackgroundResource(isNight?R.drawable.share_edit_bg_night:R.drawable.share_edit_bg);
	
		mContent.setHintTextColor(isNight?0xff888888:0xff555555);
		mContent.setTextColor(isNight?0xff999999:0xff555555);
	}
	
	
	
	private void setBgColor(View view){
		view.setBackgroundColor(isNight?night_bg_color:day_bg_color);
	}
	
	private void setTextColor(TextView view){
		view.setTextColor(isNight?night_text_color:day_text_color);
	}

	public void goBack() {
		finish();
	}
	
	/**
	 * A touch that reaches the activity, meaning no child view consumed it, closes the screen and
	 * is reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void finish() {
		// goBack, the touch handler and every result path close through here, so the screen always
		// leaves with no exit animation.
		super.finish();
		overridePendingTransition(0, 0);
	}

	private void createComment() {
		content = mContent.getText().toString();
		// Empty text does nothing at all: no toast, no request, and the submit area stays
		// clickable.
		if (!TextUtils.isEmpty(content)) {
			// Blocks repeat submits while the request is in flight; every reply turns it back on.
			mSubmitLayout.setClickable(false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("content", content);
			params.put("content_id", content_id);
			// The content id is sent under two keys, "content_id" and "contentid", with the same
			// value.
			params.put("contentid", content_id);
			params.put("content_title", TextUtils.isEmpty(title)?"":title);
			params.put("mod_uniqueid", mod_id);
			params.put("app_uniqueid", app_id);
			// Location and city come from global Variable fields, not from this screen's bundle.
			params.put("baidu_latitude", Variable.LAT);
			params.put("baidu_longitude", Variable.LNG);
			params.put("address", Variable.LOCATION_CITY_NAME);
			// cmid and column_id are added only when non-empty; fid and uid_reply, by contrast,
			// are added for every reply even when they are null.
			if(!TextUtils.isEmpty(cmid)){
				params.put("cmid", cmid);
			}
			if(!TextUtils.isEmpty(column_id)){
				params.put("column_id", column_id);
			}
			
			if (isReply == 1) {
				params.put("fid", fid);
				params.put("uid_reply", uid_reply);
			}
			// The access token is attached only when a user token is set.
			if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				params.put("access_token", Variable.SETTING_USER_TOKEN);
			}
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,"comment/addComment_url");
			DataRequestUtil.getInstance(mContext).post(url,
					new DataRequestUtil.SuccessResponseListener() {

						@Override
						public void successResponse(String json) {
							// On rejected data the submit area is re-enabled; if the raw reply
							// contains a not-logged-in marker, a toast appears and login opens one
							// second later.
							if (!ValidateHelper.isHogeValidData(mContext,
									json)) {
								mSubmitLayout.setClickable(true);
								if(json.contains("USER_NOT_LOGIN") || json.contains("NOTLOGIN")){
									CustomToast.showToast(mContext, "需登录后才可评论", 100);				
									// 提示一秒后再跳转登录
									new Handler() {
										@Override
										public void handleMessage(Message msg) {
											LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
												@Override
												public void onLoginSuccess(Context mContext) {
													// After a successful login this panel closes rather
													// than retrying, so the user has to submit again.
													goBack();
													mSubmitTv.setClickable(true);
												}
											});
										}
									}.sendEmptyMessageDelayed(0, 1000);
								}
							} else {
								// A null or empty score list skips both the toast and the success
								// callback, but the panel still closes below.
								List<ScoreBean> scorebeans = CommentJsonUtil
										.getScore(json);
								if (scorebeans != null && scorebeans.size() > 0) {
									// A null first entry shows the failure toast, reports a failure
									// and closes without reading any score fields.
									if (scorebeans.get(0) == null) {
										if(mContext!=null){
											CustomToast.showToast(mContext,R.string.create_comment_fail, 101);
										}
										
										if (Variable.COMMENT_CALLBACK != null) {
											Variable.COMMENT_CALLBACK.commentFailed();
										}
										goBack();
										return;
									}
									
									// Example: audit state "1" and score "5" give the animation
									// text "评论成功！5", while score "0" shows only "评论成功！" as a
									// toast.
									String score = scorebeans.get(0).getCopywriting_credit();
									String message = "";
									
									String auditState=scorebeans.get(0).getState();	
									// Audit state "0" means posted but awaiting review and "1"
									// means published. Any other value leaves message empty.
									if(TextUtils.equals("0", auditState)){
										message += "评论成功，等待审核！";
									}else if(TextUtils.equals("1", auditState)){
										message += "评论成功！";
									}
									
									
									
								// A score that is empty, "false" or "0" gives a plain toast.
								// Otherwise the score is appended to message with no separator
								// and shown as an animation.
								if (Util.isEmpty(score) || TextUtils.equals("false", score) || TextUtils.equals("0", score)) {
										if(mContext!=null){
											CustomToast.showToast(mContext, message, 102);
										}
									} else {
										if(mContext!=null){
											ShareCallBack.showScoreAnimofCenterText(mContext,message+score, "", 0, true);
										}
									}
									if (Variable.COMMENT_CALLBACK != null) {
										Variable.COMMENT_CALLBACK.commentSuccess();
									}
								}
								// The panel closes first and the submit area is then re-enabled.
								goBack();
								mSubmitLayout.setClickable(true);
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						@Override
						public void errorResponse(String error) {
							// On a request error the panel stays open with submit re-enabled, so
							// the user can retry the same text.
							mSubmitLayout.setClickable(true);
							ValidateHelper.showFailureError(
									CreateCommentActivity.this, error);
							if (Variable.COMMENT_CALLBACK != null) {
								Variable.COMMENT_CALLBACK.commentFailed();
							}
						}
					}, params);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, using the same activity instance.
		LoginUtil.getInstance(mContext).unregister(this);
	}

}
