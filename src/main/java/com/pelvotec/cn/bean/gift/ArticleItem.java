/*
 * Holds one gift entry: the gift image, a count, and a nickname and avator value for both the
 * sending user and the receiving user. Every field is a String that is stored and returned as
 * given, with no parsing or checks.
 */
package com.pelvotec.cn.bean.gift;

public class ArticleItem {

    private String giftImg;
    /**
     * The form-side fields describe the sending user and the to-side fields describe the receiving
     * user.
     */
    private String formUserAvator;
    private String formUserNickName;
    private String toUserNickName;
    private String toUserAvator;
    /**
     * giftCount is a String, so a caller that needs a number must parse it and handle a null or
     * non-numeric value.
     */
    private String giftCount;

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getFormUserAvator() {
        return formUserAvator;
    }

    public void setFormUserAvator(String formUserAvator) {
        this.formUserAvator = formUserAvator;
    }

    public String getFormUserNickName() {
        return formUserNickName;
    }

    public void setFormUserNickName(String formUserNickName) {
        this.formUserNickName = formUserNickName;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    public String getToUserAvator() {
        return toUserAvator;
    }

    public void setToUserAvator(String toUserAvator) {
        this.toUserAvator = toUserAvator;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }
}
