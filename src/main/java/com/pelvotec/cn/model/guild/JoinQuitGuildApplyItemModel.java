/*
 * Describes one join or quit application in a guild as a mutable bean with a getter and setter per
 * field. Strings stay null and the two int fields read 0 until set.
 */
package com.pelvotec.cn.model.guild;

public class JoinQuitGuildApplyItemModel {

    /**
     * Primitive int with no checked range, so an unset status reads 0.
     */
    private int status;
    /**
     * Kept separately from nickname; setting one does not change the other.
     */
    private String operateUserName;
    private String avator;
    private String nickname;
    private String updateTime;
    private String content;
    /**
     * The user id is a String while guildId below is an int, so matching these against ids in
     * other models may need a conversion.
     */
    private String userId;
    private int guildId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOperateUserName() {
        return operateUserName;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }
}
