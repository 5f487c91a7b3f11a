/*
 * Mutable pair of an icon string and a text string; both start null and the setters store whatever
 * they are given.
 */
package com.pelvotec.cn.user.profile;

public class LevelDetailItem {

    private String icon;
    private String text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
