/*
 * Maps each role-change record to one row: the member's name, the change text and its time, all
 * taken from the model as they are.
 */
package com.pelvotec.cn.activity.user.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.room.author.AuthorChangeModel;

import java.util.List;

/**
 * 变更记录: one row per change of a room member's role.
 */
public class MyRoomAuthorAdapter extends BaseQuickAdapter<AuthorChangeModel, BaseViewHolder> {

    public MyRoomAuthorAdapter(@Nullable List<AuthorChangeModel> data) {
        super(R.layout.adapter_my_room_author_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorChangeModel item) {
        // setText returns the holder, which lets the three fields be set in a single chain.
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getCreateTime());
    }
}
