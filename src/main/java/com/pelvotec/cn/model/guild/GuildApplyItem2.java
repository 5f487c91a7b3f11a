/*
 * Carries a user id, a guild notice id and a nickname as plain strings with a getter and setter
 * each. Every value stays null until set.
 */
package com.pelvotec.cn.model.guild;

public class GuildApplyItem2 {

    private String userId;
    private String guildNoticeId;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGuildNoticeId() {
        return guildNoticeId;
    }

    public void setGuildNoticeId(String guildNoticeId) {
        this.guildNoticeId = guildNoticeId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
