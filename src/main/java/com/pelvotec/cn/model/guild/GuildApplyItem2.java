package com.pelvotec.cn.model.guild;

public class GuildApplyItem2 {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
