/*
 * No-op ResultListener with an untyped Object payload; subclasses override only the success or
 * failure callback they need.
 */
package com.ixrivex.common_data.response.listener;

import androidx.annotation.Nullable;

public class AnyResultListener<T> implements ResultListener<T , Object>{
    @Override
    public void onSuccess(T eventParam, Object data) throws Exception {

    }

    @Override
    public void onFailure(T eventParam, @Nullable Object extra, String err) throws Exception {

    }
}
