/*
 * Receives server system events and turns two of them into LuckyChestEvent posts on the event bus:
 * system302 opens a lucky chest with the URL from data.lucky_chest_url, system303 closes it, and
 * any other event is ignored. setCallback and clearCallback do nothing, so no callback receives
 * these events.
 */
package com.pelvotec.cn.transfer.chat;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.websocket.WebSocketClientBase;
import com.pelvotec.cn.common.event.LuckyChestEvent;
import com.pelvotec.cn.transfer.callback.EventCallback;
import com.pelvotec.cn.transfer.chat.event.BaseSender;
import com.pelvotec.cn.transfer.websocket.contract.ModuleContract;

/**
 * 接收系统消息（后台返回消息）
 */
public class SystemManager extends BaseSender implements ModuleContract<EventCallback<JSONObject>> {

    public SystemManager(WebSocketClientBase<String> base) {
        super(base);
    }

    public static final String TYPE_SYSTEM = "system";


    @Override
    @WorkerThread
    public void onResult(String event, JSONObject jsonObject) {
        switch (event){
            case "system302":
                //打开幸运宝箱
                String chest_lucky_url = jsonObject.getJSONObject("data").getString("lucky_chest_url");
                EventBusKt.postEvent(new LuckyChestEvent(true,chest_lucky_url));
                break;
            case "system303":
                //关闭幸运宝箱
                EventBusKt.postEvent(new LuckyChestEvent(false));
                break;
            default:
                break;
        }

    }

    @Override
    public void onThreadEvent(String type, Object data) {
        super.onThreadEvent(type, data);
    }

    @Override
    public void clearCallback() throws Exception {
    }

    @Override
    public void setCallback(boolean enabled, EventCallback<JSONObject> callback) throws Exception {
    }
}
