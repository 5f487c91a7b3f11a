/*
 * Holds a medal's price as a string and its gift count as an int, which is 0 when unset.
 */
package com.pelvotec.cn.model.message.gift;

public class MedalInfo {

    private String price;
    private int giftNum;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
