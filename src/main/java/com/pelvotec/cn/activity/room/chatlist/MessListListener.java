/*
 * Single callback, implemented by ChatListMessView, that hands it a replacement message list.
 */
package com.pelvotec.cn.activity.room.chatlist;

import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;

import java.util.List;

public interface MessListListener {
    void showItems(List<RoomChatMessage> items);
}
