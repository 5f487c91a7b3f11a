/*
 * Holds a title and a small-image reference as two plain string properties with getters and
 * setters.
 */
package com.pelvotec.cn.entity.room;

public class BrowInfo {

    private String title;
    private String smallImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }
}
