package com.ixrivex.common_data.utils;

import androidx.lifecycle.MutableLiveData;

/**
 * Named LiveData events; the channels are LiveDataBus's, so both see the same values.
 */
public class EventManager {

    private static final EventManager instance = new EventManager();

    public static EventManager getInstance() {
        return instance;
    }

    public <T> EventLiveData<T> getLiveData(String name, Class<T> type) {
        return LiveDataBus.getInstance().getChannel(name, type);
    }

    public static class EventLiveData<T> extends MutableLiveData<T> {
    }
}
