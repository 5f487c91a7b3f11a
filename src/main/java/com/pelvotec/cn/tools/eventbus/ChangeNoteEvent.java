package com.pelvotec.cn.tools.eventbus;

/** Posted when a note changes. */
public class ChangeNoteEvent {
    private int type;

    public ChangeNoteEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
