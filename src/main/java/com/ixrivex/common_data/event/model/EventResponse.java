/*
 * Holds an event code, the raw JSON and a response that can be converted once into a typed object.
 */
package com.ixrivex.common_data.event.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class EventResponse<T> {
    private int events;
    private JSONObject originData;
    private T response;
    private boolean isConvert = false;

    public int getEvents() {
        return events;
    }

    public JSONObject getOriginData() {
        return originData;
    }

    public T getResponse() {
        return response;
    }

    /**
     * On the first call, response must be a fastjson JSON value, or the cast throws. It is
     * replaced by the converted object, and later calls return that object without converting
     * again, whatever class is passed.
     */
    public T initConversionData(Class<T> clazz) {
        if (isConvert) {
            return response;
        }
        response = JSON.toJavaObject((JSON) response, clazz);
        isConvert = true;
        return response;
    }

    public void setEvents(int events) {
        this.events = events;
    }

    public void setOriginData(JSONObject originData) {
        this.originData = originData;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
