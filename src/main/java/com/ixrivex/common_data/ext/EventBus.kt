package com.ixrivex.common_data.ext

import android.view.View
import org.greenrobot.eventbus.EventBus

/**
 * Registers this view with EventBus while it is attached to a window, and unregisters it when
 * it is detached.
 */
fun View.registerEventBusOfView() {
    if (isAttachedToWindow && !EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (!EventBus.getDefault().isRegistered(v)) {
                EventBus.getDefault().register(v)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            EventBus.getDefault().unregister(v)
        }
    })
}

fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}
