package com.pelvotec.cn.ui.widget;

/**
 * Three outcome hooks: a result code, a successful value, or a thrown error.
 */
public interface Callback<T> {

    void onCode(int code);

    void onSuccess(T value);

    void onException(Throwable error);
}
