/*
 * Holds an icon string and a lastEXP value; lastEXP is a string, so parse it before any numeric
 * use.
 */
package com.pelvotec.cn.model.profile;

public class AssetsInfo {

    private String icon;
    private String lastEXP;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastEXP() {
        return lastEXP;
    }

    public void setLastEXP(String lastEXP) {
        this.lastEXP = lastEXP;
    }
}
