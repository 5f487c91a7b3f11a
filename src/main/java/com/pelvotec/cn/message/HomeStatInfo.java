/*
 * Holds a rank value, an int difference and a link to an hourly rank page, each stored and
 * returned as given.
 */
package com.pelvotec.cn.message;

public class HomeStatInfo {

    /**
     * The rank is text while differenceValue is an int, so parse the rank before doing arithmetic
     * with them.
     */
    private String rankValue;
    private int differenceValue;
    private String hourRankUrl;

    public String getRankValue() {
        return rankValue;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    public int getDifferenceValue() {
        return differenceValue;
    }

    public void setDifferenceValue(int differenceValue) {
        this.differenceValue = differenceValue;
    }

    public String getHourRankUrl() {
        return hourRankUrl;
    }

    public void setHourRankUrl(String hourRankUrl) {
        this.hourRankUrl = hourRankUrl;
    }
}
