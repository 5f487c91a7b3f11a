/*
 * Extends RoomMember with two charm values, heartCharm and giftCharm. Each is kept as a String
 * with a plain getter and setter.
 */
package com.pelvotec.cn.bean.room.role;

public class UserInfoModel extends com.pelvotec.cn.message.room.user.RoomMember {

    private String heartCharm;
    private String giftCharm;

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
