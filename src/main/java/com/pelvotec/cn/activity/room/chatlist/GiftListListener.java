/*
 * Single callback, implemented by ChatListGiftView, that hands it a replacement message list.
 */
package com.pelvotec.cn.activity.room.chatlist;

import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;

import java.util.List;

public interface GiftListListener {
    void updateItems(List<RoomChatMessage> items);
}
