/*
 * Holds one user's gift history: the user's id and nickname, plain gift entries and blind-box
 * batches.
 */
package com.pelvotec.cn.model.message.gift;

import com.pelvotec.cn.model.message.GiftInfo;
import java.util.List;

public class GiftRecord {

    private String userId;
    /**
     * Both lists are stored by reference as passed to their setters, so later changes to the
     * caller's list show up here.
     */
    private List<GiftInfo> giftInfoList;
    private List<BatchGiftInfo> blindBoxEventVOSModel;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGiftInfoList(List<GiftInfo> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    public void setBlindBoxEventVOSModel(List<BatchGiftInfo> blindBoxEventVOSModel) {
        this.blindBoxEventVOSModel = blindBoxEventVOSModel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
