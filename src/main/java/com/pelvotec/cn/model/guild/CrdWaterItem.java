/*
 * Holds a date split into day, month and year strings, with homeState and memberstate spelled as
 * in CdrWaterDetail. Nothing combines or checks the date parts.
 */
package com.pelvotec.cn.model.guild;

public class CrdWaterItem {

    private String day;
    private String month;
    private String year;
    private String homeState;
    /**
     * Spelled with a lowercase s, so the accessors are getMemberstate and setMemberstate.
     */
    private String memberstate;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHomeState() {
        return homeState;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    public String getMemberstate() {
        return memberstate;
    }

    public void setMemberstate(String memberstate) {
        this.memberstate = memberstate;
    }
}
