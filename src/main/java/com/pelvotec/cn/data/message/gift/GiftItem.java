/*
 * Gift entry as a plain bean on top of CheckableItem. It has eighteen fields covering price,
 * sending, images and an adjustment. Each field has a getter and setter except page, which has
 * only a setter. No method validates or derives a value.
 */
package com.pelvotec.cn.data.message.gift;

public class GiftItem extends com.ixrivex.common_data.model.check.CheckableItem {

    /**
     * An int with no bound check; 0 both when unset and for a real zero price.
     */
    private int price;
    private int sendType;
    private String title;
    /**
     * pagtype, sendType, levelsPurchase and number are ints that default to 0. Callers cannot tell
     * "unset" apart from an explicit 0.
     */
    private int pagtype;
    private int levelsPurchase;
    private int number;
    private String cluesUrl;
    private String explainImgUrl;
    private String cluesImg;
    /**
     * explainImgType is an int beside two String image fields, explainImg and explainImgUrl. The
     * class does not tie the three together.
     */
    private int explainImgType;
    private String explainImg;
    /**
     * type is a String while the other type-like fields are ints, so compare it with equals rather
     * than ==.
     */
    private String type;
    private int nobleId;
    /**
     * id is a String, so lookups must match by equals, not by reference.
     */
    private String id;
    private String smallImg;
    /**
     * setPage stores this value, but no getter in this class returns it.
     */
    private int page;
    private int adjustType;
    /**
     * adjustValue is kept as a String next to the int adjustType and is not parsed here.
     */
    private String adjustValue;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPagtype() {
        return pagtype;
    }

    public void setPagtype(int pagtype) {
        this.pagtype = pagtype;
    }

    public int getLevelsPurchase() {
        return levelsPurchase;
    }

    public void setLevelsPurchase(int levelsPurchase) {
        this.levelsPurchase = levelsPurchase;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCluesUrl() {
        return cluesUrl;
    }

    public void setCluesUrl(String cluesUrl) {
        this.cluesUrl = cluesUrl;
    }

    public String getExplainImgUrl() {
        return explainImgUrl;
    }

    public void setExplainImgUrl(String explainImgUrl) {
        this.explainImgUrl = explainImgUrl;
    }

    public String getCluesImg() {
        return cluesImg;
    }

    public void setCluesImg(String cluesImg) {
        this.cluesImg = cluesImg;
    }

    public int getExplainImgType() {
        return explainImgType;
    }

    public void setExplainImgType(int explainImgType) {
        this.explainImgType = explainImgType;
    }

    public String getExplainImg() {
        return explainImg;
    }

    public void setExplainImg(String explainImg) {
        this.explainImg = explainImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(int adjustType) {
        this.adjustType = adjustType;
    }

    public String getAdjustValue() {
        return adjustValue;
    }

    public void setAdjustValue(String adjustValue) {
        this.adjustValue = adjustValue;
    }
}
