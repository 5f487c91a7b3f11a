package com.pelvotec.cn.ksong.music;

public class KSongMusicInfo {

    private boolean downloaded;
    private boolean playable;
    private String lrcData;
    private int duration;

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public String getLrcData() {
        return lrcData;
    }

    public void setLrcData(String lrcData) {
        this.lrcData = lrcData;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public static class Callback {

    }
}
