/*
 * Shows a text message in a bubble whose background comes from the message's own bubble setting,
 * or from the dispatcher's default for its side. bindContent styles the bubble and renders the
 * content with emoji and clickable links. Taps go to onContentClick and long presses to the
 * controller's event listener.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.sysavia.common_lib.AppBase;
import com.pelvotec.cn.R;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.emoji.EmojiRenderer;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;
import com.pelvotec.cn.net.msg.view.TextViewWithBg;

public class TextMessageViewHolder extends BaseMsgViewHolder {

    protected TextViewWithBg messageText;

    public TextMessageViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    public void bindContent() {
        // Styling runs before the text is rendered; every branch sets the same text colour.
        updateBubble();
        messageText.setOnClickListener(v -> onContentClick());
        // The text comes from getMessageContent, which subclasses may override to show something
        // other than the raw content.
        EmojiRenderer.showMessageText(AppBase.getAppContext(), messageText, getMessageContent(), 0);
        messageText.setMovementMethod(LinkMovementMethod.getInstance()); //为了文本可点击
        // Locals pin this bind's layout and message for the lambda.
        FrameLayout layout = contentLayout;
        ChatMessage chatMessage = message;
        longClickListener = v -> {
            // Unconsumed while the footer is shown or no event listener exists; otherwise the long
            // press is forwarded and consumed.
            if (isFooterShown() || getController().getEventListener() == null) {
                return false;
            }
            getController().getEventListener().onLongClick(layout, v, chatMessage);
            return true;
        };
        messageText.setOnLongClickListener(longClickListener);
    }

    private void updateBubble() {
        if (isReceived()) {
            messageText.setTextColor(ContextCompat.getColor(context, R.color.message_right_text_color));
            if (TextUtils.isEmpty(message.getAndroidBubble())) {
                messageText.setBackgroundResource(ImHelper.getMsgDispatcher().leftBubbleRes);
            } else {
                messageText.setBg(message.getAndroidBubble());
            }
        } else {
            // Sent messages also check the message's own bubble string, not the user's profile,
            // falling back to the right-side default when it is empty.
            if (TextUtils.isEmpty(message.getAndroidBubble())) {
                messageText.setTextColor(ContextCompat.getColor(context, R.color.message_right_text_color));
                messageText.setBackgroundResource(ImHelper.getMsgDispatcher().rightBubbleRes);
            } else {
                messageText.setTextColor(ContextCompat.getColor(context, R.color.message_right_text_color));
                messageText.setBg(message.getAndroidBubble());
            }
        }
    }

    protected String getMessageContent() {
        return message.getContent();
    }

    @Override
    public void initViews() {
        messageText = findView(R.id.nim_message_item_text_body);
    }

    @Override
    protected int getReceiveBubbleRes() {
        return 0;
    }

    @Override
    protected int getSendBubbleRes() {
        return 0;
    }

}
