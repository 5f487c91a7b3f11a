/*
 * Holds two gift lists, lucky and activity, both of the GiftItem type from the data package.
 */
package com.pelvotec.cn.model.room.gift;

import com.pelvotec.cn.data.message.gift.GiftItem;
import java.util.List;

public class KnapsackInfo {

    /**
     * This GiftItem is not BatchGiftInfo.GiftItem; the import decides which type these lists hold.
     */
    private List<GiftItem> luckyKnapsacks;
    private List<GiftItem> activityKnapsacks;

    public List<GiftItem> getLuckyKnapsacks() {
        return luckyKnapsacks;
    }

    public void setLuckyKnapsacks(List<GiftItem> luckyKnapsacks) {
        this.luckyKnapsacks = luckyKnapsacks;
    }

    public List<GiftItem> getActivityKnapsacks() {
        return activityKnapsacks;
    }

    public void setActivityKnapsacks(List<GiftItem> activityKnapsacks) {
        this.activityKnapsacks = activityKnapsacks;
    }
}
