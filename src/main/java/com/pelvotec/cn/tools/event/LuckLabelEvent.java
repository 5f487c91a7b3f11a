package com.pelvotec.cn.tools.event;

/** Asks the lucky-label page to reload; type 1 reloads. */
public class LuckLabelEvent {
    private int type;

    public LuckLabelEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
