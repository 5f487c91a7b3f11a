/*
 * Generic single-method callback that receives one value of type T.
 */
package com.sysavia.common_lib.f;

public interface ValueCallback<T> {
    void call(T data);
}
