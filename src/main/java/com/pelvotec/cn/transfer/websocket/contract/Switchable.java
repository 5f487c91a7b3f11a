/*
 * Contract for anything that can be switched on or off.
 */
package com.pelvotec.cn.transfer.websocket.contract;

public interface Switchable {

    void setEnabled(boolean enabled) throws Exception;
}
