/*
 * Base class for event managers that build JSON request parameters and send commands of type T
 * through a WebSocket client. Every parameter it builds carries the current user id and platform
 * info. Subclasses decide how a message is wrapped and sent. initMainThreadHandler must run before
 * postEvent: it registers this manager with the client's message router and keeps the router's
 * handler, and until then postEvent does nothing.
 */
package com.ixrivex.common_data.event2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.event.manager.EventCallbackManagerBase;
import com.ixrivex.common_data.response.DataCallback;
import com.ixrivex.common_data.websocket.WebSocketClientBase;
import com.ixrivex.common_data.utils.LogUtils;

import io.netty.channel.ChannelFuture;

import org.jetbrains.annotations.NotNull;

public abstract class EventManagerBase<T> implements DataCallback<T>, EventCallbackManagerBase.SwitchThread<T> {
    private static final String TAG = "EventBaseManager";

    protected WebSocketClientBase<T> manager;
    /**
     * Null until initMainThreadHandler runs; postEvent checks it before posting anything.
     */
    private Handler mainHandler;

    public EventManagerBase(WebSocketClientBase<T> serManager) {
        this.manager = serManager;
    }

    @NotNull
    protected JSONObject buildMessageParams(String roomId, String messageText) {
        JSONObject params = new JSONObject();
        params.put("homeId", roomId);
        params.put("text", messageText);

        // The same id is written under both the userId and user_id keys.
        String userId = currentUserId();
        params.put("userId", userId);
        params.put("user_id", userId);
        addPlatformInfo(params);
        return params;
    }

    protected JSONObject buildDefaultParams() {
        return buildUserParams(currentUserId());
    }

    protected JSONObject buildUserParams(String userId) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        addPlatformInfo(params);
        return params;
    }

    protected final String currentUserId() {
        return CommonConfig.getCurrentUserId();
    }

    public WebSocketClientBase<T> getManager() {
        return manager;
    }

    /**
     * Passes null as beforeDataWrap, so subclass doSend implementations must accept it.
     */
    protected ChannelFuture send(JSONObject afterDataWrap, T cmd) {
        return doSend(afterDataWrap, null, cmd);
    }

    protected EventCallbackManagerBase<T>.StubTransfer<T> sendWithCallback(JSONObject afterDataWrap, T cmd) {
        return doSendWithCallback(afterDataWrap, null, cmd);
    }

    protected abstract ChannelFuture doSend(JSONObject afterDataWrap, JSONObject beforeDataWrap, T cmd);

    protected abstract EventCallbackManagerBase<T>.StubTransfer<T> doSendWithCallback(JSONObject afterDataWrap, JSONObject beforeDataWrap, T cmd);

    //异步切换到主线程
    public void postEvent(T cmd, Object message) {
        EventCallbackManagerBase<T> routerManager;
        if (mainHandler != null) {
            routerManager = manager.getMessageRouter();
            Message msg = mainHandler.obtainMessage();
            msg.what = 3;
            Bundle b = new Bundle();
            // Only String and Integer commands go into the bundle under key_event; other command
            // types leave the bundle empty while arg2 and obj are still set.
            if (cmd.getClass() == String.class) {
                b.putString("key_event", (String) cmd);
            } else {
                if (cmd.getClass() == Integer.class) {
                    b.putInt("key_event", (Integer) cmd);
                }
            }
            msg.setData(b);
            // arg2 holds the id the router reports for this manager, which was registered with it
            // in initMainThreadHandler.
            msg.arg2= routerManager.getSwitchThreadId(this);
            msg.obj = message;
            msg.sendToTarget();
        }
    }

    public void initMainThreadHandler() {
        LogUtils.info(TAG, "getMainThreadCallbackHandler: " + this);
        EventCallbackManagerBase<T> messageRouter = manager.getMessageRouter();
        messageRouter.addSwitchThread(this);
        mainHandler = messageRouter.getHandler();
    }

    /**
     * Empty default; subclasses override it to handle events on the switched thread.
     */
    @Override
    public void onThreadEvent(T cmd, Object message) {
    }

    /**
     * Null params are ignored; otherwise app_platform is set, replacing any earlier value.
     */
    protected void addPlatformInfo(JSONObject params) {
        if (params != null) {
            params.put("app_platform", CommonConfig.getSdkMajor());
        }
    }
}
