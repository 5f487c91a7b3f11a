/*
 * Records one gift-giving entry for statistics: when it happened, the gift's title, the quantity,
 * the unit price, the total price and a gift-type code.
 */
package com.pelvotec.cn.entity.message.statistic;

public class GiftDetail {

    private String createTime;
    private String giftMallTitle;
    private int num;
    private int price;
    /**
     * totalPrice is stored as given and is not computed from num and price, so it can differ from
     * their product; for 3 gifts at 10 each, a caller would expect 30.
     */
    private int totalPrice;
    /**
     * giveGiftType is an int code whose values this class does not interpret.
     */
    private int giveGiftType;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGiftMallTitle() {
        return giftMallTitle;
    }

    public void setGiftMallTitle(String giftMallTitle) {
        this.giftMallTitle = giftMallTitle;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getGiveGiftType() {
        return giveGiftType;
    }

    public void setGiveGiftType(int giveGiftType) {
        this.giveGiftType = giveGiftType;
    }
}
