/*
 * Holds the state of a PK between the two sides of one room: red and blue progress scores, task
 * text, a countdown, the winner, both player lists, the current time as text and as seconds, and
 * an MVP player. It also keeps a status (none, start or in progress) and change flags that callers
 * can poll. setChangeStatus raises a flag, setting an arm image raises that image's flag only when
 * the new value differs, and each Once reader returns its flag and clears it. getArmImg maps a
 * seat number to the arm image of that seat's side.
 */
package com.pelvotec.cn.entity.room.pk;

import android.text.TextUtils;
import java.util.List;

public class InsidePkInfo {

    private int pgRed;
    private int pgBlue;
    private String task;
    private int countDown;
    private int winner;
    private List<PkPlayerInfo> redList;
    private List<PkPlayerInfo> blueList;
    private String currentFormatTime;
    private int currentSecond;
    private PkPlayerInfo mvp;

    public int getPgRed() {
        return pgRed;
    }

    public void setPgRed(int pgRed) {
        this.pgRed = pgRed;
    }

    public int getPgBlue() {
        return pgBlue;
    }

    public void setPgBlue(int pgBlue) {
        this.pgBlue = pgBlue;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getWinner() {
        return winner;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    /**
     * Writes the same mvp field as setMvp; the two setters differ only in name.
     */
    public void setMVP(PkPlayerInfo MVP) {
        this.mvp = MVP;
    }

    public List<PkPlayerInfo> getRedList() {
        return redList;
    }

    public void setRedList(List<PkPlayerInfo> redList) {
        this.redList = redList;
    }

    public List<PkPlayerInfo> getBlueList() {
        return blueList;
    }

    public void setBlueList(List<PkPlayerInfo> blueList) {
        this.blueList = blueList;
    }

    public String getCurrentFormatTime() {
        return currentFormatTime;
    }

    public void setCurrentFormatTime(String currentFormatTime) {
        this.currentFormatTime = currentFormatTime;
    }

    public int getCurrentSecond() {
        return currentSecond;
    }

    public void setCurrentSecond(int currentSecond) {
        this.currentSecond = currentSecond;
    }

    public PkPlayerInfo getMvp() {
        return mvp;
    }

    public void setMvp(PkPlayerInfo mvp) {
        this.mvp = mvp;
    }

    private static final int STATUS_NONE = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_PKING = 2;

    /**
     * A new instance starts in STATUS_NONE, so isPkStart and isPKing both return false until a
     * setter changes the status.
     */
    private int status = STATUS_NONE;
    private boolean refreshPlaceOnce;
    private boolean changeStatus;
    private boolean changeRedArmImg;
    private boolean changeBlueArmImg;
    private String redArmsImg;
    private String blueArmsImg;

    public int getStatus() {
        return status;
    }

    /**
     * setStatus stores any int, and a value other than 1 or 2 makes both isPkStart and isPKing
     * return false.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setPkStartStatus() {
        status = STATUS_START;
    }

    public void setPKingStatus() {
        status = STATUS_PKING;
    }

    public void setPkNonStatus() {
        status = STATUS_NONE;
    }

    public boolean isPkStart() {
        return status == STATUS_START;
    }

    public boolean isPKing() {
        return status == STATUS_PKING;
    }

    public void setRefreshPlaceOnce() {
        refreshPlaceOnce = true;
    }

    public void setChangeStatus() {
        changeStatus = true;
    }

    /**
     * Unlike isChangeStatusOnce, this reads the flag without clearing it, so repeated calls keep
     * returning true.
     */
    public boolean isChangeStatus() {
        return changeStatus;
    }

    /** True once after setChangeStatus. */
    public boolean isChangeStatusOnce() {
        // The flag is read and then cleared, so a second call right afterwards returns false until
        // setChangeStatus runs again.
        boolean changed = changeStatus;
        changeStatus = false;
        return changed;
    }

    public String getRedArmsImg() {
        return redArmsImg;
    }

    public void setRedArmsImg(String redArmsImg) {
        // The flag is ORed rather than assigned, so a pending change survives a later call with
        // the same value. For example, going from "a" to "b" raises the flag, and setting "b"
        // again leaves it raised until isChangeRedArmImgOnce reads it. TextUtils.equals treats two
        // nulls as equal, so going from null to null raises nothing.
        changeRedArmImg |= !TextUtils.equals(this.redArmsImg, redArmsImg);
        this.redArmsImg = redArmsImg;
    }

    public String getBlueArmsImg() {
        return blueArmsImg;
    }

    public void setBlueArmsImg(String blueArmsImg) {
        // Follows the same rule as the red side: only a value that TextUtils.equals finds
        // different raises changeBlueArmImg, and the flag stays raised until
        // isChangeBlueArmImgOnce clears it.
        changeBlueArmImg |= !TextUtils.equals(this.blueArmsImg, blueArmsImg);
        this.blueArmsImg = blueArmsImg;
    }

    /** True once after the red arm image changed. */
    public boolean isChangeRedArmImgOnce() {
        boolean changed = changeRedArmImg;
        changeRedArmImg = false;
        return changed;
    }

    public boolean isChangeBlueArmImgOnce() {
        boolean changed = changeBlueArmImg;
        changeBlueArmImg = false;
        return changed;
    }

    /** Seats up to 4 are on the red side, the rest on the blue side. */
    public String getArmImg(int seatNum) {
        // Seat 4 gets the red image and seat 5 the blue one. Only the upper bound is checked, so
        // seat 0 or a negative seat number also falls on the red side.
        return seatNum <= 4 ? redArmsImg : blueArmsImg;
    }

    /**
     * A player entry used in the red and blue lists and as the MVP; its pkValue is kept as a
     * String.
     */
    public static class PkPlayerInfo {

        private int seatNum;
        private String avator;
        private String nickName;
        private String pkValue;

        public int getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(int seatNum) {
            this.seatNum = seatNum;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }
    }
}
