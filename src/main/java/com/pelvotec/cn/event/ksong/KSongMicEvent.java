package com.pelvotec.cn.event.ksong;

/** A karaoke mic change: a user went up or down the mic, or the seats were cleared. */
public class KSongMicEvent {
    public static final int UP_DOWN_MIC = 1;
    public static final int CLEAR_SEATS = 2;

    private int type;

    public KSongMicEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
