/*
 * Declares a routable provider for a live room: entering by URL, leaving, mic, reconnect, room
 * messages, online count, and showing or hiding a floating view. Callers get room events through a
 * RoomListener set with setRoomListener.
 */
package com.pelvotec.cn.service;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface IRoomService extends IProvider {
    
    void setMicEnabled(boolean enabled);
    void leaveRoom();
    void enterRoom(String livekitUrl);
    void release2();
    void clearRoom();
    void bindActivity(Activity activity);
    
    void sendRoomMessage(String action, JSONObject data);
    boolean isInRoom(String roomId);
    void reconnect();
    void attachView(View view);
    int getOnlineCount();
    void setRoomListener(RoomListener listener);
    
    void setFloating(boolean enabled);
    void hide();
    void show();
    boolean isShowing();
    
    /**
     * Callback for room events: a typed message string, or the room closing.
     */
    interface RoomListener {
        void onMessage(String msgType,String message);
        void onClose();
    }
}
