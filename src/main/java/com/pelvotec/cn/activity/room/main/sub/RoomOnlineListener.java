/*
 * Listener contract for room online list events: refresh, load-more and state-change signals, a
 * full loaded list, and a single updated item.
 */
package com.pelvotec.cn.activity.room.main.sub;

import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;

import java.util.List;

public interface RoomOnlineListener {

    void onRefresh();

    void onLoadMore();

    void onStateChanged();

    void onListLoaded(List<RoomChatMessage> list);

    void onItemUpdated(RoomChatMessage item);

}
