/*
 * Describes one karaoke song entry: its code, name, singer and poster, a nested KSongUrlInfo
 * holding the play link and lyric text, a UserProfile, a playing flag, and int order, home and
 * user-type values. Every value is set through a setter with no checks.
 */
package com.pelvotec.cn.model.room.ksong;

import com.pelvotec.cn.user.profile.UserProfile;

public class KSongInfo {

    private String songCode;
    /**
     * Null until set; check it before reading playUrl or lyric, since this nested object holds
     * both.
     */
    private KSongUrlInfo urlInfo;
    private String name;
    private String singer;
    private String poster;
    private UserProfile userInfo;
    /**
     * Its own flag: KSongModel.KSongStateInfo keeps a separate playing flag, and nothing here
     * keeps the two in step.
     */
    private boolean playing;
    /**
     * These ints read 0 when unset, so an unset orderId looks the same as an order of 0.
     */
    private int orderId;
    private int homeId;
    private int userType;

    public String getSongCode() {
        return songCode;
    }

    public void setSongCode(String songCode) {
        this.songCode = songCode;
    }

    public KSongUrlInfo getUrlInfo() {
        return urlInfo;
    }

    public void setUrlInfo(KSongUrlInfo urlInfo) {
        this.urlInfo = urlInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public UserProfile getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public static class KSongUrlInfo {

        private String playUrl;
        /**
         * The lyric is one string, stored as given with no parsing here.
         */
        private String lyric;

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getLyric() {
            return lyric;
        }

        public void setLyric(String lyric) {
            this.lyric = lyric;
        }
    }
}
