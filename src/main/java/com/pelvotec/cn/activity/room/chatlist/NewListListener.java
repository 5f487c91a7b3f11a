/*
 * Single callback, implemented by ChatListNewView, that hands it a replacement message list.
 */
package com.pelvotec.cn.activity.room.chatlist;

import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;

import java.util.List;

public interface NewListListener {
    void loadItems(List<RoomChatMessage> items);
}
