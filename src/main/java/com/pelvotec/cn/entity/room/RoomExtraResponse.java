package com.pelvotec.cn.entity.room;

import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.message.HallWarModel;

public class RoomExtraResponse {

    private GoddessStatus goddess;
    private String userLimityGift;
    private String activityList;
    private HallWarModel hallWar;
    private String mindThinkUrl;
    private boolean showMindThink;
    private boolean showSkyFallBox;

    public GoddessStatus getGoddess() {
        return goddess;
    }

    public void setGoddess(GoddessStatus goddess) {
        this.goddess = goddess;
    }

    public String getUserLimityGift() {
        return userLimityGift;
    }

    public void setUserLimityGift(String userLimityGift) {
        this.userLimityGift = userLimityGift;
    }

    public String getActivityList() {
        return activityList;
    }

    public void setActivityList(String activityList) {
        this.activityList = activityList;
    }

    public HallWarModel getHallWar() {
        return hallWar;
    }

    public void setHallWar(HallWarModel hallWar) {
        this.hallWar = hallWar;
    }

    public String getMindThinkUrl() {
        return mindThinkUrl;
    }

    public void setMindThinkUrl(String mindThinkUrl) {
        this.mindThinkUrl = mindThinkUrl;
    }

    public boolean isShowMindThink() {
        return showMindThink;
    }

    public void setShowMindThink(boolean showMindThink) {
        this.showMindThink = showMindThink;
    }

    public boolean isShowSkyFallBox() {
        return showSkyFallBox;
    }

    public void setShowSkyFallBox(boolean showSkyFallBox) {
        this.showSkyFallBox = showSkyFallBox;
    }
}
