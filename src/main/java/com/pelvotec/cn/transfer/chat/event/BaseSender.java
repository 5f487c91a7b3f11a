/*
 * Wraps outgoing payloads in a MessageEntity carrying the key, data and optional ext, and sends
 * them through the WebSocketClient. Plain sends return the Netty ChannelFuture, while callback
 * sends go through sendWithRoute and return a SendEventManager.CallbackBuilder for registering
 * response handlers. onResult does nothing here, leaving result handling to subclasses.
 */
package com.pelvotec.cn.transfer.chat.event;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.websocket.WebSocketClientBase;
import com.ixrivex.common_data.event2.EventManagerBase;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.pelvotec.cn.ws.bean.MessageEntity;

import io.netty.channel.ChannelFuture;

public class BaseSender extends EventManagerBase<String> {

    public BaseSender(WebSocketClientBase<String> manager) {
        super(manager);
    }

    @Override
    public WebSocketClient getManager() {
        // Narrows the inherited manager; throws ClassCastException if built with any other
        // WebSocketClientBase.
        return (WebSocketClient) super.getManager();
    }

    @Override
    protected ChannelFuture doSend(JSONObject data, JSONObject ext, String responseKey) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setKey(responseKey);
        messageEntity.setData(data);
        // Only plain sends are stamped; doSendWithCallback sets no timestamp.
        messageEntity.setTimeStamp(System.currentTimeMillis());
        if (ext != null) {
            messageEntity.setExt(ext);
        }
        return manager.sendMessage(messageEntity);
    }

    @Override
    protected SendEventManager.CallbackBuilder doSendWithCallback(JSONObject data, JSONObject ext, String key) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setKey(key);
        messageEntity.setData(data);

        if (ext != null) {
            messageEntity.setExt(ext);
        }

        // The cast holds only if sendWithRoute returns a CallbackBuilder; otherwise it throws
        // ClassCastException.
        return (SendEventManager.CallbackBuilder) manager.sendWithRoute(messageEntity);
    }

    protected SendEventManager.CallbackBuilder sendWithCallbackNoExt(JSONObject data, String key) {
        return doSendWithCallback(data,null,key);
    }

    @Override
    public void onResult(String key, JSONObject communicationData) {

    }
}
