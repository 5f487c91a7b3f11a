/*
 * Holds one user shown on a mic: an avatar, a nickname and a user id, all strings stored as given
 * and null until set.
 */
package com.pelvotec.cn.message;

public class MicUser {

    private String avatar;
    private String nickname;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
