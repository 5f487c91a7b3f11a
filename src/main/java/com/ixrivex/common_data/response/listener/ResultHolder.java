/*
 * ResultListener with empty callbacks that also carries a StubTransfer from the event callback
 * manager, which is set and read through its accessors.
 */
package com.ixrivex.common_data.response.listener;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.event.manager.EventCallbackManagerBase;

public class ResultHolder<E, T> implements ResultListener<E, T> {

    /**
     * Null until setResultListener is called; the holder never creates or clears it itself.
     */
    protected EventCallbackManagerBase<E>.StubTransfer<E> resultListener;

    public EventCallbackManagerBase<E>.StubTransfer<E> getResultListener() {
        return this.resultListener;
    }

    public void setResultListener(EventCallbackManagerBase<E>.StubTransfer<E> resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onSuccess(E originData, T data) throws Exception {

    }


    @Override
    public void onFailure(E originData, @Nullable Object errorOriginData, String data) throws Exception {

    }
}
