/*
 * No-op ResultListener with String keys and data of type T; both callbacks are empty, so
 * subclasses override only what they use.
 */
package com.pelvotec.cn.transfer.websocket.listener;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.response.listener.ResultListener;

public class GenericListener<T> implements ResultListener<String, T>{

    @Override
    public void onSuccess(String key, T data) throws Exception {

    }

    @Override
    public void onFailure(String key, @Nullable Object data, String msg) throws Exception {

    }
}
