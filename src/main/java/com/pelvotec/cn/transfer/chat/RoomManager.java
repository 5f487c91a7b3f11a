/*
 * Sends voice-room (home*) requests over the WebSocket and dispatches the room events it receives.
 * Most senders build a JSONObject with homeId and an access token and return the CallbackBuilder
 * from sendWithCallbackNoExt; sendRoomMessage uses plain send and returns nothing. An incoming
 * result goes to the message router when it has a stub transfer for the event; otherwise it goes
 * to the single callback and then to each child listener, synchronously inside onResult.
 */
package com.pelvotec.cn.transfer.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.event.manager.EventCallbackManagerBase;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.transfer.callback.EventCallback;
import com.pelvotec.cn.transfer.chat.event.BaseSender;
import com.pelvotec.cn.transfer.chat.event.SendEventManager;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.pelvotec.cn.transfer.websocket.contract.ModuleContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 语聊房/派对
 */
public class RoomManager extends BaseSender implements ModuleContract<EventCallback<JSONObject>> {

    private static final String TAG = "RoomManager";

    public RoomManager(WebSocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public void onResult(String event, JSONObject jsonObject) {
        EventCallbackManagerBase messageRouter = getManager().getMessageRouter();
        // Routed events are handled only by the router; neither the callback nor the child
        // listeners see them.
        if (messageRouter.hasStubTransfer(event)) {
            messageRouter.dispatchEvent(event, jsonObject);
        } else {
            if (callback != null) {
                callback.onEvent(event, jsonObject);
            }

            // The null check covers the list not existing until the first addChildListener.
            if (childListeners != null && !childListeners.isEmpty()) {
                for (RoomChildListener listener : childListeners) {
                    listener.onRoomEvent(event, jsonObject);
                }
            }
        }
    }


    /**
     * 获取房间
     */
    public SendEventManager.CallbackBuilder fetchRoom(String homeId) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("token", DbHelper.getWsAccessToken());
        return sendWithCallbackNoExt(object, "home2");
    }

    /**
     * 更新麦位
     */
    public SendEventManager.CallbackBuilder updateMicUser(String homeId, int authority, String adminId, String micUserId) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        // seat is left out when authority is 0 or negative, and an empty adminId is sent as the
        // number -1 instead of a string. Example: authority 2 with adminId "" gives seat 2 and
        // adminId -1.
        if (authority > 0) object.put("seat", authority);
        object.put("adminId", TextUtils.isEmpty(adminId) ? -1 : adminId);
        object.put("token", DbHelper.getWsAccessToken());
        object.put("micUserId", micUserId);
        return sendWithCallbackNoExt(object, "home4");
    }

    /**
     * 设置房间是否全开麦或全闭麦
     */
    public SendEventManager.CallbackBuilder setRoomState(String homeId, boolean isSilence) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        // Uses getAccessToken rather than the getWsAccessToken used by most room requests;
        // setMusic does the same.
        object.put("token", DbHelper.getAccessToken());
        object.put("state", isSilence);
        return sendWithCallbackNoExt(object, "home10");
    }

    /**
     * 设置房间权限
     */
    public SendEventManager.CallbackBuilder setRoomAuthor(String homeId, String userId, int authority) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("token", DbHelper.getWsAccessToken());
        object.put("userId", userId);
        object.put("author", authority);
        return sendWithCallbackNoExt(object, "home6");
    }

    /**
     * Same fields as updateMicUser, except that seat is always sent, even when 0, and the event is
     * home3.
     */
    public SendEventManager.CallbackBuilder updateMicSeat(String homeId, int authority, String adminId, String micUserId) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("seat", authority);
        object.put("adminId", TextUtils.isEmpty(adminId) ? -1 : adminId);
        object.put("token", DbHelper.getWsAccessToken());
        object.put("micUserId", micUserId);
        return sendWithCallbackNoExt(object, "home3");
    }

    /**
     * 房间倒数计时相关
     */
    public SendEventManager.CallbackBuilder sendCountdown(int state, int countdownTime, int diamond, int totalDiamond) {
        // Carries no homeId or token; only the four counters are sent to home107.
        JSONObject object = new JSONObject();
        object.put("state", state);
        object.put("countdownTime", countdownTime);
        object.put("diamond", diamond);
        object.put("totalDiamond", totalDiamond);
        return sendWithCallbackNoExt(object, "home107");
    }

    public void sendChatMessage(String homeId, String msg, String userAvatar, String userNick, String sendUserId, int sex) {
        // Chat text goes out as messageType 3 with chatRoomType 0.
        sendRoomMessage(homeId, 3, msg, 0, buildUserInfo(userAvatar, userNick, sendUserId, sex));
    }

    public void sendNoticeToRoom(String homeId, String msg, String userAvatar, String userNick, String sendUserId, int sex) {
        // A notice goes out as messageType 5 with chatRoomType 1.
        sendRoomMessage(homeId, 5, msg, 1, buildUserInfo(userAvatar, userNick, sendUserId, sex));
    }


    /**
     * 发送房间消息，userData 为空时不附带
     */
    public void sendRoomMessage(String homeId, int messageType, String msg, int chatRoomType, JSONObject userData) {

        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("messageType", messageType);
        object.put("chatRoomType", chatRoomType);
        object.put("msg", msg);
        if (userData != null) {
            object.put("userData", userData);
        }
        // Uses plain send, so the caller gets no CallbackBuilder for home1.
        send(object, "home1");
    }

    private JSONObject buildUserInfo(String avator, String nickname, String userId, int sex) {
        JSONObject userData = new JSONObject();
        // The key is spelled "avator" as written; changing it changes the JSON field name.
        userData.put("avator", avator);
        userData.put("nickname", nickname);
        userData.put("userId", userId);
        userData.put("sex", sex);
        return userData;
    }

    public SendEventManager.CallbackBuilder sendGift(String homeId, int number, String giftId, List<String> userIds, String roomGiftType) {
        // roomGiftType is passed through unchanged as the type field.
        return sendGiftToUsers(homeId, number, giftId, userIds, roomGiftType);
    }

    /**
     * 发送背包礼物
     */
    public SendEventManager.CallbackBuilder sendKnapsackGift(String homeId, int number, String giftId, List<String> userIds, int knapsacksType) {

        // Same payload as sendGiftToUsers, but with type fixed to "2" and an extra knapsacksType;
        // a count of 0 also adds clear=true.
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("token", DbHelper.getWsAccessToken());
        object.put("count", number);
        object.put("giftId", giftId);
        object.put("userIds", userIds);
        object.put("type", "2");
        object.put("knapsacksType", knapsacksType);
        if (number == 0) {
            object.put("clear", true);
        }
        return sendWithCallbackNoExt(object, "home8");
    }

    public SendEventManager.CallbackBuilder sendGiftBonus(String homeId, int number, String giftId, List<String> userIds) {
        // Bonus gifts go to the same home8 event with type "4".
        return sendGiftToUsers(homeId, number, giftId, userIds, "4");
    }

    /**
     * 发送礼物
     */
    private SendEventManager.CallbackBuilder sendGiftToUsers(String homeId, int number, String giftId, List<String> userIds, String type) {
        // Shared by sendGift and sendGiftBonus. Example: sendGiftBonus with number 3 sends count 3
        // and type "4" to home8.
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("token", DbHelper.getWsAccessToken());
        object.put("count", number);
        object.put("giftId", giftId);
        object.put("userIds", userIds);
        object.put("type", type);
        // A count of 0 adds clear=true; for any other count the field is absent.
        if (number == 0) {
            object.put("clear", true);
        }
        return sendWithCallbackNoExt(object, "home8");
    }


    /**
     * 关闭房间
     */
    public SendEventManager.CallbackBuilder closeRoom(String homeId) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("token", DbHelper.getWsAccessToken());
        return sendWithCallbackNoExt(object, "home7");
    }

    /**
     * 保存进房记录 (home3, the one room event without a sender)
     */
    public SendEventManager.CallbackBuilder saveRoomRecord(String homeId, String uidAuthorization) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("token", DbHelper.getWsAccessToken());
        object.put("uidAuthorization", uidAuthorization);
        // Goes to home3, the same event as updateMicSeat, but carries uidAuthorization and no seat
        // or admin fields.
        return sendWithCallbackNoExt(object, "home3");
    }

    /**
     * 退出房间
     */
    public SendEventManager.CallbackBuilder exitRoom(String homeId) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("token", DbHelper.getWsAccessToken());
        return sendWithCallbackNoExt(object, "home5");
    }


    /**
     * 同步背景音乐
     */
    public SendEventManager.CallbackBuilder setMusic(String homeId, String musicId) {
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("token", DbHelper.getAccessToken());
        object.put("musicId", musicId);
        return sendWithCallbackNoExt(object, "home9");
    }

    /**
     * Single event callback; setCallback(false) and clearCallback set it to null but leave the
     * child listeners registered.
     */
    private EventCallback<JSONObject> callback;


    public interface RoomChildListener {
        void onRoomEvent(String event_key, JSONObject data);
    }

    /**
     * Created on the first add and null until then, which onResult and the remove and clear
     * methods check for.
     */
    private List<RoomChildListener> childListeners;

    public void addChildListener(RoomChildListener childListener) {
        if (childListeners == null) childListeners = new ArrayList<>();
        // A listener already present, by equals, is not added again.
        if (childListeners.contains(childListener)) return;
        childListeners.add(childListener);
    }

    public void removeChildListener(RoomChildListener childListener) {
        if (childListeners == null) return;
        childListeners.remove(childListener);
    }

    public void clearChildListeners() {
        if (childListeners != null) childListeners.clear();
    }

    @Override
    public void setCallback(boolean enabled, EventCallback<JSONObject> callback) {
        if (enabled) this.callback = callback;
        else clearCallback();
    }


    @Override
    public void clearCallback() {
        this.callback = null;
    }

}
