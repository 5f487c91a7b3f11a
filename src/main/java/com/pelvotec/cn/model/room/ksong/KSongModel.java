/*
 * Bundles a karaoke turn: the seated user, a state object, the KSongInfo song, an order id and a
 * song-set detail model. KSongStateInfo extends StateInfo, adding playing, switching, default and
 * wait-time fields to the int state, so code holding only a StateInfo reference can read just the
 * state.
 */
package com.pelvotec.cn.model.room.ksong;

import com.pelvotec.cn.bean.room.ksong.KSongSetDetailModel;
import com.pelvotec.cn.message.RoomInfo;

public class KSongModel {

    private RoomInfo.SeatUser userInfo;
    /**
     * Typed as KSongStateInfo, so the extra flags can be reached without a cast.
     */
    private KSongStateInfo stateInfo;
    private KSongInfo musicModel;
    private int orderId;

    public RoomInfo.SeatUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(RoomInfo.SeatUser userInfo) {
        this.userInfo = userInfo;
    }

    public KSongStateInfo getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(KSongStateInfo stateInfo) {
        this.stateInfo = stateInfo;
    }

    public KSongInfo getMusicModel() {
        return musicModel;
    }

    public void setMusicModel(KSongInfo musicModel) {
        this.musicModel = musicModel;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Declared between methods, which Java allows; it stays null until set.
     */
    private KSongSetDetailModel kSongSetDetailModel;

    public KSongSetDetailModel getkSongSetDetailModel() {
        return kSongSetDetailModel;
    }

    public void setkSongSetDetailModel(KSongSetDetailModel kSongSetDetailModel) {
        this.kSongSetDetailModel = kSongSetDetailModel;
    }

    public static class KSongStateInfo extends StateInfo {

        /**
         * Separate from KSongInfo.playing on musicModel; updating one leaves the other unchanged.
         */
        private boolean playing;
        private boolean switching;
        private boolean isDefault;
        private int waitTime;

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isSwitching() {
            return switching;
        }

        public void setSwitching(boolean switching) {
            this.switching = switching;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public int getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(int waitTime) {
            this.waitTime = waitTime;
        }
    }

    /**
     * Base class holding only the int state, which is 0 when unset; KSongStateInfo inherits it
     * through getState and setState.
     */
    public static class StateInfo {

        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
