package com.ixrivex.common_data.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Named LiveData channels shared across the app: every caller asking for the same name gets the
 * same channel, so a value posted by one is seen by the others' observers.
 */
public class LiveDataBus {

    private static final LiveDataBus instance = new LiveDataBus();

    private final Map<String, LiveEvent<?>> channels = new HashMap<>();

    public static LiveDataBus getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> LiveEvent<T> getChannel(String name, Class<T> type) {
        LiveEvent<?> channel = channels.get(name);
        if (channel == null) {
            channel = new LiveEvent<T>();
            channels.put(name, channel);
        }
        return (LiveEvent<T>) channel;
    }

    public static class LiveEvent<T> extends EventManager.EventLiveData<T> {
    }
}
