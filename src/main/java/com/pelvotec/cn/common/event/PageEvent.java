package com.pelvotec.cn.common.event;

/** Asks to open a page by index. */
public class PageEvent {
    private int index;

    public PageEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
