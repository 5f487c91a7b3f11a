/*
 * Callback handed an ApiResult that wraps a value of type T.
 */
package com.pelvotec.cn.h.chat;

import com.pelvotec.cn.data.model.ApiResult;

public interface ResultCallback<T> {
    void onResult(ApiResult<T> result);
}
