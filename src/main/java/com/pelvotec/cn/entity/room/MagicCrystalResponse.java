/*
 * Bundles a response with two parts: a RoomInfo.LuckyInfo value stored as the magic crystal, and a
 * list of BannerItem activities. The setter keeps the list reference it is given, so later changes
 * to that list show through the getter.
 */
package com.pelvotec.cn.entity.room;

import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.message.RoomInfo;
import java.util.List;

public class MagicCrystalResponse {

    private RoomInfo.LuckyInfo magicCrystal;
    private List<BannerItem> activityList;

    public RoomInfo.LuckyInfo getMagicCrystal() {
        return magicCrystal;
    }

    public void setMagicCrystal(RoomInfo.LuckyInfo magicCrystal) {
        this.magicCrystal = magicCrystal;
    }

    public List<BannerItem> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<BannerItem> activityList) {
        this.activityList = activityList;
    }
}
