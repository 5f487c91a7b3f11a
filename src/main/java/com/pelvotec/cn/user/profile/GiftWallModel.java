/*
 * Mutable holder for a title, an integer count and an image string; setters store arguments
 * unchecked, so unset fields stay null or zero.
 */
package com.pelvotec.cn.user.profile;

public class GiftWallModel {

    private String title;
    private int num;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
