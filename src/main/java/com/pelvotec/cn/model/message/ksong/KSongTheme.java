/*
 * Holds one song theme: an int id, which reads 0 when unset, and an image string.
 */
package com.pelvotec.cn.model.message.ksong;

public class KSongTheme {

    private int themeId;
    private String themeImg;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }
}
