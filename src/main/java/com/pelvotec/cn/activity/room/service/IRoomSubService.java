/*
 * Declares what a room sub-service adds to IRoomService: setting the room model, registering room,
 * status, update and online listeners, starting, stopping, refreshing and loading a room, and
 * reading the room id, room info and seat view.
 */
package com.pelvotec.cn.activity.room.service;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.callback.ErrorCallback;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomInfoHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.main.sub.RoomOnlineListener;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.service.IRoomService;

import io.reactivex.functions.Consumer;

public abstract interface IRoomSubService extends IRoomService {
    
    void setRoomInfoModel(RoomInfo room);

    void addRoomListener(RoomOnlineListener listener);
    void setStatusListener(RoomInfoHelper.ActionCallback listener);

    RoomInfo.HomeInfo getRoomInfo();
    
    void destroy3();

    @Nullable
    RoomView getSeatInfo();
    void refreshRoom();
   
    RoomInfo getChatMsgListener();
    
    void startRoom();

    void stopRoom();

    String getRoomId();
    
    /**
     * Takes an ErrorCallback and a Consumer of RoomInfo, so loading reports back through callbacks
     * rather than a return value.
     */
    void loadRoom(String roomId, RoomActivity roomActivity, ErrorCallback errorCallback, Consumer<RoomInfo> consumer);
    
    void addUpdateListener(RoomService.RoomMidView2 listener);
    void addOnlineListener(RoomService.RoomSideView listener);
}
