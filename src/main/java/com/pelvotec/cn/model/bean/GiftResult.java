/*
 * Holds a diamond figure as a long, a charm figure as a double and a gift count as a String; the
 * count is text, so it must be parsed before any arithmetic.
 */
package com.pelvotec.cn.model.bean;

public class GiftResult {

    private long diamond;
    private double charm;
    private String giftCount;

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public double getCharm() {
        return charm;
    }

    public void setCharm(double charm) {
        this.charm = charm;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }
}
