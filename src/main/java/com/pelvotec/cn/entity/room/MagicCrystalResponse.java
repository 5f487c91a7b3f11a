package com.pelvotec.cn.entity.room;

import com.pelvotec.cn.message.RoomInfo;

public class MagicCrystalResponse {

    private RoomInfo.LuckyInfo magicCrystal;
    private String activityList;

    public RoomInfo.LuckyInfo getMagicCrystal() {
        return magicCrystal;
    }

    public void setMagicCrystal(RoomInfo.LuckyInfo magicCrystal) {
        this.magicCrystal = magicCrystal;
    }

    public String getActivityList() {
        return activityList;
    }

    public void setActivityList(String activityList) {
        this.activityList = activityList;
    }
}
