/*
 * ResultListener specialised to a String success payload, adding no methods.
 */
package com.ixrivex.common_data.response.listener;

public interface StringResultListener<T> extends ResultListener<T , String> {
}
