/*
 * Reports progress, failure or a typed result of an operation to its caller.
 */
package com.ixrivex.common_data.websocket.listener;

public interface Callback<T> {
    void onProgress(int progress);
    void onException(Throwable exception);
    void onSuccess(T result);
}
