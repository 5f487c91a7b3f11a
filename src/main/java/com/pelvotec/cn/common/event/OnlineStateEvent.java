/*
 * Set only in the constructor with no setter, so each instance reports one fixed state.
 */
package com.pelvotec.cn.common.event;

/** Socket online state. */
public class OnlineStateEvent {
    private boolean online;

    public OnlineStateEvent(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }
}
