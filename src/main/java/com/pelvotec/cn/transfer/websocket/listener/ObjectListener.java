/*
 * No-op result listener for String keys and JSONObject data; the third failure argument is named
 * code here rather than msg.
 */
package com.pelvotec.cn.transfer.websocket.listener;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.response.listener.ObjectResultListener;

public class ObjectListener extends ObjectResultListener<String> {
    @Override
    public void onSuccess(String key, JSONObject data) throws Exception {

    }

    @Override
    public void onFailure(String key, Object data, String code) throws Exception {

    }
}
