/*
 * Fills each list row from one JSON record, copying three string fields into the row's text views.
 */
package com.pelvotec.cn.activity.user.adapter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;

/**
 * 我的周返: one row per room record (room name, rebate, time).
 */
public class MyRoomWalleAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public MyRoomWalleAdapter() {
        super(R.layout.adapter_my_room_walle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // A missing key gives null from getString, which TextView shows as empty text, so that
        // cell is left blank.
        helper.setText(R.id.tv_room_name, item.getString("roomName"))
                .setText(R.id.tv_earnings, item.getString("earnings"))
                .setText(R.id.tv_time, item.getString("createTime"));
    }
}
