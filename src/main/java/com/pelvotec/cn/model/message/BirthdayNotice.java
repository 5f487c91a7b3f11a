/*
 * Holds a user id and two nicknames as strings with a getter and setter each. All stay null until
 * set.
 */
package com.pelvotec.cn.model.message;

public class BirthdayNotice {

    private String userId;
    /**
     * Separate from userNickname below; the two fields are set and read on their own.
     */
    private String anchorNickName;
    private String userNickname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
