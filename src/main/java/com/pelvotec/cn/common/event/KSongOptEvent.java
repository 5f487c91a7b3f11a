package com.pelvotec.cn.common.event;

/** A change to the karaoke seats or song queue. */
public class KSongOptEvent {
    public static final int TYPE_SEAT_UPDATE = 1;
    public static final int TYPE_SONG_ADDED = 2;
    public static final int TYPE_SONG_REMOVED = 3;
    public static final int TYPE_QUEUE_CHANGED = 4;

    private int type;

    public KSongOptEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
