/*
 * Receives an event of type T together with its JSON data payload.
 */
package com.ixrivex.common_data.response;

import com.alibaba.fastjson.JSONObject;

public interface DataCallback<T> {
    void onResult(T event, JSONObject data);
}
