/*
 * Holds one box gift as four strings: name, price, count and image.
 */
package com.pelvotec.cn.model.room.box;

public class BoxGiftModel {

    private String giftName;
    /**
     * Price and count are text, so parse both before multiplying, e.g. "10" and "3" give 30;
     * expect NumberFormatException on non-numeric input.
     */
    private String price;
    private String count;
    private String giftImg;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }
}
