/*
 * Abstract no-op ResultListener, so subclasses override only the callbacks they need and it cannot
 * be created directly.
 */
package com.ixrivex.common_data.response.listener;

public abstract class ResultAdapter<E, T> implements ResultListener<E, T> {
    @Override
    public void onSuccess(E eventParam, T data) throws Exception {

    }

    @Override
    public void onFailure(E eventParam, Object extra, String err) throws Exception {

    }
}
