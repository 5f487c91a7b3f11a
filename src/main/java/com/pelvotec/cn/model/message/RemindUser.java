/*
 * Holds one user entry with a nickname, id and avatar, plus a select flag, all through getters and
 * setters.
 */
package com.pelvotec.cn.model.message;

public class RemindUser {

    private String nickname;
    /**
     * Primitive boolean that reads false until set; it lives on the entry itself, so it changes
     * whenever this object's value does.
     */
    private boolean select;
    private String userId;
    private String avator;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
