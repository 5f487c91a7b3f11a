/*
 * Asks for runtime permissions from an Activity and reports the outcome through a callback.
 */
package com.ixrivex.common_data.ext

import android.app.Activity
import com.luck.picture.lib.permissions.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

fun Activity.requestPermission(vararg permissions: String, result: (Boolean) -> Unit) {

    RxPermissions(this)
        .request(*permissions)
        .subscribe(object : Observer<Boolean> {
            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {

            }

            // Each emitted grant result goes to result; onError is empty, so a failed request
            // never calls it.
            override fun onNext(value: Boolean) {
                result(value)
            }

            override fun onComplete() {

            }

        })
}
