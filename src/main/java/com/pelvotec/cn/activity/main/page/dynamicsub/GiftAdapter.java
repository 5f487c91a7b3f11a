/*
 * Shows one gift entry of a dynamic's detail as a single image by loading the entry's avatar URL
 * into the dynamic_detail_gift view of item_dynamic_detail_gift. Nothing else is bound and no
 * click handling is set.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.detail.DynamicCounts;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<DynamicCounts.DynamicDetailInfo.GiftInfo, BaseViewHolder> {

    public GiftAdapter(@Nullable List<DynamicCounts.DynamicDetailInfo.GiftInfo> data) {
        super(R.layout.item_dynamic_detail_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCounts.DynamicDetailInfo.GiftInfo item) {
        CommonUtils.loadImage(this.mContext, item.getAvator(), ((ImageView) helper.getView(R.id.dynamic_detail_gift)));
    }
}
