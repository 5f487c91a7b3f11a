/*
 * Stores one music entry as a Realm object, so its fields are persisted as Realm properties. The
 * fields cover the track's id, name, artist, remote URL, hash, local path, time and file size. No
 * method validates or derives anything: each setter only stores its value. Under Realm's rules, a
 * managed instance must be changed inside a write transaction and used on the thread that opened
 * its Realm.
 */
package com.pelvotec.cn.message;

import io.realm.RealmObject;

public class MusicRecord extends RealmObject {

    /**
     * A plain string; this class enforces no uniqueness, so duplicate ids can be stored.
     */
    private String musicId;
    private String musicName;
    private String musicStar;
    private String musicUrl;
    /**
     * Stored as given; nothing here computes or compares the hash against the file.
     */
    private String fileMd5;
    /**
     * The path is kept as text, and nothing checks that the file exists.
     */
    private String localPath;
    /**
     * A long, so it can hold millisecond values without overflow.
     */
    private long time;
    /**
     * Kept as a string, not a number.
     */
    private String fileSize;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicStar() {
        return musicStar;
    }

    public void setMusicStar(String musicStar) {
        this.musicStar = musicStar;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
