/*
 * No-op ResultListener whose success payload is a fastjson JSONArray; both callbacks do nothing
 * unless overridden.
 */
package com.ixrivex.common_data.response.listener;

import com.alibaba.fastjson.JSONArray;

public class ArrayResultListener<E> implements ResultListener<E , JSONArray> {
    @Override
    public void onFailure(E eventParam, Object extra, String err) throws Exception {

    }

    @Override
    public void onSuccess(E eventParam, JSONArray data) throws Exception {

    }
}
