/*
 * Shows the user's saved delivery addresses and either returns a tapped one to the calling screen
 * or opens the screen that creates a new address. All loading goes through onLoadMore, which
 * onResume calls as a refresh 200 ms after each resume. A refresh on an empty list first shows the
 * cached copy of the first page, then requests the network. Refresh responses are cached and
 * replace the list, while load-more responses are appended.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GroupbuyAddressListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class GroupBuyAddressListActivity extends BaseSimpleActivity implements DataLoadListener{
    
    @InjectByName
    private ListViewLayout listView;
    @InjectByName
    private TextView groupbuy_add_address_but;
    
    private GroupbuyAddressListAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_address_list_layout);
        // Must run before initViews, which uses groupbuy_add_address_but; that field is only
        // assigned by this injection.
        Injection.init(this);
        initViews();
        setLinsener();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloads from offset 0 on every resume, so the list also refreshes when the user comes
    	// back from the address-creation screen.
    	new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
		        onLoadMore(listView, true);
			}
		}, 200);
    }
    @Override
    protected void initActionBar() {
    	super.initActionBar();
    	actionBar.setTitle("管理收货地址");
    }
    
    private void setLinsener() {
		groupbuy_add_address_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = Go2Util.join(sign, "GroupBuyCreatAddress", null);
				Go2Util.goTo(mContext , url , "" ,
						"" , null);
				
			}
		});
		
		listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// skip the list's header rows
				position-=2;
				// For example, a tap on row 2 selects adapter item 0, while taps on rows 0 and 1
				// become negative and are ignored.
				if(position>=0){
					Intent intent = new Intent();
					GroupBuyAddressBean bean = (GroupBuyAddressBean) adapter.getItem(position);
					intent.putExtra("bean", bean);
					// The chosen bean goes back to the caller under the extra "bean" with
					// RESULT_OK, and this screen then closes.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				
			}
		});
    	
    }

    private void initViews() {
        listView = (ListViewLayout) findViewById(R.id.listView);
        listView.setListLoadCall(this);
        adapter = new GroupbuyAddressListAdapter(mContext , sign);
        listView.setAdapter(adapter);
        listView.setEmptyText("还没创建收货地址");
        listView.setEmptyTextColor("#999999");
        listView.setEmptyHeadImage(R.drawable.groupbuy_address_empty);
        // Pull-up loading starts off and is switched on only after a full page arrives, in the
        // success handler.
        listView.getListView().setPullLoadEnable(false);
        groupbuy_add_address_but.setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(ConfigureUtils.getMultiColor(module_data , "attrs/button_backgroundcolor", "#ffffff"), Util.toDip(5)));
        
    }

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		if (adapter != null) {
			// A refresh always asks for offset 0, and a load-more asks for offset equal to the
			// current count. For example, with 20 items shown the URL gets "&offset=20".
			int currentCount = 0;
			if (!isRefresh) {
				currentCount = adapter.getCount();
			}
			final String url = ConfigureUtils.getUrl(api_data, "groupbuy_contactuser_list")+ "&offset=" + currentCount + "&count=" + Variable.DEFAULT_COUNT;
			// The cache is keyed by the full URL, so only the offset-0 first page can be found.
			// showData(false) displays it while the network request is still running.
			if(isRefresh && xListLayout.getAdapter().isEmpty()){
				DBListBean localBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
				if (localBean != null) {
					ArrayList<GroupBuyAddressBean> localList = JsonUtil.getJsonList(localBean.getData() , GroupBuyAddressBean.class);
					if (localList != null && localList.size() > 0) {
						adapter.clearData();
						adapter.appendData(localList);
					}
					xListLayout.setRefreshTime(localBean.getSave_time());
					xListLayout.showData(false);
				}
			}
			mDataRequestUtil.request(url,new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						try {
							if(!ValidateHelper.isValidData(mActivity , response)){
								// Invalid data empties the list on a refresh, and on a load-more
								// it shows a "no more data" toast instead.
								if(isRefresh){
									adapter.clearData();
								}
								if(!isRefresh){
									CustomToast.showToast(mContext, "没有更多数据", 0);
								}
								return;
							}
	
							if (isRefresh) {
								// Only first-page responses are stored, under the same URL key
								// that is looked up above.
								Util.save(fdb, DBListBean.class, response, url);
							}
	
							ArrayList<GroupBuyAddressBean> listData = JsonUtil.getJsonList(response, GroupBuyAddressBean.class);
							if(listData == null || listData.size() == 0){
								if(isRefresh){
									adapter.clearData();
								}
								if(!isRefresh){
									CustomToast.showToast(mContext, "没有更多数据", 0);
								}
							}else{
								if(isRefresh){
									adapter.clearData();
									xListLayout.updateRefreshTime();
								}
								adapter.appendData(listData);
							}
							xListLayout.setRefreshTime(System.currentTimeMillis()+"");
							// More pages are offered only when this page was full. With
							// DEFAULT_COUNT at 20, a reply of 20 enables pull-up, and a reply of
							// 7, or an empty one, marks the last page.
							xListLayout.setPullLoadEnable(listData != null && listData.size() >= Variable.DEFAULT_COUNT);
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							 // Runs after the early return and after any parsing exception too, so
							 // the loading state is always cleared.
							 xListLayout.showData(true);
						}
	
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// A network failure leaves the current items in place and switches the
						// layout to its failure view.
						xListLayout.showFailure();
						ValidateHelper.showFailureError(mActivity,error);
					}
				});
		}
	}

	
}
