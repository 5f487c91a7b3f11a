package com.pelvotec.cn.tools.at_edittext;

public class AtUser {

    private String userId;
    private String nickname;
    private DisplayText displayText;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public DisplayText getDisplayText() {
        return displayText;
    }

    public void setDisplayText(DisplayText displayText) {
        this.displayText = displayText;
    }

    public static class DisplayText {

    }
}
