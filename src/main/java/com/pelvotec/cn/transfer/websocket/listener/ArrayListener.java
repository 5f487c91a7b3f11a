/*
 * No-op result listener for String keys and JSONArray success data; subclasses override onSuccess
 * or onFailure as needed.
 */
package com.pelvotec.cn.transfer.websocket.listener;

import com.alibaba.fastjson.JSONArray;
import com.ixrivex.common_data.response.listener.ArrayResultListener;

public class ArrayListener extends ArrayResultListener<String> {

    @Override
    public void onSuccess(String key, JSONArray data) throws Exception {

    }

    @Override
    public void onFailure(String key, Object data, String msg) throws Exception {

    }
}
