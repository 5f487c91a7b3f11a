/*
 * Callback contract through which the chat input bar reports panel visibility changes and outgoing
 * messages to its host.
 */
package com.pelvotec.cn.h.chat;

import com.pelvotec.cn.model.message.ChatMessage;

public interface ChatInputListener
{
    void onClose();

    void onHide();

    boolean onSendMessage(ChatMessage chatMessage );
    void onReset();
    void onShow();
    void onSend(ChatMessage chatMessage);
    boolean isShowing();
}
