/*
 * One row of gift-reward statistics. It holds a date, diamonds, income and a start and end time,
 * all Strings with plain getters and setters.
 */
package com.pelvotec.cn.data.message.statistic;

public class GiftRewardItemModel {

    private String date;
    /**
     * diamonds and income are Strings, so any summing, such as comparing against
     * GiftRewardPagingModel totals, needs parsing first.
     */
    private String diamonds;
    private String income;
    /**
     * startTime and endTime are not parsed or ordered here.
     */
    private String startTime;
    private String endTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
