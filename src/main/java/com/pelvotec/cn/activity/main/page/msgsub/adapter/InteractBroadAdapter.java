/*
 * Binds broadcast-hall interaction rows: name (remark preferred), avatar, title, time, unread dot,
 * and message lines chosen by the item's radio type. A shared CharacterHelper builds the top line
 * from @-mentions, with the current user in purple, followed by the content. Picture and emotion
 * replies are rewritten on the item as bracketed labels.
 */
package com.pelvotec.cn.activity.main.page.msgsub.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;
import com.pelvotec.cn.model.message.RemindUser;
import com.pelvotec.cn.bean.message.interact.InteractItem;
import com.pelvotec.cn.db.DbHelper;

import java.util.List;

public class InteractBroadAdapter extends BaseQuickAdapter<InteractItem, BaseViewHolder> {

    CharacterHelper textHelper = new CharacterHelper();

    public InteractBroadAdapter(@Nullable List<InteractItem> data) {
        super(R.layout.adapter_interact_broad_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractItem item) {
        if (item == null) {
            return;
        }
        // The helper is one field reused by every bind, so it is emptied first; otherwise the
        // previous row's text and colours would carry over.
        textHelper.clear();
        if (!item.getReminds().isEmpty()) {
            for (RemindUser remindUser : item.getReminds()) {
                String userName = String.format("@%s ", remindUser.getNickname());
                if (DbHelper.isCurrentUser(remindUser.getUserId())) {
                    textHelper.appendColor(userName, ContextCompat.getColor(mContext, R.color.purple));
                } else {
                    textHelper.append(userName);
                }
            }
        }
        // Matching is by enum ordinal, so reordering ContentType changes which stored values
        // match. The label is stored back on the item, and later binds read it as the reply
        // content.
        if (item.getReplyContentType() == BroadcastHallManager.ContentType.PIC.ordinal()) {
            item.setReplyContent("[图片]");
        } else if (item.getReplyContentType() == BroadcastHallManager.ContentType.EMOTION.ordinal()) {
            item.setReplyContent("[表情]");
        }
        // Bottom-line visibility starts from whether the reply content is empty; types 1 and 2
        // then hide the line and type 3 shows it.
        helper.setVisible(R.id.tv_bottom_msg, !TextUtils.isEmpty(item.getReplyContent()))
                .setText(R.id.tv_action, item.getTitle())
                .setVisible(R.id.view_red, item.isUnread())
                .setText(com.bobmiyu.kjnet.R.id.tv_time, item.getCreateTime());
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()))) {
            helper.setText(R.id.tv_username, item.getUserInfo().getNickname());
        } else {
            helper.setText(R.id.tv_username, DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()));
        }

        ImageView ivHead = helper.getView(R.id.iv_head);
        CommonUtils.loadImage(mContext, item.getUserInfo().getAvator(), ivHead);
        switch (item.getRadioType()) {
            case 1:
                // Mentions "@A " and content "hi" give "@A  hi", with two spaces because both the
                // mention and this format add one.
                textHelper.append(String.format(" %s", item.getContent()));
                helper.setVisible(R.id.tv_bottom_msg, false)
                        .setText(R.id.tv_top_msg, textHelper.getBuilder());
                break;
            case 2:
                helper.setVisible(R.id.tv_bottom_msg, false)
                        .setText(R.id.tv_top_msg, String.format("我:%s", item.getContent()));
                break;
            case 3:
                textHelper.append(String.format(" %s", item.getContent()));
                helper.setVisible(R.id.tv_bottom_msg, true)
                        .setText(R.id.tv_bottom_msg, String.format("我:%s", item.getReplyContent()))
                        .setText(R.id.tv_top_msg, textHelper.getBuilder());
                break;
            // Any other radio type sets no message text.
            default:
                break;
        }
    }
}
