package com.pelvotec.cn.common.event;

/** Asks the main screen to switch to a tab. */
public class SwitchTabEvent {
    private int index;

    public SwitchTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
