/*
 * Collects extra room data that arrive together: the goddess status, a RoomInfo.UserLimityGift
 * value, a banner activity list, a HallWarModel, a mind-think URL and two display flags. No part
 * is required, so any object field left unset reads back as null and both flags read false.
 */
package com.pelvotec.cn.entity.room;

import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.message.HallWarModel;
import com.pelvotec.cn.message.RoomInfo;
import java.util.List;

public class RoomExtraResponse {

    private GoddessStatus goddess;
    private RoomInfo.UserLimityGift userLimityGift;
    private List<BannerItem> activityList;
    private HallWarModel hallWar;
    private String mindThinkUrl;
    /**
     * showMindThink and mindThinkUrl are independent: setting the URL does not turn on the flag,
     * and setting the flag does not set the URL.
     */
    private boolean showMindThink;
    /**
     * showSkyFallBox is only a flag; this class has no data field that goes with it.
     */
    private boolean showSkyFallBox;

    public GoddessStatus getGoddess() {
        return goddess;
    }

    public void setGoddess(GoddessStatus goddess) {
        this.goddess = goddess;
    }

    public RoomInfo.UserLimityGift getUserLimityGift() {
        return userLimityGift;
    }

    public void setUserLimityGift(RoomInfo.UserLimityGift userLimityGift) {
        this.userLimityGift = userLimityGift;
    }

    public List<BannerItem> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<BannerItem> activityList) {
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
