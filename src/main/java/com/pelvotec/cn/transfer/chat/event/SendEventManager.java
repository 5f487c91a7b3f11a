/*
 * Interprets responses to callback-style sends: a response succeeds when its "code" is 0, its body
 * is read from "response" or else "data", and the payload is converted from "data".
 * createStubTransfer keeps one CallbackBuilder per key in stubTransfers, and CallbackBuilder
 * offers chained setters that register typed listeners on it.
 */
package com.pelvotec.cn.transfer.chat.event;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.event.manager.EventCallbackManagerBase;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.transfer.websocket.listener.AnyListener;
import com.pelvotec.cn.transfer.websocket.listener.ArrayListener;
import com.pelvotec.cn.transfer.websocket.listener.GenericListener;
import com.pelvotec.cn.transfer.websocket.listener.ObjectListener;
import com.pelvotec.cn.transfer.websocket.listener.StringListener;

public class SendEventManager extends EventCallbackManagerBase<String> {

    private static final String TAG = "SendEventManager";

    @Override
    protected @Nullable Object parseResponse(Class<?> responseType, JSONObject event) {
        try {
            // With a type set through setConverter, fastjson maps "data" into it; without one,
            // only JSONObject or JSONArray data is returned, and scalar or missing data gives
            // null.
            if (responseType != null) {
                return event.getObject("data", responseType);
            } else {
                Object response = event.get("data");
                if (response instanceof JSONObject) {
                    return (JSONObject) response;
                } else if (response instanceof JSONArray) {
                    LogUtils.info(TAG, "eventDataCallback: " + response);
                    return (JSONArray) response;
                }
            }
        } catch (Exception e) {
            // Conversion failures are logged and become a null response instead of propagating.
            LogUtils.error(TAG, "EventCallbackManager  eventDataCallback: ", e);
        }
        return null;
    }

    @Override
    protected boolean isSuccess(JSONObject event, String resultKey) {
        // getIntValue yields 0 for a missing key, so a response without a code counts as success:
        // {"code":0} and {} pass, {"code":1} fails.
        return event.getIntValue(resultKey) == 0;
    }

    @Override
    protected @Nullable JSONObject getResponseObject(String resultKey, JSONObject communicationData) {
        // Never returns null: falls back from "response" to "data" to a new empty object.
        JSONObject payload = communicationData.getJSONObject("response");
        if (payload == null) {
            payload = communicationData.getJSONObject("data");
            if (payload == null) {
                payload = new JSONObject();
            }
        }
        return payload;
    }

    @Override
    public CallbackBuilder createStubTransfer(String key) {
        CallbackBuilder builder = (CallbackBuilder) stubTransfers.get(key);
        // The first request for a key creates and caches the builder; later requests reuse it and
        // call retain, so senders using the same key share one builder.
        if (builder == null) {
            builder = new CallbackBuilder();
            builder.setKey(key);
            stubTransfers.put(key, builder);
        } else {
            builder.retain();
        }
        return builder;
    }

    @Override
    protected String getDataKey() {
        return "msg";
    }

    @Override
    protected String getResultKey() {
        return "code";
    }

    public class CallbackBuilder extends StubTransfer<String> {

        public CallbackBuilder setObjectCallback(ArrayListener listener) {
            // A null type leaves parseResponse to return raw JSONObject or JSONArray data.
            super.registerCallback(null, listener);
            return this;
        }

        public CallbackBuilder setResultCallback(ObjectListener listener) {
            super.registerCallback(null, listener);
            return this;
        }

        public CallbackBuilder setValueCallback(AnyListener listener) {
            // Registers the listener through withErrorCallback rather than registerCallback.
            super.withErrorCallback(listener);
            return this;
        }

        public CallbackBuilder setStringCallback(StringListener listener) {
            super.registerCallback(String.class, listener);
            return this;
        }

        public <M> CallbackBuilder setConverter(Class<M> responseType, GenericListener<M> eventCallback) {
            // Sets responseType directly so parseResponse converts "data" into M before
            // eventCallback receives it.
            super.responseType = responseType;
            super.eventCallback = eventCallback;
            return this;
        }

        public CallbackBuilder setOnceCallback(ObjectListener listener) {
            // Marks the builder as having an error callback before registering the listener.
            this.hasErrorCallback = true;
            super.registerCallback(null, listener);
            return this;
        }

        @Override
        public CallbackBuilder setKeepOnSuccess(boolean keepOnSuccess) {
            // These overrides narrow the return type so chained calls keep returning
            // CallbackBuilder.
            super.keepOnSuccess = keepOnSuccess;
            return this;
        }

        @Override
        public CallbackBuilder setNeedsSuccessCallback(boolean needsSuccessCallback) {
            super.needsSuccessCallback = needsSuccessCallback;
            return this;
        }
    }
}
