/*
 * Describes a gift: its image and name, a count and a price, and the names of the sender and
 * receiver.
 */
package com.pelvotec.cn.model.bean;

public class GiftInfo {

    private String giftImg;
    private String giftName;
    /**
     * No total is stored. A caller that computes num * price does it in int arithmetic: 3 * 100
     * gives 300, but a product past Integer.MAX_VALUE wraps to a negative number.
     */
    private int num;
    private int price;
    private String fromUserName;
    private String toUserName;

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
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

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
