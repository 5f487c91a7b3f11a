/*
 * Lists text entries for ways of gaining level, each row showing its string over a fixed
 * background picture for the first four rows.
 */
package com.pelvotec.cn.activity.assets.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

import java.util.List;

public class HowLevelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public HowLevelAdapter(@Nullable List<String> data) {
        super(R.layout.item_how_level, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.how_level_tv, item);
        // The picture is chosen by row position, not by item content. Rows 0 to 3 get the gift,
        // game, chat and buy images in that order, so reordering the data list changes which text
        // sits over which image. Rows from 4 on load no image in this method.
        if(helper.getLayoutPosition() ==0) {
            CommonUtils.loadImage(mContext, R.mipmap.wealth_bg_gift, helper.getView(R.id.how_level_img));
        } else if(helper.getLayoutPosition() ==1) {
            CommonUtils.loadImage(mContext, R.mipmap.wealth_bg_game, helper.getView(R.id.how_level_img));
        } else if(helper.getLayoutPosition() ==2) {
            CommonUtils.loadImage(mContext, R.mipmap.wealth_bg_chat, helper.getView(R.id.how_level_img));
        } else if(helper.getLayoutPosition() ==3) {
            CommonUtils.loadImage(mContext, R.mipmap.wealth_bg_buy, helper.getView(R.id.how_level_img));
        }

    }
}
