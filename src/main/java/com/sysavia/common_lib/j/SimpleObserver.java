package com.sysavia.common_lib.j;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Use this class to replace the original Observer class
 * All exceptions in onError are handled uniformly
 */
public abstract class SimpleObserver<T> implements Observer<T> {
    private final String tag = "MSimpleObserver";

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    abstract public void onNext(@NonNull T value);

    @Override
    public void onError(Throwable e) {
        try {
            // Any error thrown by the RxJavaPlugins.getErrorHandler() handler is only logged and never rethrown.
            RxJavaPlugins.getErrorHandler().accept(e);
        } catch (Exception err) {
            LogUtils.error(tag, "onError: ", err);
        }
    }

    @Override
    public void onComplete() {

    }
}
