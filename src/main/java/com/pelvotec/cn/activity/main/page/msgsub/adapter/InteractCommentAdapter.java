/*
 * Binds comment notifications on the user's own posts: name (remark preferred), the post text
 * prefixed as the user's, the comment text, action title, time, unread dot and avatar. Tapping a
 * row clears its unread flag on the item and hides the dot directly, then opens the post's detail
 * screen by dynamic id.
 */
package com.pelvotec.cn.activity.main.page.msgsub.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.bean.message.interact.InteractItem;
import com.pelvotec.cn.db.DbHelper;

import java.util.List;

public class InteractCommentAdapter extends BaseQuickAdapter<InteractItem, BaseViewHolder> {

    public InteractCommentAdapter(@Nullable List<InteractItem> data) {
        super(R.layout.adpater_interact_comment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractItem item) {
        if (item == null) {
            return;
        }
        // A non-empty remark stored for this user replaces the nickname.
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()))) {
            helper.setText(R.id.tv_username, item.getUserInfo().getNickname());
        } else {
            helper.setText(R.id.tv_username, DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()));
        }
        helper.setText(R.id.tv_dynamic, String.format("我:%s", item.getContent()))
                .setText(R.id.tv_content, item.getReplyContent())
                .setText(R.id.tv_action, item.getTitle())
                .setVisible(R.id.view_red, item.isUnread())
                .setText(com.bobmiyu.kjnet.R.id.tv_time, item.getCreateTime());
        ImageView ivHead = helper.getView(R.id.iv_head);
        CommonUtils.loadImage(mContext, item.getUserInfo().getAvator(), ivHead);
        helper.itemView.setOnClickListener(v -> {
            // The flag changes only in memory. Updating both the item and the view keeps the dot
            // hidden now and after the row is rebound.
            item.setUnread(false);
            helper.setVisible(R.id.view_red, false);
            RouterBaseManager.navigateAndGetWithPairs("/module/DynamicDetailActivity",
                    Pair.create("dynamic_id", item.getDynamicId()));
        });
    }
}
