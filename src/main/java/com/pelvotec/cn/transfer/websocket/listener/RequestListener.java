/*
 * Result holder with String keys whose listener is exposed as a SendEventManager.CallbackBuilder,
 * and whose success and failure callbacks do nothing. The stored resultListener must be a
 * CallbackBuilder, or getResultListener throws ClassCastException.
 */
package com.pelvotec.cn.transfer.websocket.listener;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.response.listener.ResultHolder;
import com.pelvotec.cn.transfer.chat.event.SendEventManager;

public class RequestListener<T> extends ResultHolder<String,T> {
    @Override
    public SendEventManager.CallbackBuilder getResultListener() {
        return (SendEventManager.CallbackBuilder) resultListener;
   }

    @Override
    public void onSuccess(String key, T data) throws Exception {

    }

    @Override
    public void onFailure(String key, @Nullable Object data, String msg) throws Exception {

    }
}
