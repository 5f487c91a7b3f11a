/*
 * Mutable message with a key, a JSON payload, a long timestamp and an extra JSON object; its key
 * doubles as the event name reported through getEvent.
 */
package com.pelvotec.cn.ws.bean;

import com.alibaba.fastjson.JSONObject;

public class MessageEntity extends com.ixrivex.common_data.event.model.BaseEvent<String> {

    private String key;
    /**
     * setData and setExt keep the given JSONObject itself, so later changes to that object show up
     * when this message is serialized.
     */
    private JSONObject data;
    private long timeStamp;
    private JSONObject ext;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    // The socket writes this object with JSON.toJSONString, which reads the getters.
    public String getKey() {
        return key;
    }

    public JSONObject getData() {
        return data;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public JSONObject getExt() {
        return ext;
    }

    /** The event name is the message key. */
    @Override
    public String getEvent() {
        return key;
    }
}
