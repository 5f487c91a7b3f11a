package com.pelvotec.cn.music.sync;

import io.agora.lrcview.bean.LrcData;

public class KSongSyncInfo {

    private long duration;
    private LrcData lrcData;
    private int position;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public LrcData getLrcData() {
        return lrcData;
    }

    public void setLrcData(LrcData lrcData) {
        this.lrcData = lrcData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class KSongSyncCallback {

    }
}
