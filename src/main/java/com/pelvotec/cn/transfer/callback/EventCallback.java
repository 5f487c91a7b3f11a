/*
 * Callback taking an event key and its payload, returning a WsEmpty.
 */
package com.pelvotec.cn.transfer.callback;

import com.pelvotec.cn.websocket.WsEmpty;

public interface EventCallback<T> {
     WsEmpty onEvent(String key, T data);
}
