package com.ixrivex.common_data.net.transformer

import com.ixrivex.common_data.j.a.ApiResponse
import com.ixrivex.common_data.net.MTransformer.MTransformerBase
import com.ixrivex.common_data.rx.ResponseTransformers
import com.sysavia.common_lib.AppBase
import io.reactivex.ObservableTransformer

/**
 * Unwraps the response with no wait dialog and tells listener the server's message when the
 * status check fails; with autoShowToast the message is also shown as a toast.
 */
fun <T> transformWithListenerOnly(
    autoShowToast: Boolean = true,
    listener: MTransformerBase.RespStatusListener
): ObservableTransformer<ApiResponse<T>, T> {
    val callback: Transformers.ThrowingCallback = if (autoShowToast) {
        Transformers.ThrowingCallback { listener.fail(it) }
    } else {
        Transformers.SilentCallback { listener.fail(it) }
    }
    return ResponseTransformers.transformWithListenerOnly(AppBase.getAppContext(), false, callback)
}
