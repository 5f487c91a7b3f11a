/*
 * Binds like notifications on the user's own posts: name (remark preferred), the liked post text
 * prefixed as the user's, action title, time, unread dot and avatar. A tap clears the unread flag
 * on the item and hides the dot, then routes to the post detail screen with the dynamic id.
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

public class InteractLikeAdapter extends BaseQuickAdapter<InteractItem, BaseViewHolder> {

    public InteractLikeAdapter(@Nullable List<InteractItem> data) {
        super(R.layout.adapter_interact_like_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractItem item) {
        if (item == null) {
            return;
        }
        // A non-empty remark is shown in place of the nickname; when a remark exists it is looked
        // up twice.
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()))) {
            helper.setText(R.id.tv_username, item.getUserInfo().getNickname());
        } else {
            helper.setText(R.id.tv_username, DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()));
        }
        helper.setText(R.id.tv_content, String.format("我:%s", item.getContent()))
                .setText(R.id.tv_action, item.getTitle())
                .setText(com.bobmiyu.kjnet.R.id.tv_time, item.getCreateTime())
                .setVisible(R.id.view_red, item.isUnread());
        ImageView ivAvatar = helper.getView(R.id.iv_head);
        CommonUtils.loadImage(mContext, item.getUserInfo().getAvator(), ivAvatar);
        helper.itemView.setOnClickListener(v -> {
            // Clearing the item's flag, not just the view, keeps the dot hidden when the row is
            // rebound.
            item.setUnread(false);
            helper.setVisible(R.id.view_red, false);
            RouterBaseManager.navigateAndGetWithPairs("/module/DynamicDetailActivity",
                    Pair.create("dynamic_id", item.getDynamicId()));
        });
    }
}
