/*
 * Callback contract for delivering a loaded list of room chat messages, or for signalling that the
 * list was cleared.
 */
package com.pelvotec.cn.activity.room.main.sub;

import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;

import java.util.List;

public interface RoomListCallback {

    void onDataLoaded(List<RoomChatMessage> list);

    void onDataCleared();

}
