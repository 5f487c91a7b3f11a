package com.pelvotec.cn.base.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * One room socket event: its key and data. extraText and loadSubData fill text and subData from
 * the data after parsing.
 */
public class EventMessage<T> {

    private String key;
    private T data;
    private String text;
    private JSONObject subData = new JSONObject();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public JSONObject getSubData() {
        return subData;
    }

    /** Takes the data's "text" when the event has no text of its own. */
    public void extraText() {
        if (TextUtils.isEmpty(text) && data instanceof JSONObject) {
            text = ((JSONObject) data).getString("text");
        }
    }

    /** Makes the data object readable as subData. */
    public void loadSubData() {
        if (data instanceof JSONObject) {
            subData = (JSONObject) data;
        }
    }
}
