/*
 * Shows a centered notice for a revoked message. The wording depends on whether the message's user
 * id belongs to the current user. MsgViewHolderRegistry returns this holder for any message
 * flagged as revoked, before any type check.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.net.msg.emoji.EmojiRenderer;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

/**
 * 撤回消息
 */

public class RevokeViewHolder extends BaseMsgViewHolder {

    protected TextView noticeLabel;

    public RevokeViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    private void setNoticeText(String text) {
        // The notice text goes through EmojiRenderer into the label rather than a plain setText.
        EmojiRenderer.render(context, noticeLabel, text, 0);


        // LinkMovementMethod lets clickable spans in the rendered text receive taps.
        noticeLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bindContent() {
        if (DbHelper.isCurrentUser(message.getUserId())) {
            setNoticeText("您撤回了一条消息");
        } else {
            setNoticeText("对方撤回了一条消息");
        }
    }

    @Override
    public void initViews() {
        noticeLabel = ((TextView) rootView.findViewById(R.id.message_item_notification_label));
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected boolean isCenterAligned() {
        return true;
    }
}
