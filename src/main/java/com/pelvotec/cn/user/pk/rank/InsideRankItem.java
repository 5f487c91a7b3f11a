/*
 * Plain holder pairing a user profile with an int order and a gap value. The gap is a String, so
 * nothing here parses it or compares it as a number.
 */
package com.pelvotec.cn.user.pk.rank;

import com.pelvotec.cn.user.profile.UserProfile;

public class InsideRankItem {

    private UserProfile userInfo;
    private String gapVal;
    private int order;

    public UserProfile getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
    }

    public String getGapVal() {
        return gapVal;
    }

    public void setGapVal(String gapVal) {
        this.gapVal = gapVal;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
