/*
 * Sends one-to-one chat and revoke messages over the WebSocket client or the HTTP chat API, and
 * turns incoming socket results into ChatMessage events. onResult first drops any response whose
 * "code" is non-zero. It then hands the key to a waiting stub on the message router if one exists;
 * otherwise, only while a callback is set, it parses "data", filters by key and posts it with
 * postEvent. onThreadEvent passes ChatMessage events to the callback, and setEnabled(true)
 * installs the internal dispatcher so each registered DataObserver receives every message.
 */
package com.pelvotec.cn.transfer.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.event.manager.EventCallbackManagerBase;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.pelvotec.cn.websocket.WsEmpty;
import com.pelvotec.cn.transfer.callback.DataObserver;
import com.pelvotec.cn.transfer.callback.EventCallback;
import com.pelvotec.cn.transfer.chat.event.BaseSender;
import com.pelvotec.cn.transfer.websocket.contract.RoomContract;
import com.pelvotec.cn.transfer.websocket.contract.Switchable;

import io.netty.channel.ChannelFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * 处理发送消息和收消息
 */
public class TransferManager extends BaseSender implements RoomContract, Switchable {

    private static final String TAG = "TransferManager";
    /**
     * Receiver of parsed chat events; while it is null, onResult stops after the error and router
     * checks.
     */
    private EventCallback<ChatMessage> callback;
    /**
     * Observers fed by dispatcher; addObserver keeps each instance at most once.
     */
    private List<DataObserver<ChatMessage>> observers;
    private ScheduledFuture<?> scheduledTask;
    /**
     * 发送消息
     *
     * @param toUid    接收方ID
     * @param msgType  消息类型
     * @param content  消息内容
     * @param duration 时长，为0时不传
     */

    private ChannelFuture sendOneChat(String toUid, int msgType, String content, int duration, String h5map, String transfer) {

        // Optional fields are left out rather than sent empty: duration 0 and a null or empty
        // h5map drop those keys, e.g. duration 5 with h5map "" gives a payload with duration but
        // no h5map.
        JSONObject params = new JSONObject();
        if (duration != 0) {
            params.put("duration", duration);
        }
        if (!TextUtils.isEmpty(h5map)) {
            params.put("h5map", h5map);
        }
        params.put("toUid", toUid);
        params.put("msgType", msgType);
        params.put("content", content);
        // The send time in milliseconds doubles as the message id, so two sends in the same
        // millisecond share an id.
        params.put("messageId", System.currentTimeMillis());
        // Grade id and icon come from the locally stored profile of the current user at send time.
        params.put("gradeId", DbHelper.getMyInfo().getGradeId());
        params.put("gradeIcon", DbHelper.getMyInfo().getGradeIcon());
        params.put("transfer", transfer);
        return send(params, "oneChat");
    }



    private void addObserver(DataObserver<ChatMessage> observer) {
        // contains compares with equals, so registering the same observer twice leaves one entry
        // and it is notified once per message.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private void removeObserver(DataObserver<ChatMessage> observer) {
        observers.remove(observer);
    }

    /**
     * 撤回
     */
    public ChannelFuture revokeMessage(String fromId, String toUid, String messageId) {
        // messageId is passed through as a string, and the timestamp is taken at call time, not
        // from the revoked message.
        JSONObject params = new JSONObject();
        params.put("fromId", fromId);
        params.put("toUid", toUid);
        params.put("messageId", messageId);
        params.put("timestamp", System.currentTimeMillis());
        return send(params, "revoke");
    }

    public TransferManager(WebSocketClient manager) {
        super(manager);
        initMainThreadHandler();
        // Created here so that setObserver and dispatcher can rely on a non-null list from
        // construction on.
        observers = new ArrayList<>();
    }

    @Override
    public void clearCallback() throws Exception {

    }

    @Override
    public void setCallback(boolean enable, EventCallback<ChatMessage> callback) throws Exception {
        // Enabling replaces any earlier callback with the given one.
        if (enable) this.callback = callback;
        else this.clearCallback();
    }

    public void setObserver(boolean enable, DataObserver<ChatMessage> observer) {
        if (enable) {
            this.addObserver(observer);
        } else {
            this.removeObserver(observer);
        }
    }

    /**
     * Fans each event out to all observers in registration order; the key is ignored, the return
     * is always null, and with no observers it only logs.
     */
    EventCallback<ChatMessage> dispatcher = new EventCallback<ChatMessage>() {
        @Override
        public WsEmpty onEvent(String key, ChatMessage data) {
            if (observers.isEmpty()) {
                LogUtils.info(TAG, "eventCallback: listObserver empty");
                return null;
            }
            for (DataObserver<ChatMessage> messageObserver : observers) {
                messageObserver.onData(data);
            }

            return null;
        }
    };

    @Override
    public void setEnabled(boolean enable) throws Exception {
        // Enabling routes onThreadEvent deliveries through dispatcher to the observer list.
        setCallback(enable, dispatcher);
    }

    @Override
    public void onResult(String key, JSONObject event) {

        // The error check runs before routing, so a non-zero code, e.g. {"code":3,"msg":"busy"},
        // shows "busy" as a debug toast and neither router stubs nor the callback see the event; a
        // missing "response" or "code" passes through.
        JSONObject communicationData = event.getJSONObject("response");
        if(communicationData!=null&&communicationData.containsKey("code")){
            int errorCode = communicationData.getInteger("code");
            if(errorCode != 0){
                ToastKt.debugToast(communicationData.getString("msg"));
                return;
            }
        }
        EventCallbackManagerBase<String> messageRouter = manager.getMessageRouter();
        // A stub registered for this key takes the raw event, and the chat handling below is
        // skipped.
        if (messageRouter.hasStubTransfer(key)) {
            messageRouter.dispatchEvent(key, event);
            return;
        }else if(callback!=null){
            // Handled directly through ImHelper with the data's messageId and userId, and never
            // posted as a ChatMessage.
            if (key.equals("user208")) {
                //撤回消息
                long messageId = event.getJSONObject("data").getLongValue("messageId");
                String userId = event.getJSONObject("data").getString("userId");
                ImHelper.getInstance().revokeMessageAsync(messageId,userId);
                return;
            }
            ChatMessage message = event.getObject("data", ChatMessage.class);
            // A returnOneChat whose sender and receiver are both the current user is dropped.
            if (key.equals("returnOneChat")) {
                String currUserId;
                currUserId = DbHelper.getUserId2();
                if (message.getToUid().equals(currUserId)
                        && message.getUserId().equals(currUserId)) {
                    return;
                }
            }
            // sendStatus(true, 1) runs only for an incoming oneChat from another user whose chat
            // is not open, that is not a hello, not a stranger small note, and not a stranger
            // message while the user's stranger setting is 0.
            if (key.equals("oneChat") && (!ImHelper.getInstance().isCurrentChat(message.getUserId())) && (!DbHelper.getUserId2().equals(message.getUserId())&&(!(message.isStranger()&&message.isSmallNotes()))&&!(message.isStranger()&&!message.isSmallNotes()&& DbHelper.getMyInfo().getStranger()==0))&&!message.getSayHello()) {
                ImHelper.sendStatus(true, 1);
            }
            // The server timeStamp wins; when it is absent the local clock is used, so every
            // posted message carries a timestamp.
            message.setTimeStamp(event.getLong("timeStamp") == null ? System.currentTimeMillis() : event.getLong("timeStamp"));
            postEvent(key, message);
        }
    }

    @Override
    public void onThreadEvent(String key, Object event) {
        // Non-ChatMessage events, and events that arrive while no callback is set, are dropped
        // without notice.
        if (!(event instanceof ChatMessage) || callback == null) return;
        callback.onEvent(key, (ChatMessage) event);
    }


    public void sendMessage(ChatMessage chatMessage) {
        String toUid = chatMessage.getToUid();
        int msgType = chatMessage.getMsgType();
        String content = chatMessage.getContent();
        int duration = chatMessage.getDuration();
        String transfer = chatMessage.getTransfer();

        // Type 9 goes to the transfer endpoint with the transfer field; every other type uses
        // sendChat, which omits it. Both send the current time string as the client id and do
        // nothing with the emitted value.
        if (msgType == 9) {
            ApiHolder.getRadioApi().sendChatWithTransfer(content, String.valueOf(System.currentTimeMillis()), msgType, toUid
                    , duration, transfer)
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object object) {

                        }
                    });
        } else {
            ApiHolder.getRadioApi().sendChat(content, String.valueOf(System.currentTimeMillis()), msgType, toUid
                    , duration)
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object object) {

                        }
                    });
        }

    }

    public void sendTransferMessage(ChatMessage chatMessage){
        String toUid = chatMessage.getToUid();
        int msgType = chatMessage.getMsgType();
        String content = chatMessage.getContent();
        int duration = chatMessage.getDuration();
        String transfer = chatMessage.getTransfer();
            // Unlike sendMessage, this uses the transfer endpoint for every msgType.
            ApiHolder.getRadioApi().sendChatWithTransfer(content, String.valueOf(System.currentTimeMillis()), msgType, toUid
                    , duration, transfer)
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object object) {

                        }
                    });
    }


}
