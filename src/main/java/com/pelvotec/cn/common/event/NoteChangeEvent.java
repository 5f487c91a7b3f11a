package com.pelvotec.cn.common.event;

/** Posted when a note (remark) changes; type tells which. */
public class NoteChangeEvent {
    private int type;

    public NoteChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
