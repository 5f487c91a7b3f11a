/*
 * Holds a grade icon, a nickname and a user id. userId is an int here, while most other models in
 * the project keep it as a String, so it reads 0 when unset.
 */
package com.pelvotec.cn.model.message;

public class NewUserInfo {

    private String gradeIcon;
    private String nickName;
    private int userId;

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
