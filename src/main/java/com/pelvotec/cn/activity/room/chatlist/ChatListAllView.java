/*
 * Chat list tab that passes each ChatListActions call to one RoomMidChatView bound from its
 * layout. A caller first attaches a room with setAdapter2, then feeds messages through
 * addChatItem, createChatItem or setItems. setItems always refreshes the adapter after replacing
 * the messages. setChatVisible hands its scroll-to-bottom flag straight to notifyUpdateList.
 */
package com.pelvotec.cn.activity.room.chatlist;

import android.content.Context;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.main.RoomMidChatView;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.base.event.EventMessage;

import java.util.List;

/**
 * Tab view for all chat messages. Unlike the other chat list tabs, it calls resetToBottomMargin on
 * its chat view and redraws on the first setItems call.
 */
public class ChatListAllView extends MPagerSub1View implements ChatListActions {

    @BindView(R.id.room_right_chat_view)
    RoomMidChatView roomRightChatView;
    private RoomView room;
    /**
     * Set to false after the first setItems call, even when that list is empty. From then on,
     * setItems only refreshes the adapter.
     */
    private boolean firstLoad = true;

    public ChatListAllView(Context context, String title) {
        super(context, title);

        // roomRightChatView is used as soon as super returns, so it must already be bound by that
        // point.
        roomRightChatView.resetToBottomMargin();
    }

    public void setChatVisible(boolean isScrollBottom) {
        roomRightChatView.notifyUpdateList(isScrollBottom);
    }


    @Override
    public void clearChats() {
        roomRightChatView.clearMessages();
    }

    @Override
    public void addChatItem(RoomChatMessage item) {
        roomRightChatView.addItem(item);
    }

    @Nullable
    @Override
    public RoomChatMessage createChatItem(EventMessage<JSONObject> item) {
        // Returns whatever addMessage builds from the event, which the interface allows to be
        // null.
        return roomRightChatView.addMessage(item);
    }

    @Override
    public void setAdapter2(RoomView room) {
        this.room = room;
        roomRightChatView.bind(room);
    }

    @Override
    public void refreshList() {
        roomRightChatView.refreshList();
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_chat_list_info;
    }

    @Override
    public void setItems(List<RoomChatMessage> items) {
        roomRightChatView.setMessages(items);
        roomRightChatView.refreshAdapter();
        // only refresh automatically on the first load
        if (firstLoad) {
            roomRightChatView.refreshList();
        }
        firstLoad = false;
    }

}
