/*
 * Holds a user's avatar, nickname, grade id and user id as strings with a getter and setter each.
 * All stay null until set.
 */
package com.pelvotec.cn.model.info;

public class NobleInfo {

    private String avator;
    private String nickName;
    /**
     * A String here, while ChatMessage holds gradeId as an int, so passing values between them
     * needs a conversion.
     */
    private String gradeId;
    private String userId;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
