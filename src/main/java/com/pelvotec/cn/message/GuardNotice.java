/*
 * Holds a notice between two users, given by their nicknames, with a home number and a guard
 * count. All fields are set and read as given, and nothing is validated.
 */
package com.pelvotec.cn.message;

public class GuardNotice {

    /**
     * The two nicknames are plain strings, and each may be null.
     */
    private String fromNickname;
    private String homeNumber;
    private String toNickname;
    /**
     * An int, 0 when unset; no range is enforced.
     */
    private int guardNum;

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public void setGuardNum(int guardNum) {
        this.guardNum = guardNum;
    }
}
