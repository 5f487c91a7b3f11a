/*
 * Operations shared by the chat list tabs: attach a RoomView with setAdapter2, clear, add a
 * prebuilt message, build one from an event (possibly null), replace everything with setItems, and
 * redraw with refreshList.
 */
package com.pelvotec.cn.activity.room.chatlist;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.base.event.EventMessage;

import java.util.List;

public interface ChatListActions {
    void setAdapter2(RoomView room);

    void clearChats();

    void addChatItem(RoomChatMessage newItem);

    @Nullable
    RoomChatMessage createChatItem(EventMessage<JSONObject> item);

    void refreshList();

    void setItems(List<RoomChatMessage> items);


}
