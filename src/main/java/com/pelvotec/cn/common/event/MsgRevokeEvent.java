package com.pelvotec.cn.common.event;

/** Posted when a message is revoked. */
public class MsgRevokeEvent {
    private long msgId;

    public MsgRevokeEvent(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }
}
