/*
 * Holds one push message: its text, a link and an int link type, each stored and returned as
 * given.
 */
package com.pelvotec.cn.message;

public class PushContent {

    private String pushContent;
    private String pushUrl;
    /**
     * An int, 0 when unset; no check ties it to pushUrl, so either can be set without the other.
     */
    private int pushUrlType;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getPushUrlType() {
        return pushUrlType;
    }

    public void setPushUrlType(int pushUrlType) {
        this.pushUrlType = pushUrlType;
    }
}
