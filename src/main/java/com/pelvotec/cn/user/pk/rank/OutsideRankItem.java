/*
 * Ranking entry whose subject is a HomeInfo with homeName and homeHead, paired with a gapVal
 * String. Unlike the user-based ranking entry, it has no order field.
 */
package com.pelvotec.cn.user.pk.rank;

public class OutsideRankItem {

    private HomeInfo homeInfo;
    private String gapVal;

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public String getGapVal() {
        return gapVal;
    }

    public void setGapVal(String gapVal) {
        this.gapVal = gapVal;
    }

    /**
     * Either field stays null until set; nothing here supplies defaults.
     */
    public static class HomeInfo {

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
