/*
 * Renders a centre-aligned notification line from the message content, choosing a special emoji
 * renderer for one message type and making links in the text clickable.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.pelvotec.cn.R;
import com.pelvotec.cn.net.msg.emoji.EmojiRenderer;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class NotificationViewHolder extends BaseMsgViewHolder {

    protected TextView label;

    public NotificationViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    private void bindText(String content) {
        // Messages whose getMsgType() equals 8 use showSpecialNotificationText; all others use
        // showNotificationText.
        if (message.getMsgType() == 8) {
            EmojiRenderer.showSpecialNotificationText(context, label, content, 0);
        } else {
            EmojiRenderer.showNotificationText(context, label, content, 0);
        }
        label.setMovementMethod(LinkMovementMethod.getInstance()); //为了文本可点击
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    public void bindContent() {
        bindText(message.getContent());
    }

    @Override
    public void initViews() {
        // The label is read from rootView directly rather than through findView.
        label = (TextView) rootView.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected boolean isCenterAligned() {
        return true;
    }
}
