package com.pelvotec.cn.common.event;

/** Posted by the send bar for the session it belongs to. */
public class ExternalActionEvent {
    private String sessionId;

    public ExternalActionEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
