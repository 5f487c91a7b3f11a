/*
 * Plain holder of three stored values, each with a getter and setter, plus a nested callback type
 * that ties sync listeners to the song player's callback.
 */
package com.pelvotec.cn.music.sync;

import com.pelvotec.cn.ksong.music.KSongMusicInfo;

import io.agora.lrcview.bean.LrcData;

/** Duration, lyrics and position of the karaoke song, as sent to a sync callback. */
public class KSongSyncInfo {

    private int duration;
    private LrcData lrcData;
    private int position;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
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

    /**
     * KSongSyncCallback declares no methods of its own, so implementing it means implementing
     * exactly what KSongMusicInfo.Callback requires.
     */
    public interface KSongSyncCallback extends KSongMusicInfo.Callback {
    }
}
