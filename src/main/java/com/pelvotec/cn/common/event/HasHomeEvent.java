package com.pelvotec.cn.common.event;

/** Posted after login or profile load: whether the user has a room. */
public class HasHomeEvent {
    private boolean hasHome;

    public HasHomeEvent(boolean hasHome) {
        this.hasHome = hasHome;
    }

    public boolean isHasHome() {
        return hasHome;
    }
}
