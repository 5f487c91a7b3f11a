package com.sysavia.common_lib.j;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.LogUtils;

import d.a.c1.a_2;
import d.a.i0;
import d.a.u0.c_2;

/**
 * Use this class to replace the original Observer class
 * All exceptions in onError are handled uniformly
 */
public abstract class SimpleObserver<T> implements i0<T> {
    private final String tag = "MSimpleObserver";

    @Override
    public void onSubscribe(c_2 d) {

    }

    @Override
    abstract public void onNext(@NonNull T value);

    @Override
    public void onError(Throwable e) {
        try {
            // Any error thrown by the a_2.j() handler is only logged and never rethrown.
            a_2.j().accept(e);
        } catch (Exception err) {
            LogUtils.e(tag, "onError: ", err);
        }
    }

    @Override
    public void onComplete() {

    }
}
