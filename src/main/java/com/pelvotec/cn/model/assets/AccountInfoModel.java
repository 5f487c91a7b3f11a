/*
 * Holds a snapshot of account figures and display switches: a diamond balance, two charm amounts,
 * three URL strings, three booleans and a quota int. It implements Serializable. Every field is a
 * primitive or a String, so a whole instance can go through Java object serialization.
 */
package com.pelvotec.cn.model.assets;

import java.io.Serializable;

public class AccountInfoModel implements Serializable {

    /**
     * diamond is a long while charm and charmGuild are doubles, so only the charm figures can
     * carry fractions; arithmetic that mixes them promotes the long to double.
     */
    private long diamond;
    private double charm;
    private double charmGuild;
    private String url;
    private String privilegeUrl;
    private boolean showState;
    private String privilegeBannerUrl;
    /**
     * charmGuildStatus is stored apart from charmGuild; nothing links the flag to the amount.
     */
    private boolean charmGuildStatus;
    private boolean activityState;
    /**
     * quota is an int that reads 0 until set; nothing here bounds it.
     */
    private int quota;

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public double getCharm() {
        return charm;
    }

    public void setCharm(double charm) {
        this.charm = charm;
    }

    public double getCharmGuild() {
        return charmGuild;
    }

    public void setCharmGuild(double charmGuild) {
        this.charmGuild = charmGuild;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrivilegeUrl() {
        return privilegeUrl;
    }

    public void setPrivilegeUrl(String privilegeUrl) {
        this.privilegeUrl = privilegeUrl;
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public String getPrivilegeBannerUrl() {
        return privilegeBannerUrl;
    }

    public void setPrivilegeBannerUrl(String privilegeBannerUrl) {
        this.privilegeBannerUrl = privilegeBannerUrl;
    }

    public boolean isCharmGuildStatus() {
        return charmGuildStatus;
    }

    public void setCharmGuildStatus(boolean charmGuildStatus) {
        this.charmGuildStatus = charmGuildStatus;
    }

    public boolean isActivityState() {
        return activityState;
    }

    public void setActivityState(boolean activityState) {
        this.activityState = activityState;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }
}
