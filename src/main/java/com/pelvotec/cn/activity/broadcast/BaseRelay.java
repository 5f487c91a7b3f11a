/*
 * Holds a relay's topic, a list of protocol-id/dispatcher pairs and a parameter array for
 * implementations of BaseRelay2. The constructor normalizes the topic, and register forwards to
 * subscribeWithFilter with a null error filter.
 */
package com.pelvotec.cn.activity.broadcast;

import android.text.TextUtils;
import android.util.Pair;

import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.h.chat.ErrorCallback;
import com.pelvotec.cn.h.chat.EventDispatcher;
import com.pelvotec.cn.h.chat.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BaseRelay implements BaseRelay2 {

    /**
     * getListeners returns this list directly, so callers that add or remove pairs change this
     * list itself.
     */
    private final ArrayList<Pair<Integer, EventDispatcher>> listeners;
    private Pair<String, Object>[] params;
    private final String topic;

    public BaseRelay(@NotNull String topic) {
        LogUtils.debug("IBaseRelay", "BaseRelay() called with: topic = [" + topic + "]");
        this.listeners = new ArrayList<>();
        // TextUtils.isEmpty covers both null and the empty string, so topic is never null after
        // construction.
        if (TextUtils.isEmpty(topic)) {
            this.topic = "";
        }
        else {
            this.topic = topic;
        }
    }

    public List<Pair<Integer, EventDispatcher>> getListeners() {
        return listeners;
    }

    /**
     * Keeps the varargs array as passed, so a caller that passes its own array shares it with this
     * object.
     */
    public void setParams(Pair<String, Object>... params) {
        this.params = params;
    }


    public <T> void subscribeWithFilter(int protocolId, Class<T> tClass, ResultCallback<T> dispatcher, ErrorCallback filter) {

    }

    @Override
    public void release() {

    }


    @Override
    public void subscribe() {

    }


    public <T> void register(int protocolId, Class<T> tClass, ResultCallback<T> dispatcher) {
        subscribeWithFilter(protocolId, tClass, dispatcher, null);
    }


    public void onEvent(String name, String value) {

    }
}
