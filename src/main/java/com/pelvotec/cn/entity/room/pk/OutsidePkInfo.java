/*
 * Holds a PK between two rooms: task text, two countdowns, each room's info, each side's score, a
 * result and a flag for folding the progress bar. The pkReceiver flag, set directly or by
 * processReceiverRole from this room's tag, decides which side's score appears on the left, so the
 * local room's score is shown first. A status field moves through none, start, in progress and end
 * by way of the named setters.
 */
package com.pelvotec.cn.entity.room.pk;

public class OutsidePkInfo {

    private String task;
    private int countDown;
    /**
     * realCountDown and countDown are separate fields, and neither setter updates the other.
     */
    private int realCountDown;
    private PkHomeInfo redInfo;
    private PkHomeInfo blueInfo;
    /**
     * Scores are stored per color and have no getters of their own; getLeftPgScore and
     * getRightPgScore read them and swap them by pkReceiver.
     */
    private int redPgScore;
    private int bluePgScore;
    private PkResultInfo resultBean;
    private boolean foldPkProgress;

    public void setTask(String task) {
        this.task = task;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getRealCountDown() {
        return realCountDown;
    }

    public void setRealCountDown(int realCountDown) {
        this.realCountDown = realCountDown;
    }

    public PkHomeInfo getRedInfo() {
        return redInfo;
    }

    public void setRedInfo(PkHomeInfo redInfo) {
        this.redInfo = redInfo;
    }

    public PkHomeInfo getBlueInfo() {
        return blueInfo;
    }

    public void setBlueInfo(PkHomeInfo blueInfo) {
        this.blueInfo = blueInfo;
    }

    public void setRedPgScore(int redPgScore) {
        this.redPgScore = redPgScore;
    }

    public void setBluePgScore(int bluePgScore) {
        this.bluePgScore = bluePgScore;
    }

    public PkResultInfo getResultBean() {
        return resultBean;
    }

    public void setResultBean(PkResultInfo resultBean) {
        this.resultBean = resultBean;
    }

    public boolean isFoldPkProgress() {
        return foldPkProgress;
    }

    public void setFoldPkProgress(boolean foldPkProgress) {
        this.foldPkProgress = foldPkProgress;
    }

    /** The score on the PK bar's left: this room's side (blue when it received the PK). */
    public int getLeftPgScore() {
        return pkReceiver ? bluePgScore : redPgScore;
    }

    /**
     * This mirrors getLeftPgScore. With red at 120 and blue at 80, a receiver sees 80 on the left
     * and 120 on the right, and any other room sees 120 on the left and 80 on the right.
     */
    public int getRightPgScore() {
        return pkReceiver ? redPgScore : bluePgScore;
    }

    private static final int STATUS_NONE = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_PKING = 2;
    /**
     * Only start and in progress have boolean readers, so the end state can be seen only through
     * getStatus.
     */
    private static final int STATUS_END = 3;

    private int status = STATUS_NONE;
    /**
     * pkReceiver defaults to false, so the red score is shown on the left until
     * processReceiverRole or setPkReceiver changes it.
     */
    private boolean pkReceiver;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPkStartStatus() {
        status = STATUS_START;
    }

    public void setPkIngStatus() {
        status = STATUS_PKING;
    }

    public void setPkEndStatus() {
        status = STATUS_END;
    }

    public boolean isPkStart() {
        return status == STATUS_START;
    }

    public boolean isPKing() {
        return status == STATUS_PKING;
    }

    public boolean isPkReceiver() {
        return pkReceiver;
    }

    public void setPkReceiver(boolean pkReceiver) {
        this.pkReceiver = pkReceiver;
    }

    /** This room received the PK when the blue side is this room. */
    public void processReceiverRole(String roomTag) {
        // A null blueInfo or null roomTag gives false; otherwise the tag must equal the blue home
        // id exactly. For example, a room tagged "A" facing a blue home with id "A" becomes the
        // receiver, and its blue score moves to the left. Call this after setBlueInfo, because it
        // reads blueInfo only when it runs and is not rerun when blueInfo changes.
        pkReceiver = blueInfo != null && roomTag != null && roomTag.equals(blueInfo.getHomeId());
    }

    /**
     * Describes one room in the match; homeId is the value that processReceiverRole compares with
     * the room tag.
     */
    public static class PkHomeInfo {

        private String homeHead;
        private String homeName;
        private String homeNumber;
        private String homeId;

        public String getHomeHead() {
            return homeHead;
        }

        public void setHomeHead(String homeHead) {
            this.homeHead = homeHead;
        }

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getHomeNumber() {
            return homeNumber;
        }

        public void setHomeNumber(String homeNumber) {
            this.homeNumber = homeNumber;
        }

        public String getHomeId() {
            return homeId;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }
    }

    /** A match's result (home414): both rooms, and the winner (1 red, 2 blue, 0 a draw). */
    public static class PkResultInfo {

        private PkHomeInfo redHomeInfo;
        private PkHomeInfo blueHomeInfo;
        private int winner;

        public PkHomeInfo getRedHomeInfo() {
            return redHomeInfo;
        }

        public void setRedHomeInfo(PkHomeInfo redHomeInfo) {
            this.redHomeInfo = redHomeInfo;
        }

        public PkHomeInfo getBlueHomeInfo() {
            return blueHomeInfo;
        }

        public void setBlueHomeInfo(PkHomeInfo blueHomeInfo) {
            this.blueHomeInfo = blueHomeInfo;
        }

        public int getWinner() {
            return winner;
        }

        public void setWinner(int winner) {
            this.winner = winner;
        }
    }
}
