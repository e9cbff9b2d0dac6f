/*
 * Binds GroupBuyAddressBean items to groupbuy_address_list_item rows, reusing recycled rows. Each
 * bind sets a new click handler on the edit control. The handler opens the editor through
 * Go2Util.goTo, with a target made by Go2Util.join from the sign given to the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * Rows of the delivery address list: name, phone, whole address and the default mark; the edit
 * action opens GroupBuyCreatAddress on the row's address ("bean", "isModify" = true).
 */
public class GroupbuyAddressListAdapter extends DataListAdapter {
    private final Context context;
    private final String sign;

    public GroupbuyAddressListAdapter(Context context, String sign) {
        this.context = context;
        this.sign = sign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views; every field below is set again for the new item.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.groupbuy_address_list_item, parent, false);
        // The cast requires items to hold GroupBuyAddressBean. The address line is province, city,
        // area and street joined with no separator.
        final GroupBuyAddressBean bean = (GroupBuyAddressBean) getItem(position);
        ((TextView) row.findViewById(R.id.groupbuy_address_item_name)).setText(bean.getConsignee_name());
        ((TextView) row.findViewById(R.id.groupbuy_address_item_phone)).setText(bean.getTelephone());
        ((TextView) row.findViewById(R.id.groupbuy_address_item_address)).setText(
                bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
        // The mark shows only when is_default is exactly "1"; null or any other value hides it.
        // Both cases set visibility, because a recycled row may still show an earlier row's mark.
        row.findViewById(R.id.groupbuy_address_item_default).setVisibility("1".equals(bean.getIs_default()) ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled row edits the bean it shows now
        // and not the one it showed before.
        row.findViewById(R.id.groupbuy_address_item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole bean is passed as a Serializable, so the editor receives all its
                // fields.
                bundle.putSerializable("bean", bean);
                bundle.putBoolean("isModify", true);
                Go2Util.goTo(context, Go2Util.join(sign, "GroupBuyCreatAddress", null), "", "", bundle);
            }
        });
        return row;
    }
}
