package com.pelvotec.cn.ksong.music;

import android.text.TextUtils;

import com.pelvotec.cn.music.sync.KSongSyncInfo;

import io.agora.lrcview.bean.LrcData;

/** The karaoke song being played for a singer: its duration, lyrics and last position. */
public class KSongMusicInfo extends KSongSyncInfo {

    private final String userId;
    private final String musicCode;
    private Callback callback;

    public KSongMusicInfo(String userId, String musicCode, int duration, LrcData lrcData) {
        this.userId = userId;
        this.musicCode = musicCode;
        setDuration(duration);
        setLrcData(lrcData);
    }

    public String getMusicCode() {
        return musicCode;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isDownloaded() {
        return getLrcData() != null;
    }

    public boolean isPlayable() {
        return getDuration() > 0;
    }

    /** Keeps the position when it is for this singer and song, and tells the callback. */
    public boolean cacheMusicPosition(String ksUserId, String songCode, long position) {
        if (!TextUtils.equals(userId, ksUserId) || !TextUtils.equals(musicCode, songCode)) {
            return false;
        }
        setPosition((int) position);
        if (callback != null) {
            callback.onSongInfo(this);
        }
        return true;
    }

    public interface Callback {
        void onSongInfo(KSongSyncInfo info);
    }
}
