/*
 * Single-method listener that receives one pushed value of type T.
 */
package com.pelvotec.cn.transfer.callback;

public interface DataObserver<T> {
    void onData(T data);
}
