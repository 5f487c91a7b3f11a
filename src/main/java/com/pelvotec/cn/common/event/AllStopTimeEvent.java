package com.pelvotec.cn.common.event;

/** Carries the room timer state from the socket. */
public class AllStopTimeEvent {
    private int type;

    public AllStopTimeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
