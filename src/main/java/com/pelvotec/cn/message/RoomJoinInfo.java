/*
 * Holds the flags for an attempt to enter a room: a forbidden flag with its message, whether the
 * room has a password, and whether the supplied one was accepted.
 */
package com.pelvotec.cn.message;

public class RoomJoinInfo {

    private boolean forbidden;
    /**
     * Set independently of forbidden, so it can still be null when forbidden is true.
     */
    private String forbiddenMsg;
    private boolean pwd;
    private boolean validPwd;

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public String getForbiddenMsg() {
        return forbiddenMsg;
    }

    public void setForbiddenMsg(String forbiddenMsg) {
        this.forbiddenMsg = forbiddenMsg;
    }

    public boolean isPwd() {
        return pwd;
    }

    public void setPwd(boolean pwd) {
        this.pwd = pwd;
    }

    public boolean isValidPwd() {
        return validPwd;
    }

    public void setValidPwd(boolean validPwd) {
        this.validPwd = validPwd;
    }
}
