/*
 * No-op result listener for String keys and untyped data; subclasses override only the callbacks
 * they need.
 */
package com.pelvotec.cn.transfer.websocket.listener;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.response.listener.AnyResultListener;

public class AnyListener extends AnyResultListener<String> {
    @Override
    public void onSuccess(String key, Object data) throws Exception {

    }

    @Override
    public void onFailure(String key, @Nullable Object data, String msg) throws Exception {

    }
}
