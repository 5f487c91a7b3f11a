package com.pelvotec.cn.common.event;

/** Posted when messages are read; notice is true for the notice list. */
public class MsgReadEvent {
    private boolean notice;

    public MsgReadEvent(boolean notice) {
        this.notice = notice;
    }

    public boolean isNotice() {
        return notice;
    }
}
