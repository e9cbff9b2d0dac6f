/*
 * Fills a ListView through an anonymous DataListAdapter over the IShare items that
 * ShareUtils.getSharePlats returns. Each row shows the icon that the IShare picks from ICONS, and
 * the IShare's name. A tap passes that IShare, the module sign and the whole bundle to
 * ShareUtils.startShare. initActionBar is overridden so the title is fixed instead of coming from
 * the module's settings.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.ShareUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The share page (Go2Util.goShareActivity): lists the platforms of the settings; a tap shares the
 * bundle (title, content, ...) through that platform and closes.
 */
public class ShareActivity extends BaseSimpleActivity {
    /**
     * SharePlatform keys mapped to drawable ids. The map is filled once in the static block and
     * shared by every instance; each IShare looks up its own icon here through getIcon.
     */
    private static final Map<String, Integer> ICONS = new HashMap<String, Integer>();

    static {
        ICONS.put(SharePlatform.SHARE_SINA, R.drawable.share_common_weibo);
        ICONS.put(SharePlatform.SHARE_QQ, R.drawable.share_common_qq);
        ICONS.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        ICONS.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_common_weixin);
        ICONS.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_common_pyq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        DataListAdapter plats = new DataListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused; a new one is inflated only when the list has none to
                // give.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.live_detail_typethree_share_item, parent, false);
                }
                // The cast requires every element that getSharePlats returns to be an IShare.
                IShare plat = (IShare) items.get(position);
                ((ImageView) convertView.findViewById(R.id.item_img)).setImageResource(plat.getIcon(ICONS));
                ((TextView) convertView.findViewById(R.id.item_name)).setText(plat.getName());
                return convertView;
            }
        };
        // appendData skips null, so an empty or null result leaves an empty list.
        plats.appendData(ShareUtils.getSharePlats(this));
        list.setAdapter(plats);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item at that row, the same IShare that
                // getView drew.
                ShareUtils.startShare(ShareActivity.this, sign, (IShare) parent.getItemAtPosition(position), bundle, null, true);
            }
        });
        setContentView(list);
    }

    @Override
    protected void initActionBar() {
        // The base onCreate calls this just before it returns, so this title is in place before
        // the list is built.
        actionBar.setTitle("分享");
    }
}
