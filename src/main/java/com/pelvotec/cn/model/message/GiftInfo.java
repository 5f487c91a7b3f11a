/*
 * Holds the data of one gift event as a mutable bean with a getter and setter per field. It
 * carries gift images and animation references, quantities, a price and the names of the people
 * involved. Every field keeps its Java default until set.
 */
package com.pelvotec.cn.model.message;

public class GiftInfo {

    private String giftImg;
    private String giftName;
    /**
     * num and giftNum are two separate ints; setting one leaves the other at its own value, 0 if
     * never set.
     */
    private int num;
    /**
     * Kept as text, so any sum of prices means parsing each value first.
     */
    private String price;
    /**
     * fromUserName and toUserName are independent from userName and username below.
     */
    private String fromUserName;
    private String toUserName;
    private String userId;
    private String pathImg;
    private String screenImg;
    private String giftSvga;
    private int giftNum;
    /**
     * userName and username are two distinct fields with their own accessors, getUserName and
     * getUsername; writing one does not change the other.
     */
    private String userName;
    private String username;
    /**
     * Spelled avatar here with getAvatar, while other models in the project use avator and
     * getAvator, so code reading both must call different getters.
     */
    private String avatar;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPathImg() {
        return pathImg;
    }

    public void setPathImg(String pathImg) {
        this.pathImg = pathImg;
    }

    public String getScreenImg() {
        return screenImg;
    }

    public void setScreenImg(String screenImg) {
        this.screenImg = screenImg;
    }

    public String getGiftSvga() {
        return giftSvga;
    }

    public void setGiftSvga(String giftSvga) {
        this.giftSvga = giftSvga;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
