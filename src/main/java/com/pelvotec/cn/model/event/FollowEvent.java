package com.pelvotec.cn.model.event;

/** Posted when the user follows another user. */
public class FollowEvent {
    private int userId;

    public FollowEvent(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
