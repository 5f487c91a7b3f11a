/*
 * Folds the three Callback outcomes into one onResult call. Success becomes code 200 with the
 * value, an exception becomes code 1000 with the error, and onCode passes its code through with
 * null data and null error.
 */
package com.pelvotec.cn.ui.widget;

public abstract class SimpleCallback<T> implements Callback<T>  {

    abstract public void onResult(int code, T data, Throwable error);

    @Override
    public void onCode(int code) {
        this.onResult(code, null, null);
    }

    @Override
    public void onException(Throwable value) {
        this.onResult(1000, null, value);
    }

    @Override
    public void onSuccess(T value) {
        this.onResult(200, value, null);
    }
}
