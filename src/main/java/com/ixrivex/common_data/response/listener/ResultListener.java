/*
 * Result contract: onSuccess receives typed data, and onFailure receives an optional extra value
 * and an error string.
 */
package com.ixrivex.common_data.response.listener;

import androidx.annotation.Nullable;

public interface ResultListener<E, T> {

    void onSuccess(E eventParam, T data) throws Exception;
    void onFailure(E eventParam, @Nullable Object extra, String err) throws Exception;
}
