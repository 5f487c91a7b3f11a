/*
 * Renders RemindUser rows with a name, an avatar and a choose icon whose selected state mirrors
 * each item's select flag. Tapping the icon flips the flag on the item itself and then reports
 * that item to the listener set with setOnSelectListener.
 */
package com.pelvotec.cn.activity.broadcast;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.message.RemindUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public class BroadcastFriendAdapter extends BaseQuickAdapter<RemindUser, BaseViewHolder> {

    private Function1<RemindUser, Unit> clickListener;

    public BroadcastFriendAdapter(@Nullable List<RemindUser> data) {
        super(R.layout.adapter_broadcast_friend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindUser item) {
        helper.setText(com.bobmiyu.kjnet.R.id.tv_name, item.getNickname());
        CommonUtils.loadImage(mContext, item.getAvator(), helper.getView(R.id.iv_head));
        View chooseView = helper.getView(R.id.iv_choose);
        chooseView.setSelected(item.isSelect());
        // The click handler captures this row's item and view, so rebinding a recycled holder
        // replaces it with the new row's pair.
        chooseView.setOnClickListener(v -> onItemChooseClick(item, chooseView, v));
    }

    /**
     * The flag is flipped before the listener runs, so the listener sees the new state.
     */
    private void onItemChooseClick(RemindUser item, View chooseView, View v) {
        item.setSelect(!item.isSelect());
        chooseView.setSelected(item.isSelect());
        if (clickListener != null) {
            clickListener.invoke(item);
        }
    }

    public void setOnSelectListener(Function1<RemindUser, Unit> listener) {
        clickListener = listener;
    }
}
