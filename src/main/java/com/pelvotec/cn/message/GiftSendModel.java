/*
 * Bundles the inputs of one gift send: the GiftDialogFragment it came from, a send type code, a
 * list of user ids, a gift id, a count and a unit price. The constructor sets all of these, and
 * each setter later replaces one of them.
 */
package com.pelvotec.cn.message;

import com.pelvotec.cn.activity.room.dialog.GiftDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class GiftSendModel {
    private GiftDialogFragment dialogFragment;
    private int sendType;
    private List<String> userIds;
    private String giftId;
    private int num;
    private int singlePrice;
    private List<GiftSendModel> giftSendModels;

    /**
     * Stores the userIds list reference as given, not a copy, so later changes the caller makes to
     * that list show through getUserIds.
     */
    public GiftSendModel(GiftDialogFragment giftDialogFragment, int sendType, List<String> userIds, String giftId, int num, int singlePrice) {
        this.giftSendModels = new ArrayList<>();
        this.dialogFragment = giftDialogFragment;
        this.sendType = sendType;
        this.userIds = userIds;
        this.giftId = giftId;
        this.num = num;
        this.singlePrice = singlePrice;
    }

    public GiftDialogFragment getDialogFragment() {
        return this.dialogFragment;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public int getNum() {
        return this.num;
    }

    public int getSendType() {
        return this.sendType;
    }

    public int getSinglePrice() {
        return this.singlePrice;
    }

    /**
     * Returns the stored list itself, which is null if null was passed in.
     */
    public List<String> getUserIds() {
        return this.userIds;
    }

    public void setDialogFragment(GiftDialogFragment giftDialogFragment) {
        this.dialogFragment = giftDialogFragment;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setSinglePrice(int singlePrice) {
        this.singlePrice = singlePrice;
    }

    public void setUserIds(List<String> list) {
        this.userIds = list;
    }
}
