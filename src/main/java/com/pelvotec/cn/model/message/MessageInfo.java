/*
 * Holds five int counters with a getter and setter each. Every counter reads 0 until set, so an
 * absent value looks the same as a real zero.
 */
package com.pelvotec.cn.model.message;

public class MessageInfo {

    private int like;
    private int comment;
    private int fans;
    private int shock;
    private int stranger;

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getShock() {
        return shock;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }

    public int getStranger() {
        return stranger;
    }

    public void setStranger(int stranger) {
        this.stranger = stranger;
    }
}
