/*
 * Delivers the connection result and handles logout over the WebSocket. notifySuccess and
 * notifyFailure post type "1" or "2", and onThreadEvent turns those into calls on the one
 * registered Callback: success delivers the ConnectResult once and then drops the callback,
 * failure reports progress 0 and keeps it. Any result routed to onResult closes the socket.
 */
package com.pelvotec.cn.transfer.chat;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.bean.connect.ConnectResult;
import com.ixrivex.common_data.websocket.listener.Callback;
import com.pelvotec.cn.transfer.chat.event.BaseSender;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.umeng.analytics.MobclickAgent;

public class LoginManager extends BaseSender {

    private static final String TAG = "LoginManager";

    private Callback<ConnectResult> callback;
    public static final String TYPE_SUCCESS = "1";
    public static final String TYPE_FAILURE = "2";

    public LoginManager(WebSocketClient socketClient) {
        super(socketClient);
        initMainThreadHandler();
    }


    public void notifySuccess(Object result) {
        postEvent(TYPE_SUCCESS, result);
    }

    public void notifyFailure(int code) {
        postEvent(TYPE_FAILURE, code);
    }

    /**
     * 收到事件即关闭WebSocket
     *
     * @param event  The identifier for the event.
     * @param result The object containing the event result.
     */
    @Override
    public void onResult(String event, JSONObject result) {
        closeWebSocket();
    }

    /**
     * 关闭WebSocket
     */
    public void closeWebSocket() {
        // Records the close as an analytics event, then tears down in this order: close the
        // channel, clear the URL, reset the reconnect delay, stop the executor.
        MobclickAgent.onEvent(AppBase.getContext(), "ws_close", "用户退出 关闭WS连接");
        manager.closeChannel();
        manager.clearUrl();
        manager.resetReconnectDelay();
        manager.stopExecutor();
    }


    @Override
    public void onThreadEvent(String type, Object data) {
        switch (type) {
            case TYPE_SUCCESS:
                // data must be a ConnectResult, or the cast throws ClassCastException; clearing
                // the callback afterwards means a later success is not delivered to it.
                if (callback != null) callback.onSuccess((ConnectResult) data);
                this.callback = null;
                break;
            case TYPE_FAILURE:
                if (callback != null) callback.onProgress(0);
                break;
        }
    }


    public void setCallback(Callback<ConnectResult> callback) {
        this.callback = callback;
    }


}
