/*
 * Shows one live channel's detail screen: its audio or video player, a day-by-day program
 * schedule, the comment count and latest comments, and like and share controls. onCreate injects
 * the views, wires the listeners and share tiles, and 200 ms later loadChannelData fetches the
 * channel; initLiveDate then picks audio or video mode, builds the day tabs through setTagData and
 * loads comments 300 ms after that. Each day page is keyed by a zone number, with today 0,
 * yesterday -1 and tomorrow 1. Its programs load on demand through updateData, mLoadDataHandler,
 * onLoadMore and setProgramData, and a database cache is used when the request fails or returns
 * invalid data. Audio plays in AudioService, driven by intents from handler; the playing channel,
 * zone, row and play state are shared through SharedPreferences keys, and three broadcast
 * receivers keep the footer button and seek bar current.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.LiveDetailTypeThreeListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.DataBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.callback.ICommentCallBack;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.BaseScrollView;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.factory.views.tab.TabLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen itself, the class answers the video layout's callbacks (loadVideoUrl,
 * fullScreen, share, comment, back), the tab layout's page selection and tab item views, and the
 * bottom scroll view's scroll changes.
 */
public class LiveDetailTypeThreeActivity extends BaseSimpleActivity implements
		VideoViewLayout.VideoLayoutListener, OnPageSelectListener, TabLayout.InitTagCallback, BaseScrollView.ScrollViewListener {

	@InjectByName
	private RelativeLayout live_detail_audio_layout;
	@InjectByName
	private TextView live_audio_detail_program_name;
	@InjectByName
	private VideoViewLayout live_video_detail_video_layout;
	/**
	 * The two comment labels take mainColor in init; live_detail_comment_counts_tv shows the bare
	 * total set by loadCommentList.
	 */
	@InjectByName
	private TextView live_detail_comment_tv, live_detail_comment_tv_stop, live_detail_comment_counts_tv;
	@InjectByName
	private LinearLayout live_detail_header;
	/**
	 * Shown by onScrollChanged only while the comment section's top is within 320 dp of the screen
	 * top, and hidden otherwise.
	 */
	@InjectByName
	private View live_detail_comment_layout_stop, live_detail_comment_divider_stop;

	/**
	 * Both show the total followed by 条评论, and both open the full comment list when tapped.
	 */
	@InjectByName
	private TextView live_detail_comment_count_tv, live_detail_comment_count_tv_stop;

	@InjectByName
	private ImageView live_detail_write_comment_iv, live_detail_comment_iv,
			live_detail_share_iv, live_detail_like_iv;

	/**
	 * Shows audio progress as the percentage computed by MyProgressBroadCastReceiver; when a drag
	 * ends, the new progress is broadcast so playback can seek.
	 */
	@InjectByName
	private SeekBar footer_seekbar;

	/**
	 * footer_left_btn toggles audio play and pause according to play; live_detail_back calls back,
	 * which first leaves landscape.
	 */
	@InjectByName
	private ImageView footer_left_btn, live_detail_back;
	@InjectByName
	private NoScrollListview live_detail_comment_list;

	@InjectByName
	private LinearLayout live_detail_comment_layout;
	/**
	 * Holds at most four share tiles built by getSharePlates; its position on screen also decides
	 * whether live_detail_header is shown.
	 */
	@InjectByName
	private NoScrollGridView live_detail_share_gv;

	@InjectByName
	private LinearLayout live_detail_list_ll;

	@InjectByName
	private BaseScrollView live_detail_bottom_scrollview;

	@InjectByName
	private View live_detail_comment_divider;

	/**
	 * One page per day tab, built in setTagData; swiping calls updateData and moves the tab
	 * indicator.
	 */
	@InjectByName
	private SlideViewPager live_detail_list_slidViewPager;

	private View mContentView;
	private LiveChannelBean mLiveChannelBean;
	private CommentAdapter commentAdapter;
	/**
	 * Read once in onCreate; while it is false, the channel request is scheduled.
	 */
	private boolean dataIsInView = false;
	/**
	 * Zone of the audio program being played, 0 meaning today; it is stored under live_play_zone
	 * so that a later visit to the same channel can restore it.
	 */
	private int day = 0;
	/**
	 * Aspect ratio handed to the video layout; it is 4:3 unless the channel reply supplies its own
	 * values in initLiveDate.
	 */
	private int ratioWidth = 4;
	private int ratioHeight = 3;
	private String channel_id = "";
	private String channel_name = "";
	private String program_name = "";
	/**
	 * setTagData divides save_time by 24 to size the tab row; m3u8 is replaced in video mode by
	 * the address for the current rate.
	 */
	private String save_time, m3u8, content_url = "", logo = "";
	/**
	 * Stays true until the first program list is handled in audio mode, or until a program is
	 * tapped in video mode; it decides whether the parser's current row is applied.
	 */
	private boolean isFirst = true;
	private boolean isAudio = false;
	/**
	 * Index of the selected day page. It starts at num - 2 (today) after setTagData, and getView
	 * uses it to color the selected tab.
	 */
	private int currentSelectIndex = 0;
	/**
	 * Mirrors whether channel_id is in LiveUtil's saved program list; the like button flips it
	 * only when LiveUtil reports 1.
	 */
	private boolean isLiked = false;
	/**
	 * These three maps share the zone key. mRequestMap and mListMap are filled when the pages are
	 * built, and mAdapterMap only once a program list has loaded, so a missing adapter means that
	 * day still needs loading.
	 */
	private SparseArray<LinearLayout> mRequestMap = new SparseArray<LinearLayout>();
	private SparseArray<XListView> mListMap = new SparseArray<XListView>();
	private SparseArray<LiveDetailTypeThreeListAdapter> mAdapterMap = new SparseArray<LiveDetailTypeThreeListAdapter>();
	/**
	 * The adapter and row of the single highlighted program across all days, kept so that a new
	 * highlight can clear the old one.
	 */
	private LiveDetailTypeThreeListAdapter oldAdapter;
	private int oldPosition;
	@SuppressLint("HandlerLeak")
	private Handler mLoadDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int zone = msg.what;
			XListView xlist = mListMap.get(zone);
			onLoadMore(xlist, true, zone);
		};
	};

	private RadioGroup mRadioGroup;
	private ImageView mCursorView;
	private String brief;
	private int mainColor;
	/**
	 * Share map from the channel reply, passed on to the share screen in goShare.
	 */
	private Map<String, String> sharemap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once and kept, because Injection.init and init look views up inside it.
		mContentView = mLayoutInflater.inflate(R.layout.live_detail_typethree_layout, null);
		setContentView(mContentView);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "globalBackground", ""));

		// Injection.init runs before init, setListeners and getSharePlates, which all use the
		// InjectByName fields.
		Injection.init(this, mContentView);

		// channel_id must be set before init, which looks it up in the liked list, and before any
		// request URL is built.
		channel_id = bundle.getString("id");
		// Theme color for the selected tab, the comment labels and the program lists; it is read
		// before init, which applies it.
		mainColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "");
		initBaseViews();
		init();
		setListeners();
		getSharePlates();

		// setTagData only clears tabs and never creates it, so it must exist before
		// loadChannelData's reply arrives.
		if (!dataIsInView) {
			tabs = new ArrayList<TabData>();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadChannelData();// 加载直播数据
				}
			}, 200);
		}

	}

	private TabLayout tab_classify_tablayout;

	private void init() {
		tab_classify_tablayout = (TabLayout) mContentView.findViewById(R.id.tab_classify_tablayout);
		tab_classify_tablayout.setModule_data(module_data);//color
		tab_classify_tablayout.setPageSelectListener(this);
		tab_classify_tablayout.setTagItemLayout(R.layout.live_detail_typethree_tab_item);//item
		tab_classify_tablayout.setInitTagCallback(this);

		live_detail_comment_tv.setTextColor(mainColor);
		live_detail_comment_tv_stop.setTextColor(mainColor);

		// Comments from getCommmentFromNet are appended to this adapter, and
		// CommentAdapter.getView renders each row.
		commentAdapter = new CommentAdapter(mContext);
		live_detail_comment_list.setAdapter(commentAdapter);

		// The like icon reflects whether this channel id is already in LiveUtil's saved list; for
		// example, a list holding "12" makes channel 12 start liked.
		List<String> programs = LiveUtil.getAllPrograms();
		if (programs.contains(channel_id)) {
			isLiked = true;
			ThemeUtil.setImageResource(mContext, live_detail_like_iv, R.drawable.live_detail_icon_liked);
		} else {
			isLiked = false;
			ThemeUtil.setImageResource(mContext, live_detail_like_iv, R.drawable.live_detail_icon_like);
		}
	}

	private void setListeners() {
		live_detail_bottom_scrollview.setScrollViewListener(this);

		live_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		// Page selection goes through updateData, which also keeps the tab row's selected look in
		// step; onPageScrolled moves the tab indicator along with the finger.
		live_detail_list_slidViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updateData(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				tab_classify_tablayout.move(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}

		});

		// play holds the last known state: "play" or "playing" sends a pause, and "pause" resumes.
		// Any other value, such as "" before anything has played or "stop" from
		// MediaStateBroadcastReceiver, only shows a toast.
		footer_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("play".equals(play) || "playing".equals(play)) {
					handler.sendEmptyMessage(STATE_PAUSE);
				} else if ("pause".equals(play)) {
					handler.sendEmptyMessage(STATE_PLAYING);
				} else {
					showToast("请选择要播放的节目", 100);
				}
			}
		});

		footer_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				footer_seekbar.setProgress(seekBar.getProgress());
				// The drop point goes out as a broadcast on the package-prefixed .seekBar action,
				// with the bar's progress as seekBarPosition.
				Intent intent = new Intent(getPackageName() + ".seekBar");
				intent.putExtra("seekBarPosition", seekBar.getProgress());
				sendBroadcast(intent);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// mCanL2R is an inherited flag; it is cleared on every progress change, including
				// those set by MyProgressBroadCastReceiver.
				mCanL2R = false;
			}
		});

		live_detail_write_comment_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment();
			}
		});

		live_detail_comment_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goComment();
			}
		});

		live_detail_comment_count_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goComment();
			}
		});
		live_detail_comment_count_tv_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goComment();
			}
		});

		live_detail_share_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goShare();
			}
		});

		live_detail_like_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLiked) {
					// addProgram and delProgram return 1 on success; any other result leaves
					// isLiked and the icon unchanged and shows no toast.
					int isSave = LiveUtil.addProgram(channel_id + "");
					if (isSave == 1) {
						isLiked = true;
						CustomToast.showToast(mContext, "已收藏", 102);
						ThemeUtil.setImageResource(mContext, live_detail_like_iv, R.drawable.live_detail_icon_liked);
					}
				} else {
					int isCancel = LiveUtil.delProgram(channel_id + "");
					if (isCancel == 1) {
						isLiked = false;
						CustomToast.showToast(mContext, "已取消收藏", 102);
						ThemeUtil.setImageResource(mContext, live_detail_like_iv, R.drawable.live_detail_icon_like);
					}
				}

			}
		});
	}

	@Override
	protected void initActionBar() {
		// The base action bar is hidden; live_detail_back in the screen's own header serves as the
		// way back.
		actionBar.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Actions carry the package-name prefix, so only broadcasts using that prefix arrive. The
		// receivers are registered on the first start only and unregistered in onDestroy.
		if (receiver != null) {
			return;
		}
		receiver = new MyProgressBroadCastReceiver();
		IntentFilter filter = new IntentFilter(getPackageName() + ".progress");
		registerReceiver(receiver, filter);

		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter filter1 = new IntentFilter(getPackageName() + ".telephone");
		registerReceiver(telReceiver, filter1);

		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter f = new IntentFilter(getPackageName() + ".media.state");
		registerReceiver(stateReceiver, f);
	}

	private String play = "";//play  playing  pause
	private MyProgressBroadCastReceiver receiver;
	private TelephoneBroadcastReceiver telReceiver;
	private MediaStateBroadcastReceiver stateReceiver;
	private int nowPosition = -1;

	@Override
	protected void onResume() {
		super.onResume();
		// In audio mode the service may have changed state while the screen was away. play, day
		// and nowPosition are therefore reloaded from the stored values, and the footer shows the
		// pause icon while playing and the play icon otherwise.
		if (isAudio) {
			play = mSharedPreferenceService.get("audio_play_state", "");
			day = mSharedPreferenceService.get("live_play_zone", 0);
			nowPosition = mSharedPreferenceService.get("live_play_position", -1);
			if (("play").equals(play) || ("playing").equals(play)) {
				ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_pause_2x);
			} else if (("pause").equals(play)) {
				ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_play_2x);
			} else {
				ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_play_2x);
			}
		}
		live_video_detail_video_layout.onResume();
	}

	@Override
	protected void onStop() {
		// The video layout is stopped before the activity's own onStop runs.
		live_video_detail_video_layout.onStop();
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Receivers exist only once onStart has run, hence the null checks.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		if (telReceiver != null) {
			unregisterReceiver(telReceiver);
		}

		if (stateReceiver != null) {
			unregisterReceiver(stateReceiver);
		}

		// Audio can keep playing in AudioService after the screen closes; leaving while it plays
		// without Wi-Fi shows the audio_playing_tip string.
		if (!Util.isWifiActive(mContext) && AudioService.playing) {
			showToast(mContext.getString(R.string.audio_playing_tip), 100);
		}
		live_video_detail_video_layout.onDestroy();
		super.onDestroy();

	}

	// Neither player shows until the channel's reply tells which one it is.
	private void initBaseViews() {
		Util.setVisibility(live_video_detail_video_layout, View.GONE);
		Util.setVisibility(live_detail_audio_layout, View.GONE);
	}

	private void showAudioLayout() {
		Util.setVisibility(live_detail_audio_layout, View.VISIBLE);
	}

	private void showVideoLayout() {
		Util.setVisibility(live_video_detail_video_layout, View.VISIBLE);
	}

	/**
	 * 获取直播数据
	 */
	private void loadChannelData() {
		// The reply goes to initLiveDate; no error listener is given.
		String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channel_id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				initLiveDate(response);
			}
		}, null);
	}

	/**
	 * 获取评论
	 */
	private void getCommmentFromNet() {
		// contentid and content_id carry the same channel id and are left out when the id is
		// empty; hot_comment is sent as 2.
		Map<String, String> map = new HashMap<>();
		if (!TextUtils.isEmpty(mLiveChannelBean.getId())) {
			map.put("contentid", mLiveChannelBean.getId());
			map.put("content_id", mLiveChannelBean.getId());
		}
		map.put("mod_uniqueid", "live");
		map.put("app_uniqueid", "live");
		map.put("hot_comment", "2");
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {

				try {
					// Invalid data, an empty list or a parse exception all hide the comment
					// section and its divider; only a non-empty list shows them.
					if (!ValidateHelper.isHogeValidData(mActivity, t, false)) {
						Util.setVisibility(live_detail_comment_layout, View.GONE);
						Util.setVisibility(live_detail_comment_divider, View.GONE);
					} else {
						ArrayList beans = JsonUtil.getCommentBeanList(t);
						if (null != beans && beans.size() > 0) {
							// appendData adds to what the adapter already holds; this request runs
							// once per channel load, from initLiveDate.
							commentAdapter.appendData(beans);
							Util.setVisibility(live_detail_comment_layout, View.VISIBLE);
							Util.setVisibility(live_detail_comment_divider, View.VISIBLE);
						} else {
							Util.setVisibility(live_detail_comment_layout, View.GONE);
							Util.setVisibility(live_detail_comment_divider, View.GONE);
						}
					}
				} catch (Exception e) {
					Util.setVisibility(live_detail_comment_layout, View.GONE);
					Util.setVisibility(live_detail_comment_divider, View.GONE);
					e.printStackTrace();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError(mActivity, error);
			}
		});
	}

	private void goZanAction(final ImageView zan, final int position, final CommentBean bean) {

		// The vote targets one comment, identified by its own app, module, content and comment
		// ids.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url")
				+ "&app_uniqueid=" + bean.getApp_uniqueid()
				+ "&mod_uniqueid=" + bean.getMod_uniqueid()
				+ "&content_id=" + bean.getContentID()
				+ "&id=" + bean.getId();

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
					try {
						// The reply is a JSON array whose first object carries status and text;
						// "1" counts the vote, and "-2" shows the server's text as a toast.
						JSONArray temp = new JSONArray(response);
						JSONObject obj = (JSONObject) temp.get(0);
						String status = JsonUtil.parseJsonBykey(obj, "status");
						String text = JsonUtil.parseJsonBykey(obj, "text");
						if (TextUtils.equals(status, "1")) {
							// The saved support record is what CommentAdapter.getView checks to
							// show the voted icon. The count string grows by one locally, for
							// example "4" becomes "5", without reloading.
							LiveUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
							bean.setUseful(Integer.parseInt(bean.getUseful()) + 1 + "");
							commentAdapter.notifyDataSetChanged();
						} else if (TextUtils.equals(status, "-2")) {
							CustomToast.showToast(mContext, text, 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {

			}
		});

	}

	/**
	 * 获取评论数目
	 */
	private void loadCommentList() {
		Map<String, String> map = new HashMap<>();
		if (!TextUtils.isEmpty(mLiveChannelBean.getId())) {
			map.put("contentid", mLiveChannelBean.getId());
			map.put("content_id", mLiveChannelBean.getId());
		}
		map.put("mod_uniqueid", "live");
		map.put("app_uniqueid", "live");
		// Uses the same parameters as getCommmentFromNet, without hot_comment and with a=count
		// appended; total is read from the reply's top-level JSON object.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map)
				+ "&a=count";
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				try {
					String text = ValidateHelper.getHogeValidData(mActivity, t);
					// The texts change only when getHogeValidData returns "success"; failures and
					// exceptions leave the previous counts in place.
					if (TextUtils.equals("success", text)) {
						JSONObject json = new JSONObject(t);
						String total = JsonUtil.parseJsonBykey(json, "total");
						live_detail_comment_counts_tv.setText(total);
						live_detail_comment_count_tv.setText(total + "条评论");
						live_detail_comment_count_tv_stop.setText(total + "条评论");
					}
				} catch (Exception e) {

				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {

			}
		});
	}

	private void setAdapterPoition(LiveDetailTypeThreeListAdapter adapter, int type, int position) {
		// Keeps one highlighted program across all day lists: the previous adapter's selection is
		// set to -1 before the new row is marked.
		if (oldAdapter != null) {
			oldAdapter.setSelectedItem(-1);
		}
		adapter.setSelectedItem(position);
		oldAdapter = adapter;
		oldPosition = position;
	}

	/**
	 * 节目Data
	 *
	 * @param zone
	 */
	private void setProgramData(String url, String response, final int zone) {
		// setTagData filled both maps for every zone a page exists for, so the list and loading
		// layout are present for any zone updateData computes.
		final XListView mListView = mListMap.get(zone);
		LinearLayout requestLayout = mRequestMap.get(zone);
		try {
			ArrayList<LiveProgramBean> items = LiveJsonParse.parseJsonData(response);
			if (items != null && items.size() > 0) {
				// Each successful load builds a new adapter and replaces the zone's map entry, so
				// a later updateData treats the day as loaded.
				final LiveDetailTypeThreeListAdapter adapter = new LiveDetailTypeThreeListAdapter(mContext, sign, module_data, getLayoutInflater(), mainColor);
				mAdapterMap.put(zone, adapter);
				mListView.setAdapter(adapter);
				mListView.setPullLoadEnable(false);
				mListView.setPullRefreshEnable(false);
				adapter.clearData();
				adapter.appendData(items);
				// The tag keeps the items for the click listener below, which reads them back by
				// row.
				mListView.setTag(items);
				// Height is recomputed against the pager from the new rows; updateData repeats
				// this when the user returns to a day that has already loaded.
				LiveUtil.setListViewHeightBasedOnChildren(mListView, live_detail_list_slidViewPager);
				// The data is present, so the loading layout is hidden; after a parse failure or
				// an empty list it stays visible.
				Util.setVisibility(requestLayout, View.GONE);

				if (isAudio) {
					// In audio mode the first load after this channel's stream started stores
					// the parser's nowPosition and the current day as the playing position.
					// onResume and later visits restore from these.
					if (isFirst) {
						nowPosition = LiveJsonParse.nowPosition;
						isFirst = false;
						mSharedPreferenceService.put("live_play_position", nowPosition);
						mSharedPreferenceService.put("live_play_zone", day);
					}
					// Only the stored playing day of the channel last started gets the highlight,
					// the scroll and the 正在播放： label; nowPosition must be a valid index into
					// items.
					if (zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
						setAdapterPoition(adapter, zone, nowPosition);
						mListView.setSelection(nowPosition);
						live_audio_detail_program_name.setText("正在播放：" + items.get(nowPosition).getTheme());
						program_name = items.get(nowPosition).getTheme();
						mSharedPreferenceService.put("live_play_program", live_audio_detail_program_name.getText().toString());
					}
				} else {
					// In video mode only today's list, on its first load, highlights and scrolls
					// to the row the parser marked as current; that row's theme becomes
					// program_name for sharing and for the player title.
					if (zone == 0 && isFirst) {
						program_name = items.get(LiveJsonParse.nowPosition).getTheme();
						setAdapterPoition(adapter, zone, LiveJsonParse.nowPosition);
						mListView.setSelection(LiveJsonParse.nowPosition);
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> arg0, View view, int position, long arg3) {
				// Rows are offset by two: taps at positions 0 and 1 are ignored, and position 2 is
				// item 0.
				int i = position-2;
				if (i >= 0) {
					// The highlight changes even when the checks below then refuse to play the
					// program.
					setAdapterPoition(mAdapterMap.get(zone), zone, i);
					ArrayList<LiveProgramBean> items = (ArrayList<LiveProgramBean>) mListView.getTag();
					if (items != null) {
						LiveProgramBean bean = items.get(i);
						if (bean != null) {
							String time = bean.getDates() + " " + bean.getStart_time();
							// A program whose display is "0" cannot be played from the list.
							if (("0").equals(bean.getDisplay())) {
								return;
							}
							// The tap stops here when DataConvertUtil.compareTime reports true for
							// the program's start against the current minute; both times use the
							// yyyy-MM-dd HH:mm format.
							if (DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
								return;
							}

							// Audio mode records the chosen day and row both in fields and in the
							// stored prefs before starting the program's m3u8, so onResume and a
							// later visit restore this program.
							if (isAudio) {
								String url = bean.getM3u8();
								live_audio_detail_program_name.setText("正在播放：" + bean.getTheme());
								program_name = bean.getTheme() + "";
								mSharedPreferenceService.put("live_play_program", live_audio_detail_program_name.getText().toString());
								day = zone;
								nowPosition = i;
								mSharedPreferenceService.put("live_play_position", nowPosition);
								mSharedPreferenceService.put("live_play_zone", day);
								loadAudioHandler(url);
							} else {
								program_name = bean.getTheme();
								isFirst = false;
								// Video mode picks the stream for the current rate and plays it
								// under the title built in loadVideoUrl; clearing isFirst stops a
								// later first load of today from overriding this choice.
								loadVideoUrl(live_video_detail_video_layout.getCurrentRateUrl(bean.getChannel_stream(), bean.getM3u8()));
							}
						}
					}
				}
			}
		});

	}

	private void initLiveDate(String response) {
		// Only the first channel in the reply is used; an empty list throws here.
		ArrayList<LiveChannelBean> items = LiveJsonParse.getChannelData(response);
		mLiveChannelBean = items.get(0);
		save_time = mLiveChannelBean.getSave_time();
		channel_name = mLiveChannelBean.getName();
		m3u8 = mLiveChannelBean.getM3u8();
		// audio_only decides the whole mode: audio locks the screen to portrait and uses the
		// footer player, and anything else uses the video layout.
		isAudio = ConvertUtils.toBoolean(mLiveChannelBean.getAudio_only());
		content_url = mLiveChannelBean.getContent_url();
		brief = mLiveChannelBean.getBrief();
		sharemap = mLiveChannelBean.getShareMap();
		logo = mLiveChannelBean.getLogo();

		// Tabs and pages are built before the player starts, in either mode.
		setTagData(save_time);

		if (isAudio) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			showAudioLayout();
			// live_play_id is written when playback starts. If a different channel, or none, is
			// stored, this channel's stream starts and the zone resets to today. Otherwise the
			// service keeps playing, and the zone, position, button and play follow the stored
			// state.
			if (!channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
				isFirst = true;
				loadAudioHandler(m3u8);
				day = 0;
			} else {
				isFirst = false;
				day = mSharedPreferenceService.get("live_play_zone", 0);
				nowPosition = mSharedPreferenceService.get("live_play_position", -1);
				String state = mSharedPreferenceService.get("audio_play_state", "");
				if (TextUtils.equals("play", state) || TextUtils.equals("playing", state)) {
					ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_pause_2x);
				} else {
					ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_play_2x);
				}
				play = state;
			}
		} else {
			showVideoLayout();
			// Video mode swaps the channel's m3u8 for the address of the current rate, then gives
			// the layout its ratio, logo and ads; initAdData receives the same address.
			m3u8 = live_video_detail_video_layout.getCurrentRateUrl(mLiveChannelBean.getChannel_stream(), m3u8);
			live_video_detail_video_layout.setVideoUrl(m3u8);
			ratioWidth = mLiveChannelBean.getRatioWidth();
			ratioHeight = mLiveChannelBean.getRatioHeight();
			live_video_detail_video_layout.setVideoLayoutBaseData(module_data, ratioWidth, ratioHeight, Variable.WIDTH).displayLogo(logo)
					.setAutoRoate(true).setLiveVideoData(true, channel_id).onOrientationPortrait();
			AdBaseBean adBaseBean = new AdBaseBean();
			adBaseBean.setStart_bean(mLiveChannelBean.getStart_ad());
			adBaseBean.setPause_bean(mLiveChannelBean.getPause_ad());
			live_video_detail_video_layout.initAdData(adBaseBean, m3u8);
		}

		// The comment count and list load 300 ms after the channel, once mLiveChannelBean is set,
		// because both read its id.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadCommentList();
				getCommmentFromNet();
			}
		}, 300);
	}

	private void setTagData(String save_time) {
		// Tabs and pages are rebuilt from scratch, while the zone maps are overwritten key by key
		// rather than cleared.
		tabs.clear();
		if (views == null) {
			views = new ArrayList<View>();
		} else {
			views.clear();
		}

		// Tab count is save_time divided by 24, with a minimum of 3. For example, "168" gives 7,
		// "48" gives 2 and so rises to 3, and an empty value gives 3; a non-numeric value throws
		// NumberFormatException.
		if (TextUtils.isEmpty(save_time)) {
			num = 3;
		} else {
			num = Integer.parseInt(save_time) / 24;
			if (num < 3) {
				num = 3;
			}
		}
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		// Calendar counts Sunday as 1, so subtracting one makes Sunday 0, which matches the week
		// array.
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// begin is the weekday index (Sunday = 0) of the first tab. It is today's index moved back
		// num - 2 days, so the last three tabs fall on yesterday, today and tomorrow. Example: on
		// Wednesday (3) with num 5, (3 + 7 - 5 + 2) % 7 = 0, so the tabs are Sun, Mon, yesterday,
		// today, tomorrow. It stays within 0 to 6 whatever num is.
		begin = ((dayOfWeek + 7 - num + 2) % 7 + 7) % 7;
		for (int i = begin; i < num + begin; i++) {
			TabData tab = null;
			// The last three tabs are always yesterday, today and tomorrow; earlier tabs take
			// their weekday name from week[i % 7].
			if (i == (begin + num - 3)) {
				tab = new TabData("昨天", "昨天");
			} else if (i == (begin + num - 2)) {
				tab = new TabData("今天", "今天");
			} else if (i == (begin + num - 1)) {
				tab = new TabData("明天", "明天");
			} else {
				tab = new TabData(week[(i) % 7], week[(i) % 7]);
			}
			tabs.add(tab);

			View list_view = mLayoutInflater.inflate(R.layout.live_detail_typethree_list_layout, null);

			XListView listView = (XListView) list_view.findViewById(R.id.noscroll_list);
			listView.init(Util.toDip(0), Util.toDip(0));
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);

			LinearLayout requestLayout = (LinearLayout) list_view.findViewById(R.id.request_layout);
			// The loading layout is made as tall as Variable.HEIGHT and holds the configured
			// loading view until setProgramData hides it.
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) requestLayout.getLayoutParams();
			rlp.height = Variable.HEIGHT;
			requestLayout.setLayoutParams(rlp);
			ConfigureUtils.getLoadingGifView(mContext, requestLayout);

			if (i >= views.size()) {
				views.add(list_view);
				// The key i - begin - num + 2 turns the tab index into a zone. With num 5 the
				// pages get zones -3, -2, -1, 0 and 1, so today (index num - 2) is zone 0, which
				// matches updateData's 2 - num + position.
				mListMap.put(i - begin - num + 2, listView);
				mRequestMap.put(i - begin - num + 2, requestLayout);
			}
		}

		tab_classify_tablayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
		// Today's tab starts selected; 100 ms later the pager and tab row are moved to it, after
		// the adapter and tags have been set.
		currentSelectIndex = num - 2;
		tab_classify_tablayout.setTags(tabs);
		live_detail_list_slidViewPager.setAdapter(new MyPagerAdapter(views));

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				live_detail_list_slidViewPager.setCurrentItem(currentSelectIndex);
				tab_classify_tablayout.setCurrentIndex(currentSelectIndex);
				tab_classify_tablayout.updatePosition(currentSelectIndex, false);
			}
		}, 100);
	}

	/**
	 * 界面更新
	 * @param position
	 */
	private void updateData(int position) {
		currentSelectIndex = position;
		//动态获取当前需要加载数据的位置
		int currentZone = 2 - num + position;
		// Zone example: with num 5, position 3 is zone 0 (today), position 4 is zone 1 and
		// position 0 is zone -3.
		tab_classify_tablayout.updateTagsView(currentSelectIndex);
		live_detail_list_slidViewPager.setCurrentItem(position);

		// A day with no adapter yet is loaded through mLoadDataHandler after 500 ms, and a day
		// revisited before its reply arrives schedules another request. A day that has already
		// loaded only has its list height reapplied to the pager.
		if (mAdapterMap.get(currentZone) == null) {
			mLoadDataHandler.sendEmptyMessageDelayed(currentZone, 500);
			if (oldAdapter != null && oldAdapter == mAdapterMap.get(currentZone) && mListMap.get(currentZone) != null) {
				mListMap.get(currentZone).setSelection(oldPosition);
			}
		} else {
			LiveUtil.setListViewHeightBasedOnChildren(mListMap.get(currentZone), live_detail_list_slidViewPager);
		}
	}

	@Override
	public void loadVideoUrl(String url) {
		// The player title is the channel name and the current program name, separated by a space.
		live_video_detail_video_layout.setProgramName(channel_name + " " + program_name);
		live_video_detail_video_layout.setVideoUrl(url);
	}

	/**
	 * 横屏
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// initLiveDate locks audio mode to portrait, so rotation only matters for video; the
		// system bar tint is switched off in landscape and back on in portrait.
		if (!isAudio) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//横屏
				live_video_detail_video_layout.onOrientationLandscape();
				Util.enabledSystemBarTintManager(tintManager, LiveDetailTypeThreeActivity.this, layout_4, false);
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				//竖屏
				live_video_detail_video_layout.onOrientationPortrait();
				Util.enabledSystemBarTintManager(tintManager, LiveDetailTypeThreeActivity.this, layout_4, true);
			}
		}
	}

	@Override
	public void fullScreen() {
		if (!isAudio) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void share() {

	}

	@Override
	public void comment() {
		// This local bundle shadows the inherited bundle field.
		Bundle bundle = new Bundle();
		bundle.putString("cid", channel_id);
		bundle.putString("content_id", channel_id);
		bundle.putString("content_title", channel_name);
		bundle.putString("mod_uniqueid", "live");
		bundle.putString("app_uniqueid", "live");
	    // The global callback is set first, whichever path follows; after a comment is posted, it
	    // reloads the count and clears itself.
	    Variable.COMMENT_CALLBACK = new ICommentCallBack() {
			@Override
			public void commentSuccess() {
				super.commentSuccess();
				loadCommentList();
				ICommentCallBack.clearCommentCallBack();
			}
		};
		// Without a user token a toast shows, and 500 ms later login opens; on success the comment
		// screen opens with the same bundle.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(mContext, "请先登录", 100);
			new Handler() {
				public void handleMessage(android.os.Message msg) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							Go2Util.goToComment(mContext, sign, true, bundle);
						}
					});
				};
			}.sendEmptyMessageDelayed(0, 500);
		} else {
			Go2Util.goToComment(mContext, sign, true, bundle);
		}
	}

	private void goShare() {
		String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
		String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
		// The default title is 直播分享: followed by the channel, the program and 正在热播. A configured
		// prefix replaces it with prefix, channel, a space and program, and a configured suffix is
		// sent as share_from.
		final String share_content = "直播分享:" + channel_name + program_name + "正在热播";
		String share_title = share_content;
		if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
			share_title = live_shareCopy_prefix + channel_name + " " + program_name;
		}

		Bundle b = new Bundle();
		b.putString("content", brief);
		b.putString("pic_url", logo);
		b.putString("module", "common");
		if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
			b.putString("share_from", live_shareCopy_suffix);
		}
		b.putString("title", share_title);
		Go2Util.goShareActivity(mContext, sign, b, sharemap);
	}

	private void goComment() {
		// Before the channel reply arrives, mLiveChannelBean is null and the tap does nothing.
		if (mLiveChannelBean != null) {
			Bundle b = new Bundle();
			b.putString("contentid", mLiveChannelBean.getId());
			b.putString("content_id", mLiveChannelBean.getId());
			b.putString("app_uniqueid", "live");
			b.putString("mod_uniqueid", "live");
			Go2Util.goToComment(mContext, sign, false, b);
		}
	}

	@Override
	public void back() {
		// In landscape the first back only rotates to portrait; the second one leaves the screen.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			goBack();
		}
	}

	private IShare iShare = null;

	/**
	 * The method carries JavascriptInterface, so calls may arrive off the UI thread; the work is
	 * therefore posted with runOnUiThread. Nothing happens before the channel has loaded.
	 */
	@JavascriptInterface
	public void goToShare(final String plat_name) {
		if (mLiveChannelBean != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// "more" opens the full share screen, the other keys each pick one platform,
					// and an unknown key shares nothing.
					if (TextUtils.equals(plat_name, "more")) {
						//分享框
						Bundle bundle = getShareBundle(mLiveChannelBean, "", "");
						if (bundle != null) {
							Go2Util.goShareActivity(mContext, sign, bundle, mLiveChannelBean.getShareMap());
						}
					} else {
						iShare = null;
						if (TextUtils.equals("weiXinFriend", plat_name)) {
							iShare = new WeiXin(mActivity, false);
						} else if (TextUtils.equals("weiXinTimeline", plat_name)) {
							iShare = new WeiXinMoments(mActivity, false);
						} else if (TextUtils.equals("sina", plat_name)) {
							iShare = new SinaWeibo(mActivity);
						} else if (TextUtils.equals("qq", plat_name)) {
							iShare = new QQ(mActivity);
						} else if (TextUtils.equals("qzone", plat_name)) {
							iShare = new QQZone(mActivity);
						}
						if (iShare != null && mLiveChannelBean != null) {
							// With a logo, a 640 by 480 version of the image is fetched and, once
							// loaded, attached as PNG bytes under "bitmap"; a null image still
							// shares, only without the bytes. Without a logo the share starts at
							// once.
							String img_url = Util.getImageUrlByWidthHeight(mLiveChannelBean.getLogo(), Util.toDip(640), Util.toDip(480));
							if (!TextUtils.isEmpty(img_url)) {
								ShareUtils.displayImg(LiveDetailTypeThreeActivity.this, img_url, new ShareUtils.IDisplayImgListener() {
									@Override
									public void displayListener(Bitmap loadedImage) {
										Bundle b = getShareBundle(mLiveChannelBean, "", "");
										if (loadedImage != null) {
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
											byte[] bitmapByte = baos.toByteArray();
											b.putByteArray("bitmap", bitmapByte);
										}
										ShareUtils.startShare(mActivity, sign, iShare, b, null, false);
									}
								});
							} else {
								ShareUtils.startShare(mActivity, sign, iShare, getShareBundle(mLiveChannelBean, "", ""), null, false);
							}
						}
					}
				}
			});
		}
	}

	public Bundle getShareBundle(LiveChannelBean bean, String id,
	                             String hgOutlink) {
		// Returns null for a missing channel or an empty name, which goToShare treats as nothing
		// to share.
		if (bean == null || TextUtils.isEmpty(bean.getName())) {
			return null;
		}
		String outlink = "";
		// The out-link parameters are joined to the content url with & when it already has a query
		// and with ? otherwise. With the empty id and hgOutlink passed here, the suffix is
		// ?_hgOutLink=&id= or &_hgOutLink=&id=.
		if (bean.getContent_url().contains("?")) {
			outlink = "&_hgOutLink=" + hgOutlink + "&id=" + id;
		} else {
			outlink = "?_hgOutLink=" + hgOutlink + "&id=" + id;
		}

		String pic_url = bean.getLogo();

		Bundle bundle = new Bundle();
		bundle.putString("content", ShareUtils.getShareContent(bean
				.getBrief()));
		bundle.putString("content_url", bean.getContent_url() + outlink);
		bundle.putString("title",
				bean.getName());
		bundle.putString("pic_url",
				Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
		return bundle;
	}

	public void onLoadMore(final XListView xListLayout, boolean isRefresh, final int currentZone) {
		// Fetches one day's programs, and the request url doubles as the cache key. A valid reply
		// is cached and shown; an invalid reply or a network error shows the cached copy if one
		// exists, and otherwise the loading layout stays and the day counts as unloaded.
		final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + currentZone;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!ValidateHelper.isHogeValidData(mContext, response)) {
					DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
					if (bean != null) {
						setProgramData(url, bean.getData(), currentZone);
					}
				} else {
					Util.save(fdb, DBListBean.class, response, url);
					setProgramData(url, response, currentZone);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
				if (bean != null) {
					setProgramData(url, bean.getData(), currentZone);
				}
			}
		});
	}

	/**
	 * Weekday names indexed with Sunday as 0, the same scheme as dayOfWeek.
	 */
	private static final String[] week = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	/**
	 * Weekday index of the first tab, computed in setTagData.
	 */
	private int begin;
	private ArrayList<TabData> tabs;
	/**
	 * dayOfWeek is today's index with Sunday as 0; num is the tab count, at least 3.
	 */
	private int dayOfWeek, num;
	/**
	 * One page view per tab, in tab order, handed to MyPagerAdapter.
	 */
	protected List<View> views;

	@Override
	public void onPageSelect(int position) {
		updateData(position);

	}

	@Override
	public View getView(int position, TabData bean) {
		final View v = LayoutInflater.from(mContext).inflate(R.layout.live_detail_typethree_tab_item, null);
		final TextView textView = (TextView) v.findViewById(R.id.live_tab_custom_name);
		textView.setText(bean.getTitle());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
		if (position == currentSelectIndex) {
			v.setBackgroundColor(Color.parseColor("#ffffff"));
			textView.setTextColor(mainColor);
		} else {
			v.setBackgroundColor(Color.parseColor("#f0f0f0"));
			textView.setTextColor(Color.parseColor("#979797"));
		}
		return v;
	}

	private float textSize = 15;
	private int tagPading = Util.toDip(12);

	/**
	 * Message codes for handler: STATE_PLAY starts a new stream, STATE_PLAYING resumes and
	 * STATE_PAUSE pauses.
	 */
	private static final int STATE_PLAY = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSE = 2;

	private void loadAudioHandler(String url) {
		// When offline, a toast shows and nothing is sent; an empty url also sends nothing.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			Message msg = new Message();
			msg.what = STATE_PLAY;
			msg.obj = url;
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STATE_PLAY:
					// live_play_id is stored before the service starts, which marks this channel
					// as the one playing; initLiveDate and setProgramData compare against it. The
					// play intent also carries an outLink built from sign, "LiveDetail" and the
					// channel id.
					mSharedPreferenceService.put("live_play_id", channel_id);
					AudioService.MODE = "live";
					Intent intent = new Intent(LiveDetailTypeThreeActivity.this, AudioService.class);
					intent.putExtra("state", "play");
					intent.putExtra("url", msg.obj + "");
					Map<String, String> args = new HashMap<>();
					args.put("id", channel_id);
					intent.putExtra("outLink", Go2Util.join(sign, "LiveDetail", args));
					startService(intent);
					ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_pause_2x);
					play = "play";
					break;
				// Resume and pause send only the state, without a url; play records the new state
				// for the footer button.
				case STATE_PLAYING:
					Intent intent1 = new Intent(LiveDetailTypeThreeActivity.this, AudioService.class);
					intent1.putExtra("state", "playing");
					startService(intent1);
					ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_pause_2x);
					play = "playing";
					break;
				case STATE_PAUSE:
					Intent intent2 = new Intent(LiveDetailTypeThreeActivity.this, AudioService.class);
					intent2.putExtra("state", "pause");
					startService(intent2);
					ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_play_2x);
					play = "pause";
					break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Turns position and total into a percentage: a position of 30000 out of a total of 120000
	 * sets 25. Totals of 0 or less are ignored, which also avoids dividing by zero, and the
	 * product is computed as a long before the cast.
	 */
	private class MyProgressBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			long position = intent.getLongExtra("position", 0);
			long total = intent.getLongExtra("total", 0);
			if (total > 0) {
				int progress = (int) (100 * position / total);
				footer_seekbar.setProgress(progress);
				footer_seekbar.invalidate();
			}
		}

	}

	/**
	 * Any telephone broadcast shows the play icon and marks play as pause, so the next button tap
	 * sends STATE_PLAYING.
	 */
	private class TelephoneBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_play_2x);
			play = "pause";
		}
	}

	/**
	 * play takes the reported state even when it matches none of the three cases; "stop" and
	 * "pause" show the play icon, "playing" shows the pause icon, and any other value leaves the
	 * icon as it was.
	 */
	private class MediaStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			play = intent.getStringExtra("state");
			if (play.equals("pause")) {
				ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_play_2x);
			}
			if (play.equals("playing")) {
				ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_pause_2x);
			}
			if (play.equals("stop")) {
				ThemeUtil.setImageResource(mContext, footer_left_btn, R.drawable.player_icon_play_2x);
			}
		}
	}

	/**
	 * Renders comment rows from the inherited items, each a CommentBean; votes go through
	 * goZanAction.
	 */
	private class CommentAdapter extends DataListAdapter {
		private String showZan = "";
		private Context context;

		public CommentAdapter(Context context) {
			this.context = context;
			// comment_should_vote defaults to "1"; only "0" hides the vote icon and count.
			showZan = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "comment_should_vote", "1");
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are inflated once and then reused through the ViewHolder kept in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.live_detail_typethree_comment_item, null);

				holder.live_detail_head_img = (CircleImageView) convertView.findViewById(R.id.live_detail_head_img);
				holder.live_detail_reporter_tv = (TextView) convertView.findViewById(R.id.live_detail_reporter_tv);
				holder.live_detail_zan_count_tv = (TextView) convertView.findViewById(R.id.live_detail_zan_count_tv);
				holder.live_detail_zan_iv = (ImageView) convertView.findViewById(R.id.live_detail_zan_iv);
				holder.live_detail_ori_zan_count_tv = (TextView) convertView.findViewById(R.id.live_detail_ori_zan_count_tv);
				holder.live_detail_ori_zan_iv = (ImageView) convertView.findViewById(R.id.live_detail_ori_zan_iv);
				holder.live_detail_content_rl = (RelativeLayout) convertView.findViewById(R.id.live_detail_content_rl);
				holder.live_detail_other_reporter_tv = (TextView) convertView.findViewById(R.id.live_detail_other_reporter_tv);
				holder.live_detail_content_tv = (TextView) convertView.findViewById(R.id.live_detail_content_tv);
				holder.live_detail_ori_content_tv = (TextView) convertView.findViewById(R.id.live_detail_ori_content_tv);
				holder.live_detail_line_v = convertView.findViewById(R.id.live_detail_line_v);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CommentBean bean = (CommentBean) items.get(position);
			// A non-empty original content other than the literal text "null" shows the quoted
			// original block, with its author, its count and its own voted state looked up by fid.
			if (!TextUtils.isEmpty(bean.getOri_content()) && !TextUtils.equals(bean.getOri_content(), "null")) {
				Util.setText(holder.live_detail_content_tv, bean.getOri_content());
				Util.setText(holder.live_detail_ori_zan_count_tv, bean.getOri_useful());

				if (!TextUtils.isEmpty(bean.getOri_username())) {
					Util.setText(holder.live_detail_other_reporter_tv, bean.getOri_username());
				}
				ArrayList<DataBean> supportRecords = LiveUtil.getSupportDate(fdb, sign, bean.getFid(), Variable.SETTING_USER_ID);
				if (null != supportRecords && supportRecords.size() > 0) {
					ThemeUtil.setImageResource(mContext, holder.live_detail_ori_zan_iv, R.drawable.live_detail_zan_on);
				} else {
					ThemeUtil.setImageResource(mContext, holder.live_detail_ori_zan_iv, R.drawable.live_detail_zan);
				}
				Util.setText(holder.live_detail_ori_content_tv, bean.getOri_content());
				Util.setVisibility(holder.live_detail_content_rl, View.VISIBLE);
			} else {
				Util.setVisibility(holder.live_detail_content_rl, View.GONE);
			}

			Util.setText(holder.live_detail_content_tv, bean.getContent());
			Util.setText(holder.live_detail_reporter_tv, bean.getNickName());
			Util.setText(holder.live_detail_zan_count_tv, bean.getUseful());
			ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.live_detail_head_img);
			if ("0".equals(showZan)) {
				Util.setVisibility(holder.live_detail_zan_iv, View.GONE);
				Util.setVisibility(holder.live_detail_zan_count_tv, View.GONE);
			} else {
				Util.setVisibility(holder.live_detail_zan_iv, View.VISIBLE);
				Util.setVisibility(holder.live_detail_zan_count_tv, View.VISIBLE);
			}
			// The vote icon is on when a support record exists for this comment id and the current
			// user id, as saved by goZanAction.
			ArrayList<DataBean> supportRecords = LiveUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
			if (null != supportRecords && supportRecords.size() > 0) {
				ThemeUtil.setImageResource(mContext, holder.live_detail_zan_iv, R.drawable.live_detail_zan_on);
			} else {
				ThemeUtil.setImageResource(mContext, holder.live_detail_zan_iv, R.drawable.live_detail_zan);
			}
			final ViewHolder viewHolder = holder;
			// Without a token the login screen opens first, and the vote is sent after login
			// succeeds; the listener is set again on each bind, so it votes for the row's current
			// bean.
			holder.live_detail_zan_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
						LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
							@Override
							public void onLoginSuccess(Context mContext) {
								goZanAction(viewHolder.live_detail_zan_iv, position, bean);
							}
						});
					} else {
						goZanAction(viewHolder.live_detail_zan_iv, position, bean);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			CircleImageView live_detail_head_img;
			TextView live_detail_reporter_tv;
			TextView live_detail_zan_count_tv;
			ImageView live_detail_zan_iv;
			RelativeLayout live_detail_content_rl;
			TextView live_detail_other_reporter_tv;
			TextView live_detail_content_tv;
			TextView live_detail_ori_content_tv;
			View live_detail_line_v;
			TextView live_detail_ori_zan_count_tv;
			ImageView live_detail_ori_zan_iv;

		}

	}

	/**
	 * All platforms reported by ShareUtils; getSharePlates shows only the first three.
	 */
	private ArrayList<IShare> sharePlatsList = null;

	/**
	 * The anonymous subclass initializer fills the icon map. It runs at construction, before
	 * onCreate.
	 */
	Map<String, Integer> map = new HashMap<String, Integer>() {
		{
			put(SharePlatform.SHARE_SINA, R.drawable.share_common_weibo);
			put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
			put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
			put("more", R.drawable.live_more_share);
			put(SharePlatform.SHARE_QQ, R.drawable.share_common_qq);
			put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
			put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_common_weixin);
			put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_common_pyq);
			put(SharePlatform.SHARE_TENXUN, R.drawable.share_common_tencent);
		}
	};

	/**
	 * 获取分享平台
	 */
	private void getSharePlates() {
		sharePlatsList = ShareUtils.getSharePlats((Activity) mContext);

		final ArrayList<IShare> shareThreePlatsList = new ArrayList<IShare>();
		// Three or more platforms give four tiles: the first three plus a null at index 3, drawn
		// as 更多. Fewer than three give only those platforms and no 更多 tile; for example, 5
		// platforms make 4 tiles and 2 make 2.
		if (sharePlatsList.size() >= 3) {
			for (int i = 0; i < 3; i++) {
				shareThreePlatsList.add(sharePlatsList.get(i));
			}
			shareThreePlatsList.add(3, null);
		} else {
			shareThreePlatsList.addAll(sharePlatsList);
		}

		// Platform icons are sized to 40 dp in each direction, converted to pixels.
		final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
		live_detail_share_gv.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(R.layout.live_detail_typethree_share_item, null);
				}
				ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
				TextView name = (TextView) convertView.findViewById(R.id.item_name);

				if (position == 3) {
					ThemeUtil.setImageResource(mContext, img, R.drawable.live_more_share);
					name.setText("更多");
				} else {
					IShare share = shareThreePlatsList.get(position);
					img.setLayoutParams(params2);
					// Each platform picks its icon from the icon map filled at construction.
					img.setImageResource(share.getIcon(map));
					name.setText(share.getName());
				}

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return shareThreePlatsList.size();
			}
		});
		live_detail_share_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// Tile 3 exists only when the list holds the null placeholder, and it opens the
				// full share screen through goShare.
				if (position == 3) {
					goShare();
				} else {
					// The platform key is the tapped tile's own platform's.
					goToShare(shareThreePlatsList.get(position).getKey());

				}
			}
		});
	}

	@Override
	public void onScrollChanged(ScrollView scrollView, int x, int y,
								int oldx, int oldy) {

		// Both checks run on every scroll. Once the share grid's top rises to within 320 dp of the
		// screen top, the header hides; once the comment section's top does the same, the _stop
		// comment bar and its divider show. Scrolling back reverses both.
		int[] location = new int[2];
		live_detail_share_gv.getLocationOnScreen(location);
		if (location[1] <= Util.dip2px(320)) {
			Util.setVisibility(live_detail_header, View.GONE);
		} else {
			Util.setVisibility(live_detail_header, View.VISIBLE);
		}

		int[] location1 = new int[2];
		live_detail_comment_layout.getLocationOnScreen(location1);
		if (location1[1] <= Util.dip2px(320)) {
			Util.setVisibility(live_detail_comment_layout_stop, View.VISIBLE);
			Util.setVisibility(live_detail_comment_divider_stop, View.VISIBLE);
		} else {
			Util.setVisibility(live_detail_comment_layout_stop, View.GONE);
			Util.setVisibility(live_detail_comment_divider_stop, View.GONE);
		}
	}
}
