/*
 * Holds a song's name, poster and singer as strings, all null until set; KSongRoomInfo keeps one
 * in its songInfo field.
 */
package com.pelvotec.cn.model.room.ksong;

public class SongInfo {

    private String name;
    private String poster;
    private String singer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }
}
