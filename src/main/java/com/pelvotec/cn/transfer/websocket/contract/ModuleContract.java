/*
 * Generic callback registration contract shared by the chat modules, where T is the callback type.
 */
package com.pelvotec.cn.transfer.websocket.contract;

public interface ModuleContract<T> {

    /**
     * 设置回调
     * 如果未设置 setCallback(false) 会一直回调
     */
    void setCallback(boolean enabled,T callback) throws Exception;

    /**
     * 清除所有回调状态
     */
    void clearCallback() throws Exception;
}
