/*
 * Shows a dress-up's renewal options as checkable text rows, each with its price and checked from
 * the item's own flag; taps on a row go to whoever set the adapter's child-click listener.
 */
package com.pelvotec.cn.activity.dress;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.view.check.CheckTextView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.DressOrderData;

import java.util.List;

/**
 * A dress-up's renewal options as checkable prices; clicks on ctv_day go to the owner.
 */
public class DressListAdapter extends BaseQuickAdapter<DressOrderData.DressOrderItem, BaseViewHolder> {

    public DressListAdapter(Activity activity, List<DressOrderData.DressOrderItem> data) {
        super(R.layout.view_about_checktext, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DressOrderData.DressOrderItem item) {
        CheckTextView ctvDay = helper.getView(R.id.ctv_day);
        ctvDay.setText(item.getPrice());
        // The check mark follows the item's flag, so a new selection shows only after the flags
        // change and the list is bound again.
        ctvDay.setChecked(item.isClok());
        helper.addOnClickListener(R.id.ctv_day);
    }
}
