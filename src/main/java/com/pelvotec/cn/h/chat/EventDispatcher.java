/*
 * Keeps a list of result callbacks and passes each ApiResult to all of them in the order they were
 * added. It also stores a code, a name, an error callback and a result type, which are only set
 * and returned here. The listener list is created by the first addListener call, so at least one
 * listener must be registered before dispatch.
 */
package com.pelvotec.cn.h.chat;

import com.pelvotec.cn.data.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher<T> {
    private Class<T> type;   // 对应的结果类型
    private List<ResultCallback<T>> listeners;
    private int code;
    private String name;
    private ErrorCallback state;

    /**
     * Creates the list on first use. Duplicates are kept, so a callback added twice runs twice per
     * dispatch. The returned value comes from ArrayList.add, which is always true.
     */
    public boolean addListener(ResultCallback<T> listener) {
        if (listeners==null) {
            listeners=new ArrayList<>();
        }
        return  listeners.add(listener);
    }

    public Class<T> getType() {
        return type;
    }


    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ErrorCallback getState() {
        return state;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }

    /**
     * Each listener receives the raw ApiResult, not a value converted to T. The list must already
     * exist, so addListener has to have run first.
     */
    public void dispatch(ApiResult res) {
        for (ResultCallback<T>listener:listeners) {
            listener.onResult(res);
        }
    }

    public void setState(ErrorCallback state) {
        this.state = state;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
