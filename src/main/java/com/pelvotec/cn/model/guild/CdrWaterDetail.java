/*
 * Pairs a home side and a member side, each with a head, an id, a nick and a state, all kept as
 * strings. The casing differs between sides (homeHead and homeState against memberhead and
 * memberstate), and the accessor names follow it, as in getMemberhead and getMemberstate.
 */
package com.pelvotec.cn.model.guild;

public class CdrWaterDetail {

    private String homeHead;
    private String homeId;
    private String homeNick;
    /**
     * A string, not a number, so any test on it is a text comparison.
     */
    private String homeState;
    private String memberhead;
    private String memberId;
    private String memberNick;
    /**
     * Lowercase s in the field, getter and setter, unlike homeState.
     */
    private String memberstate;

    public String getHomeHead() {
        return homeHead;
    }

    public void setHomeHead(String homeHead) {
        this.homeHead = homeHead;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeNick() {
        return homeNick;
    }

    public void setHomeNick(String homeNick) {
        this.homeNick = homeNick;
    }

    public String getHomeState() {
        return homeState;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    public String getMemberhead() {
        return memberhead;
    }

    public void setMemberhead(String memberhead) {
        this.memberhead = memberhead;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public void setMemberNick(String memberNick) {
        this.memberNick = memberNick;
    }

    public String getMemberstate() {
        return memberstate;
    }

    public void setMemberstate(String memberstate) {
        this.memberstate = memberstate;
    }
}
