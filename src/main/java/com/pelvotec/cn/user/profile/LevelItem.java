/*
 * Mutable title and icon pair; the setters store their arguments unchecked, so unset fields read
 * back as null.
 */
package com.pelvotec.cn.user.profile;

public class LevelItem {

    private String title;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
