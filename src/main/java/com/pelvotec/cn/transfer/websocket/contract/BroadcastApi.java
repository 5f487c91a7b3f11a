/*
 * Broadcast contract: the ModuleContract callback methods for BroadcastMessage plus an on/off
 * switch.
 */
package com.pelvotec.cn.transfer.websocket.contract;

import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.transfer.callback.EventCallback;

public interface BroadcastApi extends ModuleContract<EventCallback<BroadcastMessage>> {


    /**
     * 广播开关
     */
    void setEnabled(boolean enabled) throws Exception;
}
