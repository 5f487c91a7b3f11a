/*
 * Holds one row of a room statistics detail: when it was created, the sender's avator and
 * nickname, the gift's image, title and count, and two amounts, diamonds and homeAdminIncome. Each
 * field is a plain getter/setter pair with no checks, so any value, including null, is stored and
 * returned as given.
 */
package com.pelvotec.cn.model.room.statistic;

public class RoomStatisticDetailItemModel {

    private String createTime;
    private String avator;
    private String nickname;
    private String giftImg;
    private String giftTitle;
    /**
     * The count and both amounts below are kept as String, not numbers; code doing arithmetic on
     * giftCount, diamonds or homeAdminIncome must parse them and handle null or non-numeric text
     * itself.
     */
    private String giftCount;
    private String diamonds;
    private String homeAdminIncome;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public String getHomeAdminIncome() {
        return homeAdminIncome;
    }

    public void setHomeAdminIncome(String homeAdminIncome) {
        this.homeAdminIncome = homeAdminIncome;
    }
}
