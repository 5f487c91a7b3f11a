/*
 * No-op ResultListener whose success payload is a fastjson JSONObject; override onSuccess or
 * onFailure to react.
 */
package com.ixrivex.common_data.response.listener;

import com.alibaba.fastjson.JSONObject;

public class ObjectResultListener<T> implements ResultListener<T, JSONObject> {

    @Override
    public void onFailure(T eventParam, Object extra, String err) throws Exception {

    }

    @Override
    public void onSuccess(T eventParam, JSONObject data) throws Exception {

    }
}
