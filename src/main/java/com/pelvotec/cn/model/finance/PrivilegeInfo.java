/*
 * Holds charm and diamond balances with their frozen amounts, a guild charm value and its status
 * flag, rates, a quota, several URLs, and three display flags. It is Serializable, so it can
 * travel in a Bundle or Intent extra. No getter applies a default, so the strings can be null.
 */
package com.pelvotec.cn.model.finance;

import java.io.Serializable;

public class PrivilegeInfo implements Serializable {

    /**
     * The only balance kept as a double; every other charm and diamond count here is an int.
     */
    private double charm;

    private int charmGuild;

    private boolean charmGuildStatus;

    private int charmsFreeze;

    private int charmsFreezeTotal;

    private int diamond;

    private int diamondFreeze;

    /**
     * The four URL strings, privilegeBannerUrl, privilegeDetailUrl, privilegeUrl and url, are
     * separate values and have no null default.
     */
    private String privilegeBannerUrl;

    private String privilegeDetailUrl;

    /**
     * privilegeRate is a float and rate is a double, so the two need different types when compared
     * or combined.
     */
    private float privilegeRate;

    private String privilegeUrl;

    private int quota;

    private double rate;

    private String url;

    private boolean activityState;

    /**
     * show and showState are separate flags, each with its own accessor; setting one does not
     * change the other.
     */
    private boolean show;

    private boolean showState;

    public double getCharm() {
        return charm;
    }

    public int getCharmGuild() {
        return charmGuild;
    }

    public int getCharmsFreeze() {
        return charmsFreeze;
    }

    public int getCharmsFreezeTotal() {
        return charmsFreezeTotal;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getDiamondFreeze() {
        return diamondFreeze;
    }

    public String getPrivilegeBannerUrl() {
        return privilegeBannerUrl;
    }

    public String getPrivilegeDetailUrl() {
        return privilegeDetailUrl;
    }

    public float getPrivilegeRate() {
        return privilegeRate;
    }

    public String getPrivilegeUrl() {
        return privilegeUrl;
    }

    public int getQuota() {
        return quota;
    }

    public double getRate() {
        return rate;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActivityState() {
        return activityState;
    }

    public boolean isCharmGuildStatus() {
        return charmGuildStatus;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowState() {
        return showState;
    }

    public void setActivityState(boolean activityState) {
        this.activityState = activityState;
    }

    public void setCharm(double charm) {
        this.charm = charm;
    }

    public void setCharmGuild(int charmGuild) {
        this.charmGuild = charmGuild;
    }

    public void setCharmGuildStatus(boolean charmGuildStatus) {
        this.charmGuildStatus = charmGuildStatus;
    }

    public void setCharmsFreeze(int charmsFreeze) {
        this.charmsFreeze = charmsFreeze;
    }

    public void setCharmsFreezeTotal(int charmsFreezeTotal) {
        this.charmsFreezeTotal = charmsFreezeTotal;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setDiamondFreeze(int diamondFreeze) {
        this.diamondFreeze = diamondFreeze;
    }

    public void setPrivilegeBannerUrl(String privilegeBannerUrl) {
        this.privilegeBannerUrl = privilegeBannerUrl;
    }

    public void setPrivilegeDetailUrl(String privilegeDetailUrl) {
        this.privilegeDetailUrl = privilegeDetailUrl;
    }

    public void setPrivilegeRate(float privilegeRate) {
        this.privilegeRate = privilegeRate;
    }

    public void setPrivilegeUrl(String privilegeUrl) {
        this.privilegeUrl = privilegeUrl;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
