package com.pelvotec.cn.bean.room.role;

import com.pelvotec.cn.user.profile.UserProfile;

public class UserInfoModel {

    private UserProfile userInfo;
    private int author;
    private String heartCharm;
    private String giftCharm;

    public UserProfile getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
    }

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public String getHeartCharm() {
        return heartCharm;
    }

    public void setHeartCharm(String heartCharm) {
        this.heartCharm = heartCharm;
    }

    public String getGiftCharm() {
        return giftCharm;
    }

    public void setGiftCharm(String giftCharm) {
        this.giftCharm = giftCharm;
    }
}
