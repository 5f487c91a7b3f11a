/*
 * Ties a subscriber's EventBus registration to a lifecycle: added as an observer, it registers on
 * ON_CREATE and unregisters on ON_DESTROY. An owner already past create still delivers ON_CREATE,
 * since LifecycleRegistry replays missed events.
 */
package com.ixrivex.common_data.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixrivex.common_data.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Keeps a subscriber registered with EventBus from its owner's create to its destroy.
 */
public class EventBusObserver implements LifecycleObserver {

    private static final String TAG = "EventBusObserver";

    private final Object subscriber;

    public EventBusObserver(Object subscriber) {
        this.subscriber = subscriber;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void register() {
        // EventBus throws if an object is registered twice, so an already registered subscriber is
        // left as it is.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // A subscriber with no @Subscribe method has nothing to receive.
            LogUtils.debug(TAG, "register: " + subscriber, e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unregister() {
        // Guarded so a subscriber whose register failed or never ran is not unregistered.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
