/*
 * Subscribes to API observables that emit Resp<T> and pass through a ResponseTransformers
 * transformer that turns each one into T, which is then handed to a success callback. Every entry
 * point first checks the network. When offline, it shows the no_net toast and returns without
 * subscribing. The three main functions differ only in the transformer they use: the default one,
 * one that reports error messages to a callback, or one named for a dialog that needs a Context.
 * The one-line functions at the end all delegate to request.
 */
@file:JvmName("RxRequestKt")

package com.ixrivex.common_data.ext

import android.annotation.SuppressLint
import android.content.Context
import com.sysavia.common_lib.AppBase
import com.sysavia.common_lib.R
import com.ixrivex.common_data.helper.NetStatusHelper
import com.ixrivex.common_data.model.common.Resp
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.ToastUtils2
import io.reactivex.Observable

/**
 * 请求api数据
 */
@SuppressLint("CheckResult")
fun <T> request(
    observable: Observable<Resp<T>>,
    success: (T) -> Unit = DefaultSuccess,
) {
    // When offline, success is never called and observable is never subscribed.
    if (!NetStatusHelper.isConnected()) {
        ToastUtils2.showShortToast(
            AppBase.b().resources.getString(R.string.no_net)
        )
        return
    }
    observable.compose(ResponseTransformers.defaultTransformer())
        .subscribe {
            success(it)
        }
}

/**
 * 请求api数据
 */
@SuppressLint("CheckResult")
fun <T> requestWithErrorCode(
    context: Context,
    observable: Observable<Resp<T>>,
    success: (T) -> Unit = DefaultResult,
    error: (String) -> Unit = DefaultError
) {
    // When offline, the error callback is not called either; only the toast shows.
    if (!NetStatusHelper.isConnected()) {
        ToastUtils2.showShortToast(
            AppBase.b().resources.getString(R.string.no_net)
        )
        return
    }

    observable.compose(
        ResponseTransformers.transformWithListenerOnly(context, true) {
            error.invoke(
                it
            )
        }
    )
        .subscribe {
            success(it)
        }
}

/**
 * 请求api数据
 */
@SuppressLint("CheckResult")
fun <T> requestWithLoad(
    context: Context,
    observable: Observable<Resp<T>>,
    noNet: () -> Unit = DefaultNoNet,
    success: (T) -> Unit
) {
    if (!NetStatusHelper.isConnected()) {
        ToastUtils2.showShortToast(
            AppBase.b().resources.getString(R.string.no_net)
        )
        // noNet is the only way callers of this variant learn that a request was skipped because
        // the device is offline.
        noNet()
        return
    }

    observable.compose(
        ResponseTransformers.transformPagedListWithDialog(context)
    )
        .subscribe {
            success(it)
        }
}

/**
 * The names callers use for request(observable, success): each subscribes with the default
 * transformer and hands the data to success.
 */
fun <T> requestWithResult(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

fun <T> deliver(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

fun <T> executeRequest(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

fun <T> subscribeAndDeliver(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

fun <T> subscribe(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

fun <T> subscribeNext(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

fun <T> subscribeRequest(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

fun <T> handleAccountInfo(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

fun <T> subscribeWithCallback(observable: Observable<Resp<T>>, success: (T) -> Unit) = request(observable, success)

/**
 * The extension forms take the observable as receiver and pass it on unchanged.
 */
fun <T> Observable<Resp<T>>.subscribeResult(success: (T) -> Unit) = request(this, success)

fun <T> Observable<Resp<T>>.requestWithCallback(success: (T) -> Unit) = request(this, success)

fun <T> Observable<Resp<T>>.requestData(success: (T) -> Unit) = request(this, success)

fun <T> Observable<Resp<T>>.subscribeData(success: (T) -> Unit) = request(this, success)

fun <T> Observable<Resp<T>>.observeWith(success: (T) -> Unit) = request(this, success)

/**
 * Typed with Any? so that one object fits success: (T) -> Unit for every T, since function
 * parameters are contravariant.
 */
private object DefaultSuccess : (Any?) -> Unit {
    override fun invoke(p1: Any?) {

    }
}

private object DefaultResult : (Any?) -> Unit {
    override fun invoke(p1: Any?) {

    }

}

/**
 * A no-op default, so requestWithErrorCode ignores errors unless a caller passes a callback.
 */
private object DefaultError : (String) -> Unit {
    override fun invoke(p1: String) {

    }

}


private object DefaultNoNet : () -> Unit {
    override fun invoke() {

    }

}
