/*
 * Binds new-follower rows with name (remark preferred), time joined with title, avatar, unread dot
 * and a follow toggle whose checked state mirrors the item's mutual flag. Tapping the row clears
 * the unread mark and posts a FollowEvent with the follower's id. Tapping the toggle calls
 * unfollow or follow based on its current checked state. Only the success callback updates the
 * item and the button.
 */
package com.pelvotec.cn.activity.main.page.msgsub.adapter;

import android.text.TextUtils;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.event.FollowEvent;
import com.pelvotec.cn.bean.message.interact.InteractItem;
import com.pelvotec.cn.db.DbHelper;

import java.util.List;

public class InteractFansAdapter extends BaseQuickAdapter<InteractItem, BaseViewHolder> {

    public InteractFansAdapter(@Nullable List<InteractItem> data) {
        super(R.layout.adapter_interact_fans_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractItem item) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()))) {
            helper.setText(com.bobmiyu.kjnet.R.id.tv_name, item.getUserInfo().getNickname());
        } else {
            helper.setText(com.bobmiyu.kjnet.R.id.tv_name, DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()));
        }
        helper.setVisible(R.id.view_red, item.isUnread())
                .setText(com.bobmiyu.kjnet.R.id.tv_time, String.format("%s %s", item.getCreateTime(), item.getTitle()));
        ImageView ivAvatar = helper.getView(R.id.iv_head);
        CommonUtils.loadImage(mContext, item.getUserInfo().getAvator(), ivAvatar);
        CheckedTextView tvAttention = helper.getView(R.id.tv_attention);
        tvAttention.setChecked(item.isMutual());
        tvAttention.setText(item.isMutual() ? "已关注" : "关注");
        helper.itemView.setOnClickListener(v -> {
            item.setUnread(false);
            helper.setVisible(R.id.view_red, false);
            // The id goes through Integer.parseInt, so a non-numeric user id throws
            // NumberFormatException.
            EventBusKt.postEvent(new FollowEvent(Integer.parseInt(item.getUserInfo().getUserId())));
        });
        tvAttention.setOnClickListener(v -> {
            // The checked state read at tap time chooses the call, so it must match isMutual;
            // convert aligns the two on every bind.
            if (tvAttention.isChecked()) {
                RxRequestKt.subscribe(ApiHolder.getSharedApi().unfollowUser(item.getUserInfo().getUserId()), emptData -> {
                    // Updating isMutual as well as the view means a later rebind shows the new
                    // follow state, not the old one.
                    item.setMutual(false);
                    tvAttention.setChecked(!tvAttention.isChecked());
                    tvAttention.setText("关注");
                    return null;
                });
            } else {
                RxRequestKt.subscribe(ApiHolder.getSharedApi().followUser(item.getUserInfo().getUserId()), emptData -> {
                    item.setMutual(true);
                    tvAttention.setChecked(!tvAttention.isChecked());
                    tvAttention.setText("已关注");
                    return null;
                });
            }
        });
    }
}
