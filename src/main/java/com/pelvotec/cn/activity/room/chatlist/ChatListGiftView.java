/*
 * Chat list tab that sends each ChatListActions call straight to one RoomMidChatView bound from
 * its layout, once setAdapter2 has attached a RoomView to it. GiftListListener's updateItems is
 * routed into setItems, so both entry points replace the list in the same way.
 */
package com.pelvotec.cn.activity.room.chatlist;

import android.content.Context;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.main.RoomMidChatView;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.base.event.EventMessage;

import java.util.List;

public class ChatListGiftView extends MPagerSub1View implements ChatListActions, GiftListListener {

    private RoomView room;
    @BindView(R.id.room_right_chat_view)
    RoomMidChatView roomRightChatView;

    public ChatListGiftView(Context context, String title) {
        super(context, title);
    }

    @Override
    public void clearChats() {
        roomRightChatView.clearMessages();
    }

    @Override
    public void addChatItem(RoomChatMessage newItem) {
        roomRightChatView.addItem(newItem);
    }

    @Override
    public RoomChatMessage createChatItem(EventMessage<JSONObject> item) {
        // May return null, because the interface marks this result @Nullable even though this
        // override does not repeat the annotation.
        return roomRightChatView.addMessage(item);
    }

    @Override
    public void setAdapter2(RoomView room) {
        this.room = room;
        roomRightChatView.bind(room);
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public int getLayoutId() {
        // ChatListMessView and ChatListNewView use the same layout. The binding requires it to
        // contain a RoomMidChatView with id room_right_chat_view.
        return R.layout.view_sub_chat_list_info_1;
    }

    @Override
    public void setItems(List<RoomChatMessage> list) {
        // This only replaces the items. Unlike ChatListAllView, it does not call refreshAdapter
        // or refreshList, so redrawing is left to the caller.
        roomRightChatView.setMessages(list);
    }

    @Override
    public void updateItems(List<RoomChatMessage> list) {
        // Delegating here means any later change to setItems also applies to this path.
        setItems(list);
    }

    @Override
    public void refreshList() {
        roomRightChatView.refreshList();
    }
}
