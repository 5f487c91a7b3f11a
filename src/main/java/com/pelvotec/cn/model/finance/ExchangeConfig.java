/*
 * Describes the exchange settings: whether the activity and its display are switched on, a charm
 * amount, a quota, a normal rate, a privilege rate with its URL, and the list of exchange options.
 * Only the list getter replaces a missing value; every other getter returns exactly what was set.
 */
package com.pelvotec.cn.model.finance;

import java.util.ArrayList;

public class ExchangeConfig {

    private boolean activityState;

    private int charm;

    /**
     * Uses PaymentConfig's nested ExchangeItem type, so this list and PaymentConfig's list hold
     * the same kind of element.
     */
    private ArrayList<PaymentConfig.ExchangeItem> exchangeList;

    private float privilegeRate;

    private String privilegeUrl;

    private int quota;

    /**
     * Both rates are floats here, while PrivilegeInfo keeps rate as a double.
     */
    private float rate;

    private boolean showState;

    public int getCharm() {
        return charm;
    }

    public ArrayList<PaymentConfig.ExchangeItem> getExchangeList() {
        // Never null. An unset list gives a new empty list on each call, and additions to it are
        // not kept.
        return exchangeList == null ? new ArrayList<>() : exchangeList;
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

    public float getRate() {
        return rate;
    }

    public boolean isActivityState() {
        return activityState;
    }

    public boolean isShowState() {
        return showState;
    }

    public void setActivityState(boolean activityState) {
        this.activityState = activityState;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setExchangeList(ArrayList<PaymentConfig.ExchangeItem> exchangeList) {
        this.exchangeList = exchangeList;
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

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }
}
