/*
 * Shows search results for one keyword as a paged list, with type and time filter rows and an
 * optional subscribe toggle for the keyword. getContentView inflates the layout once, wires the
 * list and listeners, and loads filter data from the local cache and then the network.
 * setFliterLayout turns the filter data into radio buttons and makes the first type and time
 * entries the active bundle_id and time. onLoadMore reads bundle_id, time, keyword and the
 * adapter's row count to build the request URL, so startSearch must set the keyword before
 * onResume posts its delayed refresh. Filter responses and first-page list responses are stored in
 * fdb, keyed by their URL.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.SearchResultAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchFliterBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.SearchParseJson;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseSimpleFragment implements DataLoadListener {
    @InjectByName
    private ListViewLayout listView;
    @InjectByName
    private RadioGroup search_result_type_rg;
    @InjectByName
    private RadioGroup search_result_time_rg;
    @InjectByName
    private CheckedTextView search_result_filter_tv;
    @InjectByName
    private LinearLayout search_result_time_layout;
    @InjectByName
    private LinearLayout search_result_fliter_layout;
    @InjectByName
    private TextView search_dy;
    @InjectByName
    private RelativeLayout search_dy_bootom;

    /**
     * Shared with showFilter, which reapplies this same object after toggling the time row so the
     * list lays itself out again.
     */
    private RelativeLayout.LayoutParams listlayoutpar;
    private SearchFliterBaseBean mSearchFliterBaseBean;
    /**
     * One params object shared by every filter button built in setFliterLayout.
     */
    private RadioGroup.LayoutParams fliterpar;
    private SearchResultAdapter adapter;

    /**
     * Bottom margin of the list, read from template_map "menuHeight"; stays 0 when that value is
     * missing or not a number.
     */
    private int menuHight = 0;
    /**
     * Active filter values sent with every list request; both start empty and are replaced by the
     * first filter entries or by a radio selection.
     */
    private String bundle_id = "";
    private String keyword, time = "";
    public static final int DETAULT_COUNT = 20;
    private Animation anim_fade_in, anim_fade_out;
    private int columnCheckColor, columnDefultColor;
    private boolean canSubscribe;
    private String subscribeSign;
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated and injected only once and then reused on later calls.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.search_result_layout, null);
            actionBar.setVisibility(View.GONE);
            Injection.init(this, mContentView);
        }
        // A reused view may still be attached to the previous container, and Android refuses to
        // add a child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        columnCheckColor = ConfigureUtils.getMultiColor(module_data,"attrs/columnFontColor","#c76114");
        columnDefultColor = ConfigureUtils.getMultiColor(module_data,"attrs/columnCheckedBackgroundColor","#000000");
        // These calls run on every getContentView call, so the adapter, listeners and filter
        // request are set up again even when the view is reused.
        initListView();
        setListener();
        getFliterDataFromDB();
        canSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSubscribe", "0"));
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "subscribeSign","");
        return mContentView;
    }

    private void initListView() {
        try {
            // Integer.valueOf throws on a null or non-numeric value, and the empty catch keeps
            // menuHight at its previous value.
            menuHight = Integer.valueOf(ConfigureUtils.template_map.get("menuHeight"));
        } catch (Exception e) {
        }
        listView.setListLoadCall(this);
        listlayoutpar = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // The top margin is converted with toDip, but menuHight is applied as it stands.
        listlayoutpar.setMargins(0, Util.toDip(10), 0, menuHight);
        listView.setLayoutParams(listlayoutpar);
        anim_fade_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_in);
        anim_fade_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_out);
        fliterpar = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.FILL_PARENT);
        adapter = new SearchResultAdapter(mContext, sign, columnCheckColor);
        listView.setAdapter(adapter);
        listView.setEmptyText("无相关数据");
        listView.setEmptyTextColor("#999999");
        listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
    }

    /**
     * Sets the subscribe label and rebuilds its rounded background each time.
     */
    private void setTextView(String breife) {
        search_dy.setText(breife);
        search_dy.setBackgroundDrawable(getGradientDrawable());
    }

    // Escapes single quotes so the keyword can be embedded in a SQL where clause
    private String escapedKeyword() {
        return keyword == null ? null : keyword.replace("'", "''");
    }

    /**
     * Rounded rectangle with a 15dip radius; the eight values are an x and y radius for each of
     * the four corners. Fill and 1px stroke use the same configured colour.
     */
    public GradientDrawable getGradientDrawable() {
        int corner = Util.toDip(15);
        GradientDrawable gdBG = new GradientDrawable();
        gdBG.setShape(GradientDrawable.RECTANGLE);
        gdBG.setColor(ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#ffffff"));
        gdBG.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        gdBG.setStroke(1, ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#ffffff"));
        return gdBG;
    }

    private void setListener() {
        search_result_filter_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the checked state, text colour and visibility of the time filter
                // row.
                if (search_result_filter_tv.isChecked()) {
                    search_result_filter_tv.setChecked(false);
                    search_result_filter_tv.setTextColor(columnDefultColor);
                    showFilter(false);
                } else {
                    search_result_filter_tv.setChecked(true);
                    search_result_filter_tv.setTextColor(columnCheckColor);
                    showFilter(true);
                }
            }
        });
        search_result_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A button without a SearchFliterBean tag is only recoloured and triggers no
                // reload.
                final RadioButton tempButton = (RadioButton) group.findViewById(checkedId);
                if (tempButton.getTag() != null) {
                    SearchFliterBean bean = (SearchFliterBean) tempButton.getTag();
                    bundle_id = bean.getBundle_id();
                    // A new type selection replaces bundle_id and reloads from offset 0.
                    onLoadMore(listView, true);
                }
                // Only the selected button takes columnCheckColor; every other child gets
                // columnDefultColor.
                final int j = group.getChildCount();
                for (int i = 0; i < j; i++) {
                    RadioButton bt = (RadioButton) group.getChildAt(i);
                    if (bt == tempButton) {
                        bt.setTextColor(columnCheckColor);
                    } else {
                        bt.setTextColor(columnDefultColor);
                    }
                }
            }
        });
        search_result_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                final RadioButton tempButton = (RadioButton) group.findViewById(checkedId);
                if (tempButton.getTag() != null) {
                    SearchFliterBean bean = (SearchFliterBean) tempButton.getTag();
                    // Same flow as the type row, but the selection replaces time.
                    time = bean.getDay();
                    onLoadMore(listView, true);
                }
                final int j = group.getChildCount();
                for (int i = 0; i < j; i++) {
                    RadioButton bt = (RadioButton) group.getChildAt(i);
                    if (bt == tempButton) {
                        bt.setTextColor(columnCheckColor);
                    } else {
                        bt.setTextColor(columnDefultColor);
                    }
                }
            }
        });
        search_dy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the subscription for the keyword. With no stored TagBean, a subscribed
                // one is saved. Otherwise every row for the keyword is deleted and the first match
                // goes out with the broadcast. Both cases send the action
                // REFRESH_MIXTYPETWO_COLUMN + "." + subscribeSign.
                List<TagBean> list = fdb.findAllByWhere(TagBean.class, "keyword='" + escapedKeyword() + "'");
                if (list == null || list.size() == 0) {
                    TagBean bean = new TagBean();
                    setTextView("取消订阅");
                    bean.setName(keyword);
                    bean.setIs_dy("1");
                    bean.setKeyword(keyword);
                    bean.setIsKeyWord("1");
                    fdb.save(bean);
                    mContext.sendBroadcast(new Intent(Constants.REFRESH_MIXTYPETWO_COLUMN+"."+subscribeSign));
                } else {
                    setTextView("+ 订阅");
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("TagBean", list.get(0));
                    intent.putExtras(mBundle);
                    fdb.deleteByWhere(TagBean.class, "keyword='" + escapedKeyword() + "'");
                    intent.setAction(Constants.REFRESH_MIXTYPETWO_COLUMN+"."+subscribeSign);
                    mContext.sendBroadcast(intent);
                }
            }
        });
    }

    private void getFliterDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "search_type");
        // The cached filter JSON is parsed first so that a network failure can still build filters
        // from it; it is not drawn here, only by the success or error path below.
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (bean != null) {
            try {
                mSearchFliterBaseBean = SearchParseJson.getFliterList(bean.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The network request is always made, even when the cache parsed.
        getFliterDataFromNet();
    }

    private void getFliterDataFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "search_type");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response hides the filter row and leaves any cached
                // mSearchFliterBaseBean in place; a non-empty one is cached under the URL, parsed
                // and drawn.
                if (!Util.isEmpty(response)) {
                    Util.setVisibility(search_result_fliter_layout, View.VISIBLE);
                    Util.save(fdb, DBListBean.class, response, url);
                    mSearchFliterBaseBean = SearchParseJson.getFliterList(response);
                    setFliterLayout();
                } else {
                    Util.setVisibility(search_result_fliter_layout, View.GONE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the list switches to its failure layout. Filters are drawn from
                // cached data when present; otherwise a tap on the failure layout retries the
                // filter request and refreshes the list.
                listView.getmRequestLayout().setVisibility(View.GONE);
                listView.getmFailureLayout().setVisibility(View.VISIBLE);
                if (mSearchFliterBaseBean != null) {
                    setFliterLayout();
                } else {
                    listView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            listView.getmRequestLayout().setVisibility(View.VISIBLE);
                            listView.getmFailureLayout().setVisibility(View.GONE);
                            getFliterDataFromNet();
                            onLoadMore(listView, true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one radio button per filter entry. The first entry of each list is coloured as
     * selected, and its bundle_id or day becomes the active filter. Buttons drawn before are
     * removed first.
     */
    protected void setFliterLayout() {
        if (mSearchFliterBaseBean == null) {
            Util.setVisibility(search_result_fliter_layout, View.GONE);
        } else {
            Util.setVisibility(search_result_fliter_layout, View.VISIBLE);
            // Clearing both groups first keeps a second call from duplicating buttons.
            search_result_type_rg.removeAllViews();
            search_result_time_rg.removeAllViews();
            ArrayList<SearchFliterBean> typelist = mSearchFliterBaseBean.getType();
            ArrayList<SearchFliterBean> timelist = mSearchFliterBaseBean.getTime();
            // Only the first entry sets bundle_id; no reload starts here, so the value is used by
            // the next onLoadMore.
            if (typelist != null && typelist.size() > 0) {
                final int j = typelist.size();
                for (int i = 0; i < j; i++) {
                    SearchFliterBean bean = typelist.get(i);
                    RadioButton fliterbt = new RadioButton(mContext);
                    fliterbt.setTag(bean);
                    fliterbt.setText(bean.getTitle());
                    if (i == 0) {
                        fliterbt.setTextColor(columnCheckColor);
                        // The first button gets 10dip padding on both sides; the others only on
                        // the left.
                        fliterbt.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
                        bundle_id = bean.getBundle_id();
                    } else {
                        fliterbt.setTextColor(columnDefultColor);
                        fliterbt.setPadding(Util.toDip(10), 0, 0, 0);
                    }
                    fliterbt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    fliterbt.setButtonDrawable(R.drawable.transparence);
                    fliterbt.setLayoutParams(fliterpar);
                    search_result_type_rg.addView(fliterbt, i);
                }
            }

            if (timelist != null && timelist.size() > 0) {
                final int j = timelist.size();
                // Mirrors the type loop: the first time entry sets time and is coloured as
                // selected.
                for (int i = 0; i < j; i++) {
                    SearchFliterBean bean = timelist.get(i);
                    RadioButton fliterbt = new RadioButton(mContext);
                    fliterbt.setTag(bean);
                    fliterbt.setText(bean.getTitle());
                    if (i == 0) {
                        fliterbt.setTextColor(columnCheckColor);
                        fliterbt.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
                        time = bean.getDay();
                    } else {
                        fliterbt.setTextColor(columnDefultColor);
                        fliterbt.setPadding(Util.toDip(10), 0, 0, 0);
                    }

                    fliterbt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    fliterbt.setButtonDrawable(R.drawable.transparence);
                    fliterbt.setLayoutParams(fliterpar);
                    search_result_time_rg.addView(fliterbt, i);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules a refresh 500ms later on the main thread's Handler, which gives
        // startSearch and the filter setup a chance to run first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listView, true);
            }
        }, 500);
    }

    public void startSearch(String keyword) {
        this.keyword = keyword;
    }

    private void showFilter(boolean show) {
        if (show) {
            Util.setVisibility(search_result_time_layout, View.VISIBLE);
            // The row is made visible before the fade-in starts; on hide it is made GONE and then
            // the fade-out is started.
            search_result_time_layout.startAnimation(anim_fade_in);
        } else {
            Util.setVisibility(search_result_time_layout, View.GONE);
            search_result_time_layout.startAnimation(anim_fade_out);
        }
        listView.setLayoutParams(listlayoutpar);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // The local adapter is the one the list currently holds. A refresh requests offset 0;
        // loading more uses the current row count, so with 20 rows loaded offset=20.
        final DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        // column_id is always sent with an empty value. The filter values are appended exactly as
        // stored, the keyword URL-encoded.
        final String url = ConfigureUtils.getUrl(api_data, "search_list") + "&bundle_id=" + bundle_id + "&column_id=&time=" + time
                + "&search_text=" + URLEncoder.encode(String.valueOf(keyword)) + "&offset=" + offset;
        // A stored page is shown only on a refresh with an empty list, so the first load shows
        // cached rows at once. The cache key is the full URL, so each filter and keyword
        // combination has its own entry.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                adapter.clearData();
                ArrayList<SearchResultBean> resultDataList = SearchParseJson.getNewsResultBeanList(bean.getData());
                listView.setRefreshTime(bean.getSave_time());
                adapter.appendData(resultDataList);
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response clears the list on refresh and stops. The finally block
                    // still runs showData(true) after this return.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            xListLayout.getAdapter().clearData();
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, matching the lookup above, which
                        // happens only on refresh.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    // When subscribing is enabled, the bottom bar is shown and labelled from
                    // whether a TagBean exists for the keyword.
                    if (canSubscribe) {
                        search_dy_bootom.setVisibility(View.VISIBLE);
                        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "keyword='" + escapedKeyword() + "'");
                        if (list == null || list.size() == 0) {
                            setTextView("+ 订阅");
                        } else {
                            setTextView("已订阅");
                        }
                    }
                    ArrayList<SearchResultBean> resultDataList = SearchParseJson.getNewsResultBeanList(response);
                    // A non-empty page replaces the rows on refresh and is appended on load-more.
                    // An empty page clears the list on refresh, or shows a "no more data" toast on
                    // load-more.
                    if (resultDataList != null && resultDataList.size() != 0) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(resultDataList);
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", 0);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, early return or exception, so the list always leaves its
                    // loading state.
                    listView.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed list request hides the loading layout and shows the failure layout;
                // rows already in the adapter stay.
                listView.getmRequestLayout().setVisibility(View.GONE);
                listView.getmFailureLayout().setVisibility(View.VISIBLE);
            }
        });
    }
}
