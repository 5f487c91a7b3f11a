/*
 * Shows LevelDetailItem rows, binding each item's icon into the image view and its text into the
 * label of item_level_detail.
 */
package com.pelvotec.cn.activity.assets.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.LevelDetailItem;

import java.util.List;

public class LevelDetailAdapter extends BaseQuickAdapter<LevelDetailItem, BaseViewHolder> {


    public LevelDetailAdapter(@Nullable List<LevelDetailItem> data) {
        super(R.layout.item_level_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelDetailItem item) {
        // The icon is handed to CommonUtils.loadImage exactly as getIcon returns it, with no null
        // check in this method.
        CommonUtils.loadImage(mContext, item.getIcon(), helper.getView(R.id.item_level_detail_img));
        helper.setText(R.id.item_level_detail_txt, item.getText());
    }
}
