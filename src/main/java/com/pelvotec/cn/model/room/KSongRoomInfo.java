/*
 * Extends RoomInfo with a karaoke-room flag and a SongInfo holding a song's name, poster and
 * singer.
 */
package com.pelvotec.cn.model.room;

import com.pelvotec.cn.model.room.ksong.SongInfo;

public class KSongRoomInfo extends com.pelvotec.cn.message.RoomInfo {

    private boolean ksongRoom;
    /**
     * Null until set, so check it before reading the song's fields.
     */
    private SongInfo songInfo;

    public boolean isKsongRoom() {
        return ksongRoom;
    }

    public void setKsongRoom(boolean ksongRoom) {
        this.ksongRoom = ksongRoom;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }
}
