/*
 * Handles broadcast-hall traffic over the shared WebSocket client. Incoming results enter
 * onResult, which lets the message router take the event first when it has a stub transfer for it
 * and then runs processEvent; processEvent turns the payload into a BroadcastMessage and posts it
 * under the event name, and onThreadEvent hands posted messages to the single callback. With
 * setEnabled(true) that callback is defaultCallback, which fans each message out to the
 * subscribers whose key equals the event name. Outgoing work is binding the user (user205) and
 * sending common or headline messages (radio11), whose int fields are the ordinals of the enums
 * below.
 */
package com.pelvotec.cn.transfer.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.event.manager.EventCallbackManagerBase;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.message.RemindUser;
import com.pelvotec.cn.tools.at_edittext.AtUser;
import com.pelvotec.cn.transfer.callback.DataObserver;
import com.pelvotec.cn.transfer.callback.EventCallback;
import com.pelvotec.cn.transfer.chat.event.BaseSender;
import com.pelvotec.cn.transfer.chat.event.SendEventManager;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.pelvotec.cn.websocket.WsEmpty;
import com.pelvotec.cn.transfer.websocket.contract.BroadcastApi;

import io.netty.channel.ChannelFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广播
 */
public class BroadcastHallManager extends BaseSender implements BroadcastApi {

    private static final String TAG = "BroadcastHallManager";

    /**
     * initMainThreadHandler runs once here, at construction; LoginManager does the same, while
     * RoomManager and SystemManager do not.
     */
    public BroadcastHallManager(WebSocketClient socketClient) {
        super(socketClient);
        initMainThreadHandler();
    }


    /**
     * When the router has a stub transfer for the event, processing is handed to the router's
     * SimpleCallback, and the return keeps the direct processEvent call below from running as
     * well; otherwise the event is processed at once.
     */
    @Override
    public void onResult(String event, JSONObject jsonObject) {
        EventCallbackManagerBase messageRouterBase = getManager().getMessageRouter();
        if (messageRouterBase.hasStubTransfer(event)) {
            messageRouterBase.dispatchEventData(event, jsonObject, new EventCallbackManagerBase.SimpleCallback() {
                @Override
                public void onCallback() {
                    processEvent(event, jsonObject);
                }
            });
            return;
        }
        processEvent(event, jsonObject);
    }

    /**
     * Only radio119 carries its payload under "data"; every other event is read from "response". A
     * missing object is logged and dropped, so nothing is posted. Example: {"response":{...}} for
     * radio11 becomes a BroadcastMessage posted under "radio11", while {"data":null} for radio119
     * only logs.
     */
    private void processEvent(String event, JSONObject jsonObject) {
        JSONObject result;
        if (event.equals("radio119")) {
            result = jsonObject.getJSONObject("data");
        } else {
            result = jsonObject.getJSONObject("response");
        }

        if (result == null) {
            LogUtils.error(TAG, "BroadcastHallManager processEvent: 获取 key 失败");
            return;
        }

        BroadcastMessage message = result.toJavaObject(BroadcastMessage.class);
        postEvent(event, message);
    }


    /**
     * Re-sends the bind request only if the last bindUser call passed true; after bindUser(false),
     * or if bindUser was never called, nothing is sent.
     */
    public void rebind() {
        if (bound) bindUser(true);
    }

    /**
     * 发送隐藏头条广播内容的本地事件
     */
    public void sendHiddenBanner() {
        // Posts an empty BroadcastMessage locally and sends nothing over the socket; while
        // defaultCallback is the callback, subscribers registered under exactly this key receive
        // it.
        postEvent("隐藏头条广播内容", new BroadcastMessage());
    }


    /**
     * The item is dropped when no callback is set or the data is not a BroadcastMessage, so other
     * kinds of posted data never reach the callback.
     */
    @Override
    public void onThreadEvent(String type, Object data) {
        if (callback != null && data instanceof BroadcastMessage) {
            callback.onEvent(type, (BroadcastMessage) data);
        }
    }


    /**
     * Sent as its ordinal: NULL 0, TEXT 1, PIC 2, EMOTION 3, LOVE_520 4, matching the codes on the
     * send methods, so reordering or inserting constants changes what goes over the wire.
     */
    public enum ContentType {
        NULL,
        TEXT,
        PIC,
        EMOTION,
        LOVE_520,

    }


    /**
     * Sent as its ordinal in messageType: COMMON is 1 and HEADLINE is 2, so the order of the
     * constants is part of the wire format.
     */
    public enum MessageType {
        NULL,
        COMMON,
        HEADLINE,
        SYSTEM,
        DELETE,//删除消息
        REVOKE,//撤消消息
        LOVE_520,



    }

    /**
     * The one receiver of posted messages; setCallback(true, ...) replaces it, and
     * setCallback(false) leaves it as it is because that path only clears the subscribers.
     */
    private EventCallback<BroadcastMessage> callback;

    /**
     * Every subscriber whose key equals the event name gets the message, in registration order,
     * several if several share the key; with no subscribers it returns at once. It always returns
     * null.
     */
    EventCallback<BroadcastMessage> defaultCallback = new EventCallback<BroadcastMessage>() {
        @Override
        public WsEmpty onEvent(String key, BroadcastMessage message) {
            if (subscribers.isEmpty()) return null;
            for (NamedSubscriber<BroadcastMessage> subscriber : subscribers) {
                if (subscriber.getKey().equals(key)) {
                    subscriber.onData(message);
                }
            }
            return null;
        }
    };
    /**
     * Registered subscribers; addSubscriber skips duplicates by equals, and clearCallback empties
     * the list.
     */
    private ArrayList<NamedSubscriber<BroadcastMessage>> subscribers = new ArrayList<>();

    /**
     * Subscriber tied to one event key; onData does nothing here, so a caller overrides it to act
     * on messages with that key.
     */
    public static class NamedSubscriber<T> implements NamedListener<T> {
        private String key;

        public NamedSubscriber(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public void onData(T args) {

        }
    }

    /**
     * Package-private contract pairing a DataObserver with the key it listens for.
     */
    interface NamedListener<T> extends DataObserver<T> {
        String getKey();
    }


    /**
     * 添加监听器
     *
     * @param listener NamedListener 实例
     */
    public void addSubscriber(NamedSubscriber<BroadcastMessage> listener) {
        if (listener == null) return;
        // Duplicates, by equals, are skipped, so a listener added twice is still notified once per
        // matching message.
        if (!subscribers.contains(listener)) subscribers.add(listener);
    }

    /**
     * 移除监听器
     *
     * @param listener NamedListener 实例
     */
    public void removeSubscriber(NamedSubscriber<BroadcastMessage> listener) {
        if (listener == null) return;
        if (subscribers.contains(listener)) subscribers.remove(listener);
    }

    /**
     * Enabling replaces the current callback; disabling goes through clearCallback, which empties
     * the subscriber list.
     */
    @Override
    public void setCallback(boolean enabled, EventCallback<BroadcastMessage> callback) {
        if (enabled) {
            this.callback = callback;
        } else {
            clearCallback();
        }
    }

    /**
     * Turning on installs defaultCallback, which routes messages to subscribers by key; turning
     * off clears the subscribers.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setCallback(enabled, defaultCallback);
    }

    @Override
    public void clearCallback() {
        subscribers.clear();
    }

    /**
     * The bound flag is set before sending, so rebind repeats the last requested state whether or
     * not this write succeeds; the returned ChannelFuture lets the caller watch the write.
     */
    public ChannelFuture bindUser(boolean bind) {
        JSONObject object = new JSONObject();
        object.put("bind", bind);
        this.bound = bind;
        return send(object, "user205");
    }

    private boolean bound;

    /**
     * @param contentType 消息类型（0：未知，1：文字，2：图片，3：表情，4：520金币消耗公屏）
     */
    public SendEventManager.CallbackBuilder sendCommonMessage(String homeId,
                                                              String content,
                                                              ContentType contentType,
                                                              String replyContent,
                                                              int replyMessageType,
                                                              HashMap<String, AtUser> atUserList,
                                                              String id) {
        // A null or empty homeId is turned into "" before it goes into the payload.
        if (TextUtils.isEmpty(homeId)) homeId = "";
        final JSONObject object = buildMessageParams(homeId, "普通广播消息");
        // homeId is written explicitly again after the base parameters from buildMessageParams.
        object.put("homeId", homeId);
        object.put("token", DbHelper.getWsAccessToken());
        object.put("content", content);
        object.put("contentType", contentType.ordinal());
        object.put("messageType", MessageType.COMMON.ordinal());
        // Reply fields are sent only when the replied-to user id is non-empty; otherwise
        // replyContent and replyMessageType are ignored.
        if (!TextUtils.isEmpty(id)) {
            object.put("replyContent", replyContent);
            object.put("replyContentType", replyMessageType);
            object.put("replyUserId", id);
        }

//        atUserList->at被人列表,类型:list
//        { userId:  唯一id  ,
//                nickname: 昵称}
        if (atUserList == null || atUserList.isEmpty()) {
        } else {
            // Each AtUser becomes a RemindUser holding only userId and nickname; the map keys are
            // not sent, and the order follows HashMap iteration. A null or empty map leaves the
            // reminds field out.
            List<RemindUser> reminds = new java.util.ArrayList<>();
            for (Map.Entry<String, AtUser> userItem : atUserList.entrySet()) {
                RemindUser user = new RemindUser();
                AtUser atUser = userItem.getValue();
                user.setUserId(atUser.getUserId());
                user.setNickname(atUser.getNickname());
                reminds.add(user);
            }
            object.put("reminds", reminds);
        }

        // Common and headline messages share radio11 and differ in messageType (1 against 2) and
        // in their other fields.
        return sendWithCallbackNoExt(object, "radio11");
    }

    /**
     * @param contentType 消息类型（0：未知，1：文字，2：图片，3：表情，4：520金币消耗公屏）
     */
    public SendEventManager.CallbackBuilder sendHeadlineMessage(String homeId,
                                                                String userId,
                                                                String content,
                                                                String price,

                                                                ContentType contentType,
                                                                String replyUserId,
                                                                String replyContent,
                                                                HashMap<String, AtUser> atUserList
    ) {
        if (TextUtils.isEmpty(homeId)) homeId = "";

        // Unlike the common message, no token is added here; userId and price are sent, with price
        // going out as the given string.
        final JSONObject object = buildMessageParams(homeId, "付费广播消息");
        object.put("homeId", homeId);
        object.put("userId", userId);
        object.put("content", content);
        object.put("price", price);
        object.put("contentType", contentType.ordinal());
        object.put("messageType", MessageType.HEADLINE.ordinal());
        // A reply sends only replyContent and replyUserId; there is no reply content type field in
        // this payload.
        if (!TextUtils.isEmpty(replyUserId)) {
            object.put("replyContent", replyContent);
            object.put("replyUserId", replyUserId);
        }
//        atUserList->at被人列表,类型:list
//        { userId:  唯一id  ,
//                nickname: 昵称}
        if (atUserList == null || atUserList.isEmpty()) {
        } else {
            List<RemindUser> reminds = new java.util.ArrayList<>();
            for (Map.Entry<String, AtUser> userItem : atUserList.entrySet()) {
                RemindUser user = new RemindUser();
                AtUser atUser = userItem.getValue();
                user.setUserId(atUser.getUserId());
                user.setNickname(atUser.getNickname());
                reminds.add(user);
            }
            object.put("reminds", reminds);
        }

        return sendWithCallbackNoExt(object, "radio11");
    }

}
