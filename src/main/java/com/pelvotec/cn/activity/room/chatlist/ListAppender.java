/*
 * Single callback that takes a batch of room chat messages.
 */
package com.pelvotec.cn.activity.room.chatlist;

import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;

import java.util.List;

public interface ListAppender {
    void appendItems(List<RoomChatMessage> items);
}
