/*
 * Records one past PK match: two PkTeamInfo sides, a creation time and a serial number as strings,
 * and separate win and fail flags. Each side holds its home's name and head image, a red flag and
 * a long score.
 */
package com.pelvotec.cn.model.message.pk;

public class PkRecord {

    /**
     * Left and right are separate references and stay null until set, so check each for null
     * before reaching its homeInfo.
     */
    private PkTeamInfo leftInfo;
    private PkTeamInfo rightInfo;
    private String createTime;
    private String serialNumber;
    /**
     * win and fail are independent booleans; nothing keeps them exclusive, so both false or both
     * true can be stored.
     */
    private boolean win;
    private boolean fail;

    public PkTeamInfo getLeftInfo() {
        return leftInfo;
    }

    public void setLeftInfo(PkTeamInfo leftInfo) {
        this.leftInfo = leftInfo;
    }

    public PkTeamInfo getRightInfo() {
        return rightInfo;
    }

    public void setRightInfo(PkTeamInfo rightInfo) {
        this.rightInfo = rightInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isWin() {
        return win;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    public static class PkTeamInfo {

        private PkTeamInfo.PkTeamHome homeInfo;
        /**
         * Colour is a flag on the side itself and is not derived from left or right, so a left
         * side may have red false.
         */
        private boolean red;
        /**
         * A long, so large totals fit without int overflow.
         */
        private long pkValue;

        public PkTeamInfo.PkTeamHome getHomeInfo() {
            return homeInfo;
        }

        public void setHomeInfo(PkTeamInfo.PkTeamHome homeInfo) {
            this.homeInfo = homeInfo;
        }

        public boolean isRed() {
            return red;
        }

        public void setRed(boolean red) {
            this.red = red;
        }

        public long getPkValue() {
            return pkValue;
        }

        public void setPkValue(long pkValue) {
            this.pkValue = pkValue;
        }

        public static class PkTeamHome {

            private String homeName;
            private String homeHead;

            public String getHomeName() {
                return homeName;
            }

            public void setHomeName(String homeName) {
                this.homeName = homeName;
            }

            public String getHomeHead() {
                return homeHead;
            }

            public void setHomeHead(String homeHead) {
                this.homeHead = homeHead;
            }
        }
    }
}
