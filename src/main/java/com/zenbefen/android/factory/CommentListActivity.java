/*
 * Builds a one-ListView screen and fetches the comments from the url that ConfigureUtils.getUrl
 * makes from the api_map key "comment/comment_url" and three ids taken from the bundle. A response
 * that ValidateHelper.isHogeValidData accepts is parsed by JsonUtil into CommentBeans and bound to
 * the list. A request error goes to ValidateHelper.showFailureError instead. The list is filled
 * once, when the response arrives; a rejected response leaves it blank.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments of a content (the bundle's content_id, mod_uniqueid and app_uniqueid), newest first:
 * each row the writer's nickname and the text. Go2Util.goToComment(.., false, ..) opens it.
 */
public class CommentListActivity extends BaseSimpleActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("评论");
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        setContentView(listView);
        Map<String, String> params = new HashMap<String, String>();
        // A key missing from the bundle is put with a null value, since Bundle.getString returns
        // null for an absent key.
        for (String key : new String[]{"content_id", "mod_uniqueid", "app_uniqueid"}) {
            params.put(key, bundle.getString(key));
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isHogeValidData(mContext, response)) {
                            // This runs when the request answers, after onCreate has set listView,
                            // so show can bind to it.
                            show(JsonUtil.getCommentBeanList(response));
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        ValidateHelper.showFailureError(mContext, error);
                    }
                });
    }

    private void show(List<CommentBean> comments) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // The null check sits in the loop condition, so a null list gives zero rows and an empty
        // adapter is still set.
        for (int i = 0; comments != null && i < comments.size(); i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", comments.get(i).getNickName());
            row.put("text", comments.get(i).getContent());
            rows.add(row);
        }
        // "name" and "text" map to text1 and text2 of the platform's two-line item, so each row
        // shows the nickname above the comment text.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
