/*
 * Holds one row of a guild application list as a plain mutable bean with a getter and setter per
 * field and no other logic. ExtractPriceList uses this type as the element of its pages. Each
 * field keeps its Java default (null or 0) until its setter runs.
 */
package com.pelvotec.cn.model.guild;

public class GuildApplyItem {

    private String avator;
    private String number;
    private String nickname;
    private String createTime;
    /**
     * The amount is kept as text, so a caller doing arithmetic on it has to parse it first.
     */
    private String extractPrice;
    /**
     * status and id are primitives, so an unset value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int status;
    private int id;
    private String reason;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExtractPrice() {
        return extractPrice;
    }

    public void setExtractPrice(String extractPrice) {
        this.extractPrice = extractPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
